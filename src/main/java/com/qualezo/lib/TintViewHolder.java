package com.qualezo.lib;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Views laid over the system bars of a window that asks for translucent bars (API 19-20, where the
 * platform does not colour them): one at the top of the decor view for the status bar, one at its
 * bottom for the navigation bar. A bar the window does not make translucent gets no view.
 */
public class TintViewHolder {
    public final boolean statusBarAvailable;
    public final boolean navBarAvailable;
    public View statusBarView;
    public View navBarView;

    public TintViewHolder(Activity activity) {
        Window window = activity.getWindow();
        int flags = window.getAttributes().flags;
        statusBarAvailable = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        navBarAvailable = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
        ViewGroup decor = (ViewGroup) window.getDecorView();
        if (statusBarAvailable) {
            statusBarView = addBar(activity, decor, "status_bar_height", Gravity.TOP);
        }
        if (navBarAvailable) {
            navBarView = addBar(activity, decor, "navigation_bar_height", Gravity.BOTTOM);
        }
    }

    /** A view as tall as the platform's bar of that height name, pinned to one edge of the decor. */
    public static View addBar(Activity activity, ViewGroup decor, String heightName, int gravity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier(heightName, "dimen", "android");
        int height = id != 0 ? res.getDimensionPixelSize(id) : 0;
        View bar = new View(activity);
        bar.setVisibility(View.GONE);
        decor.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity));
        return bar;
    }
}
