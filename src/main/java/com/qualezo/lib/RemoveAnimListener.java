/*
 * Listener for one item move animation in a RecyclerAdapter. It reports start and end to the
 * adapter, and on cancel it zeroes the translations the move used.
 */
package com.qualezo.lib;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RemoveAnimListener extends RecyclerAdapter.SwipeAnimationListener {

    public final RecyclerAdapter owner;
    public final RecyclerView.ViewHolder holder;
    /**
     * A nonzero resetX or resetY means a cancel sets that axis's translation back to 0. The x and
     * y passed to the constructor are not stored.
     */
    public final int resetX;
    public final int resetY;
    public final PropertyAnimator callback;

    public RemoveAnimListener (RecyclerAdapter owner, RecyclerView.ViewHolder holder, int x, int y, int resetX, int resetY, PropertyAnimator callback) {
        super(null);
        this.owner = owner;
        this.holder = holder;
        this.resetX = resetX;
        this.resetY = resetY;
        this.callback = callback;
    }

    @Override
    public void onAnimCancel (View view) {
        if (resetX != 0) {
            ViewCompat.setTranslationX(view, 0.0F);
        }
        if (resetY != 0) {
            ViewCompat.setTranslationY(view, 0.0F);
        }
    }

    @Override
    public void onAnimEnd (View view) {
        // Detaches itself from the animator, then reports the finished move and drops the holder
        // from moveAnimations. Only after that removal does it call dispatchFinishedWhenDone.
        callback.setListener(null);

        owner.dispatchMoveFinished(holder);
        owner.moveAnimations.remove(holder);
        owner.dispatchFinishedWhenDone();
    }

    @Override
    public void onAnimStart (View view) {
        owner.dispatchMoveStarting(holder);
    }
}
