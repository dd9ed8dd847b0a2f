/*
 * A presenter built from a wrapped view's context that keeps that view and hands out one view
 * holder bound to itself.
 */
package com.qualezo.lib;

public class ContextHelperView extends BasePresenter implements Bindable {
    public ComponentViewHolder<?> helper;

    public ContextHelperView(ViewWrapper view) {
        super(view.getContext());
        this.view = view;
        // Created once here, so every getViewHolder call returns this same holder.
        helper = new ComponentViewHolder<ContextHelperView>(this);
    }

    @Override
    public ComponentViewHolder<?> getViewHolder() {
        return helper;
    }

}
