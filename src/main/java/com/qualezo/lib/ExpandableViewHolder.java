/*
 * Binds a contact row with a name, a checkbox and an expand button. A row click goes to the
 * listener's onItemClick, while a button click flips expanded, drives a lazily built spring toward
 * the new progress and calls onExpand or onCollapse. Each spring update rotates the arrow by the
 * spring position times 180. The listener is cast to ContactAdapter on every click, so it must be
 * one.
 */
package com.qualezo.lib;

import android.content.Context;
import android.view.View;

import androidx.vectordrawable.graphics.drawable.VectorAnimatable;
import androidx.vectordrawable.graphics.drawable.VectorAnimationHelper;

import com.facebook.R;
import com.qualezo.lib.ui.common.base.BaseCheckBox;
import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.util.ViewUtil;

public class ExpandableViewHolder extends BasePresenter implements Bindable, View.OnClickListener, SpringListener {
    public BaseTextView nameView;
    public BaseCheckBox checkBox;
    public ComponentViewHolder<?> itemHolder;
    public BaseImageView expandButton;
    public Spring spring;
    /**
     * Rows start expanded, so the spring begins at progress 0 with the arrow unrotated.
     */
    public boolean expanded = true;
    public int boundPosition = -1;
    public VectorAnimatable arrowAnimatable;
    public ToggleListener listener;

    public interface ToggleListener {
    }

    public ExpandableViewHolder(final Context context, ViewWrapper rootView, ToggleListener listener) {
        super(context);
        this.rootView = rootView;
        this.listener = listener;
        rootView.setOnClickListener(this);

        checkBox = (BaseCheckBox) ViewUtil.findView(rootView, R.drawable.tooltip_frame_light);
        nameView = (BaseTextView) ViewUtil.findView(rootView, com.cung.gintext.hollow.R.id.contactDisplayName);

        expandButton = (BaseImageView) ViewUtil.findView(rootView, com.cung.gintext.hollow.R.id.expandContractButton);
        expandButton.setOnClickListener(this);
        this.arrowAnimatable = VectorAnimationHelper.makeAnimatable(expandButton);
        itemHolder = new ComponentViewHolder<>(this);
    }

    @Override
    public ComponentViewHolder<?> getViewHolder() {
        return itemHolder;
    }

    @Override
    public void onClick(View v) {
        if (v == rootView) {
            ((ContactAdapter) listener).onItemClick(this);
        } else if (v == expandButton) {
            expanded = !expanded;
            // Sets only the target; the arrow catches up through onSpringUpdate.
            getSpring().setEndValue(toProgress(expanded));
            if (expanded) {
                ((ContactAdapter) listener).onExpand(this);
            } else {
                ((ContactAdapter) listener).onCollapse(this);
            }
        }
    }

    /**
     * Expanded maps to 0 and collapsed to 1, so a collapsed row at rest shows the arrow turned by
     * 180.
     */
    public final float toProgress(boolean state) {
        return (state ? 0f : 1f);
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        float progress = (float) (getSpring().currentState.position * 180);
        arrowAnimatable.rotate(progress);
    }

    public final Spring getSpring() {
        if (spring == null) {
            spring = App.app.createSpring();
            spring.setSpringConfig(App.SPRING_SLOW_CONFIG);
            // Overshoot clamping keeps the rotation between 0 and 180 instead of swinging past the
            // end.
            spring.restSpeedThreshold = 0.05;
            spring.overshootClampingEnabled = true;
            // Current and end values are both set to the present state, so a newly created spring
            // starts with nothing to animate.
            spring.setCurrentValue(toProgress(expanded), true);
            spring.setEndValue(toProgress(expanded));
            spring.addListener(this);
        }
        return spring;
    }

    @Override
    public void onSpringActivate(Spring spring) {

    }

    @Override
    public void onSpringAtRest(Spring spring) {
    }

    @Override
    public void onSpringEndStateChange(Spring spring) {

    }

    @Override
    public String toString() {
        return super.toString() + "[pos=" + itemHolder.getAdapterPosition() + ", boundPos=" + boundPosition + ", id=" + itemHolder.getItemId() + "]";
    }
}
