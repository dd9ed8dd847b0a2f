package com.qualezo.lib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * A panel that slides in from the bottom edge (or the top, when fromBottom is false) of its
 * screen and out again. Its buttons report to the listener set with setListener.
 */
public class BottomSheet {
    public static final long ANIMATION_MS = 250L;

    public final ViewFactory view;
    public final boolean fromBottom;
    /** Whether the sheet is (being) shown. */
    public boolean shown = true;

    public BottomSheet(ViewFactory view, boolean fromBottom) {
        this.view = view;
        this.fromBottom = fromBottom;
    }

    /** Sends the clicks of every button in the sheet to listener. */
    public void setListener(View.OnClickListener listener) {
        setListener(view.getViewGroup(), listener);
    }

    private static void setListener(ViewGroup group, View.OnClickListener listener) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button || (child.isClickable() && child.getId() != View.NO_ID)) {
                child.setOnClickListener(listener);
            }
            if (child instanceof ViewGroup) {
                setListener((ViewGroup) child, listener);
            }
        }
    }

    /** Slides the sheet in or out; nothing happens when it already is in that state. */
    public void setVisible(boolean visible) {
        if (visible == shown) {
            return;
        }
        shown = visible;
        View sheet = view.getView();
        float hidden = (fromBottom ? 1 : -1) * Math.max(sheet.getHeight(), measuredHeight(sheet));
        sheet.animate().cancel();
        if (visible) {
            sheet.setVisibility(View.VISIBLE);
            sheet.setTranslationY(hidden);
            sheet.animate().translationY(0f).setDuration(ANIMATION_MS).start();
        } else {
            sheet.animate().translationY(hidden).setDuration(ANIMATION_MS)
                    .withEndAction(() -> {
                        if (!shown) {
                            sheet.setVisibility(View.GONE);
                        }
                    }).start();
        }
    }

    /** Height the sheet takes on screen: 0 while hidden. */
    public int getVisibleHeight() {
        if (!shown) {
            return 0;
        }
        View sheet = view.getView();
        return sheet.getHeight() > 0 ? sheet.getHeight() : measuredHeight(sheet);
    }

    private static int measuredHeight(View sheet) {
        if (sheet.getMeasuredHeight() == 0) {
            int width = sheet.getResources().getDisplayMetrics().widthPixels;
            sheet.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        return sheet.getMeasuredHeight();
    }
}
