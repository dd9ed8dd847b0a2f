package com.qualezo.lib;

import android.view.View;

/**
 * Lays a screen out around the system insets: it receives the insets of its content view, and
 * names the one view that fills all the height offered to it.
 */
public abstract class LayoutInsetsController implements InsetsListener, MeasureHeightDelegate {

    /** The view that is measured to the full height offered; null for none. */
    public View fillHeightView;

    /** The last insets received; null before any. */
    public Insets insets;

    @Override
    public void applyInsets(Insets insets) {
        this.insets = insets;
        onInsetsChanged(insets);
    }

    /** Called with every new set of insets. */
    public abstract void onInsetsChanged(Insets insets);

    @Override
    public boolean fillsHeight(View view) {
        return view != null && view == fillHeightView;
    }
}
