package com.qualezo.lib;

import android.view.ViewGroup;

/**
 * Binds a screen to its toolbar: the ActionModeMenu placed in the screen's toolbar frame, made on
 * first use and the same on every later call.
 */
public class ActionBarBinder {
    public final ThemedActivity activity;
    public final ViewGroup frame;
    public ActionModeMenu menu;

    public ActionBarBinder(ThemedActivity activity, ViewGroup frame) {
        this.activity = activity;
        this.frame = frame;
    }

    public ActionModeMenu getMenu() {
        if (menu == null) {
            menu = new ActionModeMenu(activity, frame);
        }
        return menu;
    }

    public ActionModeMenu getActionModeMenu() {
        return getMenu();
    }

    public ActionModeMenu getActionMenu() {
        return getMenu();
    }

    /** The selection bar shown over the screen's own bar, or null. */
    public ActionModeMenu actionMode;

    /**
     * Opens a selection bar in the bar's frame, over the screen's own bar, which is hidden until
     * the selection bar is finished.
     */
    public ActionModeMenu create() {
        if (actionMode != null) {
            finish(actionMode);
        }
        // Its icon buttons are the app's image views, which the delete button's animation needs.
        actionMode = new ActionModeMenu(activity, frame) {
            @Override
            public android.widget.ImageView createImageView() {
                return new com.qualezo.lib.ui.common.base.BaseImageView(activity, null);
            }
        };
        if (menu != null) {
            menu.container.setVisibility(android.view.View.GONE);
        }
        return actionMode;
    }

    /** Takes the selection bar away and shows the screen's own bar again. */
    public void finish(ActionModeMenu mode) {
        if (frame != null && mode.container.getParent() == frame) {
            frame.removeView(mode.container);
        }
        if (mode == actionMode) {
            actionMode = null;
            if (menu != null) {
                menu.container.setVisibility(android.view.View.VISIBLE);
            }
        }
    }
}
