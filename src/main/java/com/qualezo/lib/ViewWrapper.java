/*
 * Lets code work with a view through an interface. Almost every method copies the signature of an
 * android.view.View method, so a View subclass that also implements VisibilityAnimatable inherits
 * them, and View already implements Drawable.Callback. The calendar adapter uses it both as the
 * host whose measured size the month must fit and as the inflated month container it searches for
 * the title and grid.
 */
package com.qualezo.lib;

import android.animation.StateListAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

public interface ViewWrapper extends VisibilityAnimatable, Drawable.Callback {
    Context getContext();

    void setBackgroundDrawable(Drawable d);

    Drawable getBackground();

    /**
     * Returns the underlying View, for APIs that need a real View instead of this interface.
     */
    View getView();

    <T extends View> T findViewById(int id);

    int getVisibility();

    void setVisibility(int visibility);

    void invalidate();

    void setTag(Object object);

    Object getTag();

    void setPressed(boolean pressed);

    boolean isSelected();

    void setBackground(Drawable background);

    boolean removeCallbacks(Runnable runnable);

    boolean postDelayed(Runnable runnable, long delayMillis);

    boolean post(Runnable runnable);

    void setAlpha(float alpha);

    float getAlpha();

    void setClickable(boolean clickable);

    void setTag(int key, Object tag);

    Object getTag(int key);

    boolean isShown();

    void addOnLayoutChangeListener(View.OnLayoutChangeListener listener);

    void setSelected(boolean selected);

    /**
     * Both are zero until the view has been measured, and a host in that state makes the
     * calendar's fit check fail at every size.
     */
    int getMeasuredWidth();

    int getMeasuredHeight();

    void setTouchDelegate(TouchDelegate delegate);

    void measure(int widthMeasureSpec, int heightMeasureSpec);

    void setScaleX(float scaleX);

    void setScaleY(float scaleY);

    void requestLayout();

    int getLeft();

    int getRight();

    float getY();

    void setEnabled(boolean enabled);

    ViewParent getParent();

    int getHeight();

    int getPaddingTop();

    int getPaddingRight();

    int getPaddingLeft();

    int getPaddingBottom();

    int getWidth();

    void setLayoutParams(ViewGroup.LayoutParams layoutParams);

    float getScaleX();

    float getTranslationY();

    void setTranslationY(float translationY);

    void setTranslationX(float translationX);

    ViewTreeObserver getViewTreeObserver();

    ViewGroup.LayoutParams getLayoutParams();

    int getScrollY();

    void setStateListAnimator(StateListAnimator stateListAnimator);

    void setId(int id);

    boolean isInLayout();

    void getLocationOnScreen(int[] location);

    void setOnTouchListener(View.OnTouchListener listener);

    void setOnClickListener(View.OnClickListener listener);

    void setOnLongClickListener(View.OnLongClickListener listener);

    /**
     * Redeclared from VisibilityAnimatable so implementations provide it next to the View methods.
     */
    @Override
    void setViewVisible(boolean visible);
}
