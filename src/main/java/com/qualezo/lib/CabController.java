package com.qualezo.lib;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cung.gintext.hollow.R;

/**
 * The contextual bar of the list's ad row. A long touch on the ad row opens it at the touch point;
 * it offers to move the ad to each other ad position of the list ({@code appPref}: 0 list top,
 * 2 list bottom) that this bar handles. Picking one stores the position, closes the bar, tells the
 * listener and has it load the list again. The bar only opens while enabled, and it closes by itself once the stored position
 * is no longer one it handles.
 */
public class CabController {
    public static final int POSITION_LIST_TOP = 0;
    public static final int POSITION_LIST_BOTTOM = 2;

    public final Listener listener;
    /** Whether a touch outside the bar closes it. */
    public final boolean closeOnOutsideTouch;
    /** The ad positions the bar handles. */
    public final int[] positions;
    public boolean enabled;
    public PopupWindow popup;
    public View anchor;
    public int touchX;
    public int touchY;
    /** The list adapter redrawn when the bar changes the ad position. */
    public RecyclerView.Adapter<?> adapter;

    public CabController(Listener listener, boolean closeOnOutsideTouch, int[] positions) {
        this.listener = listener;
        this.closeOnOutsideTouch = closeOnOutsideTouch;
        this.positions = positions;
    }

    /** A disabled bar does not open, and an open one closes. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled && isOpen()) {
            finish();
        }
    }

    /** Whether the bar is showing. */
    public boolean isOpen() {
        return popup != null && popup.isShowing();
    }

    /** Whether a bar session is running (opened and not finished). */
    public boolean isActive() {
        return popup != null;
    }

    /**
     * Opens the bar at a point on the screen. Returns whether the touch was taken: false while the
     * bar is disabled or there is no list to show it over.
     */
    public boolean onLongTouch(float rawX, float rawY) {
        if (!enabled || anchor == null || anchor.getWindowToken() == null) {
            return false;
        }
        touchX = (int) rawX;
        touchY = (int) rawY;
        if (popup != null) {
            popup.dismiss();
        }
        popup = new PopupWindow(buildContent(anchor.getContext()), -2, -2, true);
        popup.setBackgroundDrawable(new ColorDrawable(ThemeManager.getInstance().getScreenBackground()));
        popup.setOutsideTouchable(closeOnOutsideTouch);
        popup.setOnDismissListener(() -> popup = null);
        popup.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, touchX, touchY);
        return true;
    }

    /** One entry for each handled position other than the stored one. */
    public final View buildContent(Context context) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int current = AppPreferences.getInstance().appPref.get().intValue();
        int padding = DensityUtil.dpToPx(16);
        for (final int position : positions) {
            if (position == current) {
                continue;
            }
            TextView entry = new TextView(context);
            entry.setPadding(padding, padding, padding, padding);
            entry.setText(position == POSITION_LIST_TOP ? R.string.convolist_ad_move_to_top : R.string.convolist_ad_move_to_bottom);
            entry.setOnClickListener(v -> choose(position));
            content.addView(entry);
        }
        return content;
    }

    /** Stores the ad position, closes the bar, and has the list load again to place the ad anew. */
    public final void choose(int position) {
        AppPreferences.getInstance().appPref.set(position);
        finish();
        listener.onCabInvalidated();
        listener.startLoader();
    }

    /** Rebuilds the bar's entries and redraws the list after a change of the ad position. */
    public void invalidate() {
        if (isOpen()) {
            LinearLayout content = (LinearLayout) popup.getContentView();
            LinearLayout fresh = (LinearLayout) buildContent(content.getContext());
            content.removeAllViews();
            while (fresh.getChildCount() > 0) {
                View entry = fresh.getChildAt(0);
                fresh.removeViewAt(0);
                content.addView(entry);
            }
            popup.update();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Closes the bar when the stored ad position is no longer handled, else updates its entries. */
    public void refresh() {
        if (!isActive()) {
            return;
        }
        int current = AppPreferences.getInstance().appPref.get().intValue();
        if (!CommonUtils2.containsInt(positions, current)) {
            finish();
        }
        else {
            invalidate();
        }
    }

    /** Ends the bar session. */
    public void finish() {
        PopupWindow open = popup;
        popup = null;
        if (open != null) {
            open.dismiss();
        }
    }

    /** Takes the bar away with its window, as the screen goes. */
    public void dismiss() {
        finish();
        anchor = null;
        adapter = null;
    }

    @Override
    public String toString() {
        return "CabController[enabled=" + enabled + ", open=" + isOpen() + "]";
    }

    public interface Listener {
        /** The bar changed what the list shows; the list's bar state is to be brought up to date. */
        void onCabInvalidated();

        /** Loads the list again, replacing any load still running. */
        void startLoader();
    }
}
