package com.qualezo.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.qualezo.lib.ui.common.base.BaseLinearLayout;

/**
 * The root view of the floating message window that {@link FloatingMessageController} adds to the
 * window manager. Touches go to the controller's swipe handler, and the window's height follows
 * its content.
 */
public class FloatingContainer extends BaseLinearLayout {
    public WindowManager windowManager;
    public SwipeGestureHandler swipeHandler;

    public FloatingContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setWindowManager(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    /** Routes this window's touches through handler, which drags and flings the messages. */
    public void setSwipeHandler(SwipeGestureHandler handler) {
        this.swipeHandler = handler;
        addTouchListener(handler);
    }

    /**
     * Sets the window's height (a pixel size or a LayoutParams constant) and lays the window out
     * again. Does nothing while the view is not attached to a window.
     */
    public void updateLayout(WindowManager windowManager, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (!(params instanceof WindowManager.LayoutParams) || getParent() == null) {
            return;
        }
        params.height = height;
        windowManager.updateViewLayout(this, params);
    }
}
