package com.qualezo.lib.ui.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.qualezo.lib.ViewWrapper;
import com.qualezo.lib.VisibilityAnimator;

/** Plain View of the app's kit: it can be shown and hidden with the kit's visibility animation. */
public class BaseView extends View implements ViewWrapper {
    public VisibilityAnimator visibilityAnimator;

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public VisibilityAnimator getVisibileAnimationDelegate() {
        if (visibilityAnimator == null) {
            visibilityAnimator = new VisibilityAnimator(this);
        }
        return visibilityAnimator;
    }

    @Override
    public void setViewVisibleAnimated(boolean visible) {
        getVisibileAnimationDelegate().animateVisible(visible);
    }

    @Override
    public void setViewVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setAlphaDirect(float alpha) {
        setAlpha(alpha);
    }
}
