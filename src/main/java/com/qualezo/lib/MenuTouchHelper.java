package com.qualezo.lib;

import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * Touch handling of an open mini menu's full-screen root: a touch that starts outside the menu
 * closes it and is used up; touches on the menu go on to its buttons.
 */
public class MenuTouchHelper {
    public final MiniMenu<?> menu;
    public final ViewFactory root;
    public final ViewFactory menuView;
    public final Rect menuRect = new Rect();

    public MenuTouchHelper(MiniMenu<?> menu, ViewFactory root, ViewFactory menuView) {
        this.menu = menu;
        this.root = root;
        this.menuView = menuView;
    }

    public boolean handleTouch(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        menuView.getView().getHitRect(menuRect);
        if (menuRect.contains((int) event.getX(), (int) event.getY())) {
            return false;
        }
        menu.collapse();
        return true;
    }
}
