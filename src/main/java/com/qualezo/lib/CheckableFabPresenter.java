/*
 * Drives a checkable floating button. A checked flag, held in a BooleanBundleState under the key
 * "checked", picks one of three FabStyle looks, and a Spring animates the switch between them.
 * While the spring's end value is position 0 (positionFor(true)), activeLook wins; otherwise the
 * flag chooses checkedLook or inactiveLook. As the spring moves, the background scales down toward
 * the midpoint 0.5 and back up, and the icon and look are swapped once the spring is in the half
 * nearer its end value. The spring, button, background and looks must all be set before setChecked
 * or any spring callback runs.
 */
package com.qualezo.lib;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.qualezo.lib.ui.common.fab.FloatingActionButtonBackground;
import com.qualezo.lib.ui.convolist.FloatingButton;

public class CheckableFabPresenter extends BasePresenter implements SpringListener, FloatingButton.FloatingButtonListener, View.OnClickListener {
    public Spring spring;
    public BooleanBundleState checkedProperty = new BooleanBundleState("checked", false);
    public FabStyle inactiveLook;
    public FabStyle activeLook;
    public FabStyle checkedLook;
    public FloatingButton button;
    public Drawable uncheckedIcon;
    public Drawable checkedIcon;
    public FloatingActionButtonBackground background;
    public View.OnClickListener clickListener;
    public FabStyle currentLook;
    public FabStyle targetLook;

    public CheckableFabPresenter(ThemedActivity activity) {
        super(activity);
    }

    /**
     * Snaps without animating: current and target look both become the resolved look, and the
     * button shows its normal state at once.
     */
    public void setChecked(boolean checked) {
        checkedProperty.value = checked;
        currentLook = resolveLook();
        targetLook = currentLook;
        button.setLook(currentLook.normal);
    }

    @Override
    public void onClick(View v) {
        if (v == button) {
            // Toggles before forwarding the click, so the outside listener sees the new checked
            // state.
            setChecked(!checkedProperty.value);
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        double value = spring.currentState.position;

        FabStyle look = resolveLook();
        // The switch point is half the distance between positions 1 and 0, so 0.5; for example,
        // value 0.3 counts as past it and 0.7 does not.
        boolean pastSwitchPoint = (value <= ((positionFor(false) - positionFor(true)) / 2.0d));
        // The swap happens only in the half nearer the end value: heading to 0 that means value <=
        // 0.5, and heading to 1 it means value > 0.5.
        if ((isSpringAtStart() && pastSwitchPoint) || (!isSpringAtStart() && !pastSwitchPoint)) {
            button.setImageDrawable(look == activeLook ? checkedIcon : uncheckedIcon);
            button.setLook(look.normal);
        }

        float scale;
        if (pastSwitchPoint) {
            // The mapRange arguments pair position 0 with scale 1 and 0.5 with scale 0 here, and
            // 0.5 with 0 and 1 with 1 below, so the background vanishes at the midpoint.
            scale = (float) CommonUtils2.mapRange(value, positionFor(true), 0.5d, 1d, 0d);
        } else {
            scale = (float) CommonUtils2.mapRange(value, 0.5d, positionFor(false), 0d, 1d);
        }
        background.setScaleX(scale);
        background.setScaleY(scale);
    }

    public final FabStyle resolveLook() {
        // A spring aimed at position 0 overrides the checked flag.
        return isSpringAtStart() ? activeLook : (checkedProperty.value ? checkedLook : inactiveLook);
    }

    @Override
    public void onSpringActivate(Spring spring) {
    }

    @Override
    public void onSpringAtRest(Spring spring) {
        // targetLook is assigned only in setChecked, so at rest currentLook is set back to the
        // look chosen there.
        currentLook = targetLook;
    }

    @Override
    public void onSpringEndStateChange(Spring spring) {
    }

    public void updateLook() {
        // Reads currentLook, so it shows the look last settled, not the one mid-animation.
        button.setLook(button.isPressed() ? currentLook.pressed : currentLook.normal);
    }

    public boolean isSpringAtStart() {
        // Compares doubles with ==, so the spring's end value must be exactly 0 to count.
        return spring.endValue == positionFor(true);
    }

    public final double positionFor(boolean v) {
        return v ? 0 : 1;
    }
}
