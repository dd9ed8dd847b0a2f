package com.qualezo.lib;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Holds a view without keeping it alive: once the view is gone, {@link #getView()} returns null
 * and the holder's calls do nothing.
 */
public class BaseViewHolder<T extends View> {

    private WeakReference<T> viewRef;

    public BaseViewHolder(T view) {
        this.viewRef = new WeakReference<T>(view);
    }

    public T getView() {
        return viewRef.get();
    }

    public void setView(T view) {
        this.viewRef = new WeakReference<T>(view);
    }
}
