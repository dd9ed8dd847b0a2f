/*
 * A toggle image button that wraps each drawable for scaling and tinting, and leaves a strip on
 * its left to a SIM chooser icon. Each added drawable gets a gray tint, lighter when the button is
 * disabled. isFirstSelected and isSecondSelected read the toggle index. onTouchEvent reads
 * simChooser without a null check, so setSimChooser must be called before the first touch.
 */
package com.qualezo.lib.ui.common.sendarea;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qualezo.lib.ColorStateEntry;
import com.qualezo.lib.ScaleDrawable;
import com.qualezo.lib.SimCardChooser;
import com.qualezo.lib.TintedDrawable;
import com.qualezo.lib.ThemeManager;
import com.qualezo.lib.AnimatedToggleImageView;
import com.qualezo.lib.util.ViewUtil;

import java.util.ArrayList;

public class RhsButton extends AnimatedToggleImageView {

    public SimCardChooser simChooser;

    public RhsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addWrappedDrawable(Drawable dr) {
        // Null drawables are skipped without a call to addDrawable, so the drawable count can be
        // lower than the number of calls.
        if (dr == null) {
            return;
        }

        ArrayList<ColorStateEntry> colorStateEntries = new ArrayList<>();
        // Entries are matched in order. The negated state_enabled entry catches disabled states
        // first, and the empty state set is the fallback for every other state.
        colorStateEntries.add(new ColorStateEntry(new int[] {-android.R.attr.state_enabled}, ThemeManager.getInstance().getSurfaceLightGray()));
        colorStateEntries.add(new ColorStateEntry(new int[] {}, ThemeManager.getInstance().getSurfaceDarkGray()));
        ColorStateList colorStateList = ColorStateEntry.toColorStateList(colorStateEntries);

        ScaleDrawable scaleDrawable = new ScaleDrawable(dr);
        TintedDrawable tintedDrawable = new TintedDrawable(scaleDrawable, colorStateList);

        addDrawable(tintedDrawable);
    }

    public boolean isSecondSelected() {
        return getIndex() == 1;
    }

    public boolean isFirstSelected() {
        return getIndex() == 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial down is tested. If it lands within the icon's left-margin width,
        // returning false makes this button decline the whole gesture. Math.abs means a margin of
        // -40 px rejects downs with x under 40.
        if (event.getAction() == MotionEvent.ACTION_DOWN && simChooser.simIcon.isViewVisible()) {
            int leftMargin = ViewUtil.getLeftMargin((View) simChooser.simIcon);
            if (event.getX() < Math.abs(leftMargin)) {
                return false;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setSimChooser(SimCardChooser simChooser) {
        this.simChooser = simChooser;
    }
}
