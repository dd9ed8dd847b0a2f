package com.qualezo.lib;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.LabelledImageView;
import com.qualezo.lib.ui.common.fab.FloatingActionButtonBackground;
import com.qualezo.lib.ui.convolist.FloatingButton;

/**
 * The conversation list's floating button. At rest it starts a new conversation (chat icon, the
 * default looks); while rows are selected it turns into a "select all" check button (done-all icon)
 * whose looks follow its checked state. The change between the two flips through a spring: the
 * button shrinks to nothing at the half-way point, swaps icon and looks there, and grows back.
 * Spring position 0 is the default mode, 1 the selection mode.
 */
public class CheckableFab extends BasePresenter implements SpringListener, FloatingButton.FloatingButtonListener, View.OnClickListener {
    public Spring spring;
    public final BooleanBundleState checkedState = new BooleanBundleState("checked", false);
    /** New-conversation mode. */
    public FabStyle defaultLooks;
    /** Selection mode, not all rows selected. */
    public FabStyle selectLooks;
    /** Selection mode with every row selected. */
    public FabStyle outlineLooks;
    public FabStyle currentLooks;
    /** The looks to settle on once the spring rests; null while none is pending. */
    public FabStyle targetLooks;
    public FloatingButton button;
    public FloatingActionButtonBackground background;
    public Drawable chatIcon;
    public Drawable doneAllIcon;
    public View.OnClickListener clickListener;

    public CheckableFab(ThemedActivity activity) {
        super(activity);
    }

    public final double positionFor(boolean atStart) {
        return atStart ? 0 : 1;
    }

    /** True while the spring is at or heading to the default (new conversation) mode. */
    public boolean isSpringAtStart() {
        return spring.endValue == positionFor(true);
    }

    /** The looks for the mode the spring heads to and the checked flag. */
    public final FabStyle resolveLooks() {
        return isSpringAtStart() ? defaultLooks : (checkedState.value ? outlineLooks : selectLooks);
    }

    /**
     * Shows the looks and icon of the present mode at once, with the button at full size and the
     * spring resting where it heads.
     */
    public void applyLooks() {
        currentLooks = resolveLooks();
        targetLooks = currentLooks;
        LabelledImageView.showLabel(button);
        showIcon(currentLooks);
        button.setLook(currentLooks.normal);
        button.invalidate();
        spring.setCurrentValue(spring.endValue, true);
        background.setScaleX(1f);
        background.setScaleY(1f);
    }

    /** Shows the icon and the word of the looks' mode: new conversation, or select all. */
    public final void showIcon(FabStyle looks) {
        button.setImageDrawable(looks == defaultLooks ? chatIcon : doneAllIcon);
        button.setContentDescription(getString(looks == defaultLooks ? R.string.convolist_fab_new : R.string.selection_mini_menu_select_all_short));
    }

    public void setChecked(boolean checked) {
        checkedState.value = checked;
        currentLooks = resolveLooks();
        targetLooks = currentLooks;
        button.setLook(currentLooks.normal);
        button.invalidate();
    }

    /**
     * Flips the button to selection mode (or back to the default mode) through the spring. Leaving
     * selection mode clears the checked flag.
     */
    public void setSelectionMode(boolean selecting) {
        if (!selecting) {
            checkedState.value = false;
        }
        double end = positionFor(!selecting);
        if (spring.endValue == end) {
            return;
        }
        spring.setEndValue(end);
        targetLooks = resolveLooks();
    }

    @Override
    public void onClick(View v) {
        // The state flips before the outside listener runs, so it sees the new checked value.
        if (v == button) {
            if (!isSpringAtStart()) {
                setChecked(!checkedState.value);
            }
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    }

    public void updateLook() {
        if (currentLooks != null) {
            button.setLook(button.isPressed() ? currentLooks.pressed : currentLooks.normal);
        }
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        double value = spring.currentState.position;
        FabStyle looks = resolveLooks();
        double switchPoint = (positionFor(false) + positionFor(true)) / 2.0d;
        boolean nearStart = value <= switchPoint;
        // Icon and looks change once the spring has crossed the middle towards its end.
        if (isSpringAtStart() == nearStart) {
            showIcon(looks);
            button.setLook(looks.normal);
            currentLooks = looks;
        }
        float scale;
        if (nearStart) {
            scale = (float) CommonUtils2.mapRange(value, positionFor(true), switchPoint, 1d, 0d);
        }
        else {
            scale = (float) CommonUtils2.mapRange(value, switchPoint, positionFor(false), 0d, 1d);
        }
        scale = Math.max(0f, Math.min(1f, scale));
        background.setScaleX(scale);
        background.setScaleY(scale);
    }

    @Override
    public void onSpringAtRest(Spring spring) {
        if (targetLooks != null) {
            currentLooks = targetLooks;
            updateLook();
        }
    }

    @Override
    public void onSpringActivate(Spring spring) {
        targetLooks = resolveLooks();
    }

    @Override
    public void onSpringEndStateChange(Spring spring) {
        targetLooks = resolveLooks();
    }
}
