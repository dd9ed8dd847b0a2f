/*
 * An image button that turns the "hori" and "vert" parts of its vector drawable as a spring moves
 * between 0 (collapsed) and 1 (expanded). expand and collapse only set the spring's end value.
 * Each spring update then turns the current position into rotation angles. The spring is created
 * on the first expand or collapse, so nothing animates before either is called.
 */
package com.qualezo.lib.ui.common.sendarea;

import android.content.Context;
import android.util.AttributeSet;

import androidx.vectordrawable.graphics.drawable.VectorAnimatable;
import androidx.vectordrawable.graphics.drawable.VectorAnimationHelper;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.qualezo.lib.Spring;
import com.qualezo.lib.SpringListener;
import com.qualezo.lib.StreamUtils;
import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.main.App;

public class PlusPanelButton extends BaseImageView implements SpringListener {
    public Spring spring;

    public final Object horiTarget;
    public final Object vertTarget;

    public VectorAnimatable animatable;

    public PlusPanelButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The view's drawable must be a VectorDrawableCompat, or this cast fails during
        // construction.
        animatable = VectorAnimationHelper.makeAnimatable(this, (VectorDrawableCompat) getDrawable());
        horiTarget = animatable.getTargetByName("hori");
        vertTarget = animatable.getTargetByName("vert");
    }

    /**
     * Built on first use with overshoot clamping. It starts and ends at the collapsed value 0, so
     * a first expand animates from rest.
     */
    private Spring getSpring() {
        if (spring == null) {
            spring = App.app.createSpring();
            spring.addListener(this);
            spring.overshootClampingEnabled = true;
            spring.setCurrentValue(springTarget(false), true);
            spring.setEndValue(spring.currentState.position);
        }

        return spring;
    }

    public void expand() {
        getSpring().setEndValue(springTarget(true));
    }

    public void collapse() {
        getSpring().setEndValue(springTarget(false));
    }

    public final double springTarget(boolean open) {
        return open ? 1 : 0;
    }


    @Override
    public void onSpringActivate(Spring spring) {

    }

    @Override
    public void onSpringUpdate(Spring spring) {
        // The spring position is mapped from the 0..1 range onto 0..135 degrees for the vert part
        // and 0..-45 degrees for the hori part.
        double value = spring.currentState.position;

        double vertRot = StreamUtils.mapRange(value, 0, 1, 0, 135);
        animatable.rotate(vertTarget, (float) vertRot);
        double horiRot = StreamUtils.mapRange(value, 0, 1, 0, -45);
        animatable.rotate(horiTarget, (float) horiRot);
    }

    @Override
    public void onSpringAtRest(Spring spring) {

    }

    @Override
    public void onSpringEndStateChange(Spring spring) {

    }
}
