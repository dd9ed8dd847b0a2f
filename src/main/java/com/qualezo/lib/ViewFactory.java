package com.qualezo.lib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A view group seen through {@link ViewWrapper}: it adds, removes and inflates children. The views
 * name these operations differently (addChild, addUiView, addChildView; inflate, inflateChild,
 * inflateUiView, inflateView; ...); every name works on {@link #getViewGroup()}, so a view may
 * override any of them.
 */
public interface ViewFactory extends ViewWrapper, ParentHost {

    ViewGroup getViewGroup();

    void setBackgroundDrawingDelegate(BackgroundDelegate delegate);

    int getChildCount();

    View getChildAt(int index);

    void addView(View child);

    void addView(View child, int index);

    void addView(View child, ViewGroup.LayoutParams params);

    void removeView(View view);

    void removeAllViews();

    int indexOfChild(View child);

    void scheduleLayoutAnimation();

    /** Inflates the layout with this group's layout params, without attaching it. */
    default ViewWrapper inflate(int layoutId) {
        return (ViewWrapper) LayoutInflater.from(getContext()).inflate(layoutId, getViewGroup(), false);
    }

    default ViewWrapper inflateChild(int layoutId) {
        return inflate(layoutId);
    }

    default ViewWrapper inflateUiView(int layoutId) {
        return inflate(layoutId);
    }

    default ViewWrapper inflateView(int layoutId) {
        return inflate(layoutId);
    }

    default void addChild(ViewWrapper child) {
        getViewGroup().addView(child.getView());
    }

    default void addUiView(ViewWrapper child) {
        addChild(child);
    }

    default void addChildView(ViewWrapper child) {
        addChild(child);
    }

    default void removeChild(ViewWrapper child) {
        getViewGroup().removeView(child.getView());
    }

    default void removeUiView(ViewWrapper child) {
        removeChild(child);
    }

    default void removeChildView(ViewWrapper child) {
        removeChild(child);
    }

    /** Adds a pager page's view. */
    default void addPage(ViewWrapper page) {
        addChild(page);
    }

    default void removePage(ViewWrapper page) {
        removeChild(page);
    }
}
