package com.qualezo.lib;

import android.view.View;
import android.view.ViewGroup;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseRecyclerView;

/**
 * A settings screen with a floating action button (hidden until a screen uses it) and a list area
 * whose height a screen can change.
 */
public class PreferenceScreenActivity extends PreferenceScreen {

    /** The floating button; using it shows it. */
    public final View getActionButton() {
        View button = findViewById(R.id.settings_fab);
        button.setVisibility(View.VISIBLE);
        return button;
    }

    /**
     * The list holding the screen's rows, which the floating button floats over; a screen hides
     * it while it has nothing to list (the signatures screen until a signature is written), and
     * the button stays.
     */
    public final BaseRecyclerView getFabHost() {
        return findViewById(android.R.id.list);
    }

    /** Sets the height of the list area (a pixel size or a LayoutParams constant). */
    public final void setBottomHeight(int height) {
        View listArea = findViewById(android.R.id.list);
        ViewGroup.LayoutParams params = listArea.getLayoutParams();
        params.height = height;
        listArea.setLayoutParams(params);
    }

    /**
     * Puts a round floating button with the add icon in the button area and returns it; the
     * screen sets its click listener and shows or hides it.
     */
    public final com.qualezo.lib.ui.common.fab.FloatingActionButtonBackground createFab() {
        com.qualezo.lib.ui.common.fab.FloatingActionButtonBackground fab =
                new com.qualezo.lib.ui.common.fab.FloatingActionButtonBackground(this, null);
        fab.setIcon(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.settings_fab_add));
        int size = DensityUtil.dpToPx(56);
        ((ViewGroup) findViewById(R.id.settings_fab_host)).addView(fab, new ViewGroup.LayoutParams(size, size));
        return fab;
    }
}
