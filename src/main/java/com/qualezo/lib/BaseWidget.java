package com.qualezo.lib;

import android.content.Context;

/**
 * A fixed row of a list (a hint text, a header) that only shows the view it was made with.
 */
public class BaseWidget extends BasePresenter implements Bindable {
    public final ComponentViewHolder<?> holder;

    public BaseWidget(Context context, ViewWrapper view) {
        super(context);
        this.view = view;
        this.holder = new ComponentViewHolder<>(this);
    }

    @Override
    public ComponentViewHolder<?> getHolder() {
        return holder;
    }
}
