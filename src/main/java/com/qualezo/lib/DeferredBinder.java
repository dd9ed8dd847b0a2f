/*
 * Defers a load for one view holder. run starts a VisibilityAnimator on the loader, and when that
 * animator reports back, any animation it still holds is cancelled and the listener receives this
 * binder, through which it can reach the holder.
 */
package com.qualezo.lib;

import androidx.recyclerview.widget.RecyclerView;

public class DeferredBinder implements HolderProvider, ResultCallback {

    public final ResultCallback<HolderProvider> listener;
    public final VisibilityAnimatable loader;
    public RecyclerView.ViewHolder viewHolder;

    public VisibilityAnimator loadTask;

    public DeferredBinder(ResultCallback<HolderProvider> listener, RecyclerView.ViewHolder viewHolder, VisibilityAnimatable loader) {
        this.listener = listener;
        this.viewHolder = viewHolder;
        this.loader = loader;
    }

    @Override
    public void onResult(Object result) {
        VisibilityAnimator v = (VisibilityAnimator) result;
        // The result is not used. The binder only tears down its own task, which lets a later run
        // start a new one.
        if (loadTask != null) {
            AnimatorTask animation = loadTask.animation;
            if (animation != null) {
                animation.cancel();
                loadTask.animation = null;
            }
            loadTask = null;
        }
        listener.onResult(this);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder() {
        return viewHolder;
    }

    @Override
    public void run() {
        // At most one task runs at a time; repeated calls do nothing until onResult clears
        // loadTask.
        if (loadTask == null) {
            loadTask = new VisibilityAnimator(loader);
            loadTask.callback = this;
            loadTask.start(false);
        }
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this) + String.format("[id=%d, position=%d]", viewHolder.getItemId(), viewHolder.getLayoutPosition());
    }
}
