/*
 * Adapts RecyclerView's layout-info animation callbacks to four simpler abstract hooks that
 * subclasses implement: animateAdd, animateRemove, animateMove and a pixel-based animateChange.
 * Each callback compares the left/top of the pre- and post-layout info to choose between a move
 * and an add, remove or immediate finish. The dispatch*Finished helpers all route to
 * dispatchAnimationFinished, so subclasses can report the end of any kind of animation the same
 * way.
 */
package com.qualezo.lib;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderAccess;

/**
 * Item animator that turns the layout-info callbacks into simple add, remove, move and change animations.
 */
public abstract class BaseItemAnimator extends RecyclerView.ItemAnimator {
    /**
     * When false, canReuseUpdatedViewHolder returns true, so RecyclerView keeps the same holder
     * for an update instead of passing an old and a new holder to animateChange.
     */
    public boolean supportsChangeAnimations = true;

    @Override
    public boolean animateAppearance(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo preLayoutInfo, RecyclerView.ItemAnimator.ItemHolderInfo postLayoutInfo) {
        // A null preLayoutInfo, or one at the same left/top as postLayoutInfo, falls through to
        // animateAdd; postLayoutInfo must be non-null here.
        if (preLayoutInfo != null && (preLayoutInfo.left != postLayoutInfo.left || preLayoutInfo.top != postLayoutInfo.top)) {
            return animateMove(viewHolder, preLayoutInfo.left, preLayoutInfo.top, postLayoutInfo.left, postLayoutInfo.top);
        }
        return this.animateAdd(viewHolder);
    }

    @Override
    public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
        // Returning false for a valid holder makes RecyclerView supply separate old and new
        // holders, which the change animation then cross-animates.
        if (!supportsChangeAnimations || ViewHolderAccess.isInvalid(viewHolder)) return true;
        return false;
    }

    @Override
    public boolean animatePersistence(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
        // An item that stayed in place gets no animation: it is reported finished at once, and
        // false signals that no runPendingAnimations pass is needed for it.
        if (preInfo.left == postInfo.left && preInfo.top == postInfo.top) {
            dispatchAnimationFinished(viewHolder);
            return false;
        }
        return animateMove(viewHolder, preInfo.left, preInfo.top, postInfo.left, postInfo.top);
    }

    /**
     * Subclasses call these when an animation ends; each one only forwards to
     * dispatchAnimationFinished.
     */
    public final void dispatchRemoveFinished(RecyclerView.ViewHolder viewHolder) {
        dispatchAnimationFinished(viewHolder);
    }

    public final void dispatchAddFinished(RecyclerView.ViewHolder viewHolder) {
        dispatchAnimationFinished(viewHolder);
    }

    public final void dispatchMoveFinished(RecyclerView.ViewHolder viewHolder) {
        dispatchAnimationFinished(viewHolder);
    }

    public final void dispatchChangeStarting(RecyclerView.ViewHolder viewHolder, boolean oldItem) {
    }

    public final void onAddStarting(RecyclerView.ViewHolder viewHolder) {
    }

    public final void onMoveStarting(RecyclerView.ViewHolder viewHolder) {
    }

    public final void onRemoveStarting(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public boolean animateDisappearance(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo preLayoutInfo, RecyclerView.ItemAnimator.ItemHolderInfo postLayoutInfo) {
        int oldLeft = preLayoutInfo.left;
        int oldTop = preLayoutInfo.top;
        View disappearingItemView = viewHolder.itemView;
        // A null postLayoutInfo means there is no target position, so the view's current left/top
        // is used; with the view unmoved this then falls to animateRemove.
        int newLeft = postLayoutInfo == null ? disappearingItemView.getLeft() : postLayoutInfo.left;
        int newTop = postLayoutInfo == null ? disappearingItemView.getTop() : postLayoutInfo.top;
        // A removed holder always goes through animateRemove, even if it also shifted; only a
        // holder that still exists and changed position is moved.
        if (!ViewHolderAccess.isRemoved(viewHolder) && (oldLeft != newLeft || oldTop != newTop)) {
            // Lays the view out at its target bounds, keeping its width and height, before
            // animateMove is given the old and new coordinates.
            disappearingItemView.layout(newLeft, newTop, newLeft + disappearingItemView.getWidth(),
                newTop + disappearingItemView.getHeight());
            return animateMove(viewHolder, oldLeft, oldTop, newLeft, newTop);
        } else {
            return animateRemove(viewHolder);
        }

    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
            RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
        final int fromLeft = preInfo.left;
        final int fromTop = preInfo.top;
        final int toLeft;
        final int toTop;
        // For an ignored new holder, the target equals the start, so the subclass sees zero
        // movement.
        if (ViewHolderAccess.shouldIgnore(newHolder)) {
            toLeft = preInfo.left;
            toTop = preInfo.top;
        } else {
            toLeft = postInfo.left;
            toTop = postInfo.top;
        }
        return animateChange(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop);
    }

    public abstract boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop);

    /**
     * The oldItem flag is dropped; both the old and the new holder are finished the same way.
     */
    public final void dispatchAnimationFinished(RecyclerView.ViewHolder viewHolder, boolean oldItem) {
        dispatchAnimationFinished(viewHolder);
    }

    /**
     * Implementations must eventually call dispatchMoveFinished (or dispatchAnimationFinished) for
     * the holder, and the same applies to the remove and add hooks below.
     */
    public abstract boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY);

    public abstract boolean animateRemove(RecyclerView.ViewHolder holder);

    public abstract boolean animateAdd(RecyclerView.ViewHolder holder);
}
