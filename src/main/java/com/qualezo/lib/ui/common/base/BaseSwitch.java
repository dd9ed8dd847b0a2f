package com.qualezo.lib.ui.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Switch;

import com.qualezo.lib.ViewWrapper;
import com.qualezo.lib.VisibilityAnimator;
import com.qualezo.lib.util.ViewUtil;

/**
 * The settings rows' switch; like {@link BaseCheckBox} it can be shown and hidden, optionally
 * animated.
 */
public class BaseSwitch extends Switch implements ViewWrapper {
    public VisibilityAnimator visibilityAnimator;

    public BaseSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isViewAttached() {
        return ViewUtil.isVisible(this);
    }

    @Override
    public VisibilityAnimator getVisibileAnimationDelegate() {
        if (visibilityAnimator == null) {
            visibilityAnimator = new VisibilityAnimator(this);
        }
        return visibilityAnimator;
    }

    @Override
    public void setAlphaDirect(float alpha) {
        setAlpha(alpha);
    }

    @Override
    public void setViewVisible(boolean visible) {
        ViewUtil.setVisible(this, visible);
    }

    @Override
    public void setViewVisibleAnimated(boolean visible) {
        getVisibileAnimationDelegate().animateVisible(visible);
    }

    @Override
    public View getView() {
        return this;
    }
}
