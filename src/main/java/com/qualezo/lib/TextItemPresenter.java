/*
 * Presenter over a view that must be a BaseTextView; it exposes a ComponentViewHolder built around
 * itself and the id of its RecentList config.
 */
package com.qualezo.lib;

import android.content.Context;

import com.qualezo.lib.ui.common.base.BaseTextView;

public class TextItemPresenter extends BasePresenter implements Bindable, HasConfigId {
    public ComponentViewHolder<?> holder;
    public BaseTextView textView;
    public RecentList config;

    public TextItemPresenter(Context context, ViewWrapper view) {
        super(context);
        this.view = view;
        // Throws ClassCastException if the wrapped view is not a BaseTextView.
        this.textView = (BaseTextView) view;
        this.holder = new ComponentViewHolder<>(this);
    }

    @Override
    public ComponentViewHolder<?> getHolder() {
        return holder;
    }

    @Override
    public int getConfigId() {
        // config must be set before this is called, or it throws NullPointerException.
        return config.id;
    }
}
