/*
 * Each animate call ends any earlier animation of its row, then either reports the row finished at
 * once or queues it in one of the four pending lists. runPendingAnimations starts the queued
 * removals, copies the other pending lists into batches and posts a task for each batch on one of
 * the rows' views, delayed by the steps that must come first. A batch stays in its list in
 * movesList, changesList or additionsList until its task takes it out. A row whose animator has
 * started sits in one of the four running lists. isRunning checks all eleven lists, so the final
 * "all finished" call only goes out once each of them is empty. endAnimation and endAnimations put
 * every row they find back at alpha 1 and translation 0 and report it finished, pending, batched
 * or running alike.
 */
package com.qualezo.lib;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The item animator of the app's lists: removed rows fade out, then the others slide to their new
 * places while changed rows cross-fade, then added rows fade in. Animations only run while the
 * {@link ItemPolicy} allows them; otherwise every change shows at once.
 */
public class RecyclerAdapter extends BaseItemAnimator {

    /**
     * Read at the moment each request arrives. When it says no, the row is reported finished right
     * away and false is returned, so nothing is queued for it.
     */
    public final ItemPolicy policy;

    /**
     * Requests collected since the last runPendingAnimations. They are filled by the animate calls
     * and emptied, by copying, in runPendingAnimations.
     */
    public final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    public final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    public final List<MoveInfo> pendingMoves = new ArrayList<>();
    public final List<ChangeInfo> pendingChanges = new ArrayList<>();

    /**
     * Rows whose animator has been started. Each is added just before its start, so isRunning
     * already counts it while the animation runs.
     */
    public final List<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();
    public final List<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();
    public final List<RecyclerView.ViewHolder> moveAnimations = new ArrayList<>();
    public final List<RecyclerView.ViewHolder> changeAnimations = new ArrayList<>();

    /** Batches handed to runPendingAnimations that wait for the removals to end. */
    public final List<ArrayList<MoveInfo>> movesList = new ArrayList<>();
    public final List<ArrayList<ChangeInfo>> changesList = new ArrayList<>();
    public final List<ArrayList<RecyclerView.ViewHolder>> additionsList = new ArrayList<>();

    public RecyclerAdapter(ItemPolicy policy) {
        this.policy = policy;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Settles any earlier animation of this row first, so it never sits in two lists at once
        // with conflicting alpha or translation.
        endAnimation(holder);
        if (!policy.isAllowed()) {
            dispatchRemoveFinished(holder);
            return false;
        }
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        if (!policy.isAllowed()) {
            dispatchAddFinished(holder);
            return false;
        }
        // Hidden now so the new row stays invisible while it waits behind removals and moves.
        // animateAddImpl later fades it to 1.
        holder.itemView.setAlpha(0f);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // fromX and fromY are layout positions. Adding the current translation gives where the
        // view is really drawn: a row laid out at 100 but translated by 20 mid-slide starts from
        // 120. This has to happen before endAnimation, which resets the translation of a pending
        // move to 0.
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        endAnimation(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        // Nothing to slide, or animations are off: the move is reported finished at once and not
        // queued.
        if ((deltaX == 0 && deltaY == 0) || !policy.isAllowed()) {
            dispatchMoveFinished(holder);
            return false;
        }
        // The view starts where it was and slides to its laid out place.
        view.setTranslationX(-deltaX);
        view.setTranslationY(-deltaY);
        pendingMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
            int fromX, int fromY, int toX, int toY) {
        // The same holder on both sides means the row is kept and only moves, so it takes the
        // plain move path.
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY);
        }
        // Saved before endAnimation can reset them, then put back below, so the old row fades from
        // exactly where it appears now.
        float prevTranslationX = oldHolder.itemView.getTranslationX();
        float prevTranslationY = oldHolder.itemView.getTranslationY();
        float prevAlpha = oldHolder.itemView.getAlpha();
        endAnimation(oldHolder);
        if (!policy.isAllowed()) {
            // The old side is reported with true and the new side with false, matching the oldItem
            // flag used everywhere else.
            dispatchAnimationFinished(oldHolder, true);
            if (newHolder != null) {
                endAnimation(newHolder);
                dispatchAnimationFinished(newHolder, false);
            }
            return false;
        }
        // The old row's current offset is taken off. Going from 0 to 100 while the old row is
        // already offset by 30 gives 70, so the new row, laid out at 100 and offset by -70, starts
        // at 30, right where the old row is drawn.
        int deltaX = (int) (toX - fromX - prevTranslationX);
        int deltaY = (int) (toY - fromY - prevTranslationY);
        oldHolder.itemView.setTranslationX(prevTranslationX);
        oldHolder.itemView.setTranslationY(prevTranslationY);
        oldHolder.itemView.setAlpha(prevAlpha);
        if (newHolder != null) {
            endAnimation(newHolder);
            newHolder.itemView.setTranslationX(-deltaX);
            newHolder.itemView.setTranslationY(-deltaY);
            // The new row starts invisible on top of the old one. animateChangeImpl brings its
            // offset to 0 and its alpha to 1.
            newHolder.itemView.setAlpha(0f);
        }
        pendingChanges.add(new ChangeInfo(oldHolder, newHolder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public void runPendingAnimations() {
        // Taken before the pending lists are cleared, because the delays below depend on which
        // kinds of work were queued.
        boolean removals = !pendingRemovals.isEmpty();
        boolean moves = !pendingMoves.isEmpty();
        boolean changes = !pendingChanges.isEmpty();
        boolean additions = !pendingAdditions.isEmpty();
        if (!removals && !moves && !changes && !additions) {
            return;
        }
        // Removals wait for nothing and start right away.
        for (RecyclerView.ViewHolder holder : pendingRemovals) {
            animateRemoveImpl(holder);
        }
        pendingRemovals.clear();

        // With removal, move and change durations of 120, 250 and 180 ms, moves and changes start
        // at 120 ms and additions at 120 + max(250, 180) = 370 ms. With no removals, moves and
        // changes start at once.
        long removeDuration = removals ? getRemoveDuration() : 0;
        // Copied so that requests arriving before the delayed tasks run go into the cleared
        // pending lists, not into these batches.
        final ArrayList<MoveInfo> moveBatch = new ArrayList<>(pendingMoves);
        pendingMoves.clear();
        final ArrayList<ChangeInfo> changeBatch = new ArrayList<>(pendingChanges);
        pendingChanges.clear();
        final ArrayList<RecyclerView.ViewHolder> addBatch = new ArrayList<>(pendingAdditions);
        pendingAdditions.clear();
        // Null only when moves, changes and additions are all empty, that is, when only removals
        // were queued, and those have already started.
        View view = firstView(moveBatch, changeBatch, addBatch);
        if (view == null) {
            return;
        }
        // Each batch task runs its batch, then drops it from its list.
        if (moves) {
            movesList.add(moveBatch);
            runAfter(view, removeDuration, new PendingEntriesRunnable(this, moveBatch));
        }
        if (changes) {
            changesList.add(changeBatch);
            runAfter(view, removeDuration, new RemoveItemsTask(this, changeBatch));
        }
        if (additions) {
            additionsList.add(addBatch);
            // Additions wait for the removals and then for the longer of the move and change
            // steps. A kind that was not queued adds 0 to the delay.
            long addDelay = removeDuration + Math.max(moves ? getMoveDuration() : 0, changes ? getChangeDuration() : 0);
            runAfter(view, addDelay, new ViewHolderRemovalTask(this, addBatch));
        }
    }

    /** A view of the batch to post the later steps on; null when nothing is left to run. */
    public final View firstView(List<MoveInfo> moves, List<ChangeInfo> changes, List<RecyclerView.ViewHolder> adds) {
        // Any row of the batch will do as a host for posting. Moves come first, then changes, then
        // additions.
        if (!moves.isEmpty()) {
            return moves.get(0).holder.itemView;
        }
        if (!changes.isEmpty()) {
            ChangeInfo change = changes.get(0);
            // The old side may already have been cleared by endChanges, in which case the new side
            // is used.
            return (change.holder != null ? change.holder : change.viewHolder).itemView;
        }
        return adds.isEmpty() ? null : adds.get(0).itemView;
    }

    public final void runAfter(View view, long delay, Runnable step) {
        if (view == null) {
            return;
        }
        // A zero delay runs the step at once, inside runPendingAnimations itself.
        if (delay <= 0) {
            step.run();
        }
        else {
            // Runs on the view's animation timing, on the next frame after the delay.
            view.postOnAnimationDelayed(step, delay);
        }
    }

    public final void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        final ViewPropertyAnimator animator = holder.itemView.animate();
        removeAnimations.add(holder);
        // Only alpha goes to 0; the row keeps its place while it fades.
        animator.setDuration(getRemoveDuration()).alpha(0f)
                .setListener(new RemoveAnimatorListener(this, holder, animator, holder.itemView)).start();
    }

    public final void animateAddImpl(final RecyclerView.ViewHolder holder) {
        final ViewPropertyAnimator animator = holder.itemView.animate();
        addAnimations.add(holder);
        // Fades from the alpha 0 that animateAdd set.
        animator.setDuration(getAddDuration()).alpha(1f)
                .setListener(new ViewRemoveAnimatorListener(this, holder, holder.itemView, animator)).start();
    }

    public final void animateMoveImpl(final RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        // Only the axes that moved are animated back to 0, from the negative offset that
        // animateMove set. The deltas go to the listener.
        final int deltaX = toX - fromX;
        final int deltaY = toY - fromY;
        final PropertyAnimator animator = new PropertyAnimator(holder.itemView);
        if (deltaX != 0) {
            animator.translationX(0f);
        }
        if (deltaY != 0) {
            animator.translationY(0f);
        }
        moveAnimations.add(holder);
        animator.setDuration(getMoveDuration())
                .setListener(new RemoveAnimListener(this, holder, fromX, fromY, deltaX, deltaY, animator)).start();
    }

    /** The old row fades out towards the new place while the new row fades in there. */
    public final void animateChangeImpl(ChangeInfo change) {
        RecyclerView.ViewHolder oldHolder = change.holder;
        RecyclerView.ViewHolder newHolder = change.viewHolder;
        if (oldHolder != null) {
            // The old row's translation shifts by the distance to the new place while its alpha
            // drops to 0.
            PropertyAnimator oldAnimator = new PropertyAnimator(oldHolder.itemView).setDuration(getChangeDuration());
            changeAnimations.add(oldHolder);
            oldAnimator.translationX(change.toX - change.fromX).translationY(change.toY - change.fromY).alpha(0f);
            oldAnimator.setListener(new TransitionEndListener(this, change, oldAnimator)).start();
        }
        if (newHolder != null) {
            PropertyAnimator newAnimator = new PropertyAnimator(newHolder.itemView);
            changeAnimations.add(newHolder);
            // Both sides use the change duration, so the cross-fade of the old and new row starts
            // and ends together.
            newAnimator.translationX(0f).translationY(0f).setDuration(getChangeDuration()).alpha(1f);
            newAnimator.setListener(new SwipeReturnListener(this, change, newAnimator, newHolder.itemView)).start();
        }
    }

    /** Called with a change animation's end: oldItem tells whether it was the row going away. */
    public final void dispatchChangeFinished(RecyclerView.ViewHolder holder, boolean oldItem) {
        dispatchAnimationFinished(holder, oldItem);
    }

    public final void onChangeFinished(RecyclerView.ViewHolder holder, boolean oldItem) {
        dispatchAnimationFinished(holder, oldItem);
    }

    public final void onChangeStarted(RecyclerView.ViewHolder holder, boolean oldItem) {
        dispatchChangeStarting(holder, oldItem);
    }

    public final void dispatchMoveStarting(RecyclerView.ViewHolder holder) {
        onMoveStarting(holder);
    }

    /** Tells RecyclerView that all animations have ended, once none is pending or running. */
    public final void dispatchFinishedWhenDone() {
        // Since isRunning also counts the waiting batches and the running rows, this sends nothing
        // until the last of them is settled.
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    public final void onAllFinished() {
        // Unlike dispatchFinishedWhenDone, this reports the end whatever is still queued or
        // running.
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        // The batch lists are counted because between runPendingAnimations and the delayed tasks
        // the pending lists are already empty, yet work is still waiting.
        return !pendingAdditions.isEmpty() || !pendingChanges.isEmpty() || !pendingMoves.isEmpty()
                || !pendingRemovals.isEmpty() || !moveAnimations.isEmpty() || !removeAnimations.isEmpty()
                || !addAnimations.isEmpty() || !changeAnimations.isEmpty()
                || !movesList.isEmpty() || !changesList.isEmpty() || !additionsList.isEmpty();
    }

    /** Stops the holder's animation and puts its view back as laid out. */
    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        view.animate().cancel();
        // A row can be in the pending lists or in a waiting batch, so both places are searched.
        endMoves(pendingMoves, holder);
        endChanges(pendingChanges, holder);
        // A removal that never started: the row is made fully visible again and reported removed.
        if (pendingRemovals.remove(holder)) {
            view.setAlpha(1f);
            dispatchRemoveFinished(holder);
        }
        if (pendingAdditions.remove(holder)) {
            view.setAlpha(1f);
            dispatchAddFinished(holder);
        }
        // Walks backwards so that removing an emptied batch does not skip the next one.
        for (int i = changesList.size() - 1; i >= 0; i--) {
            endChanges(changesList.get(i), holder);
            if (changesList.get(i).isEmpty()) {
                changesList.remove(i);
            }
        }
        for (int i = movesList.size() - 1; i >= 0; i--) {
            endMoves(movesList.get(i), holder);
            if (movesList.get(i).isEmpty()) {
                movesList.remove(i);
            }
        }
        for (int i = additionsList.size() - 1; i >= 0; i--) {
            ArrayList<RecyclerView.ViewHolder> batch = additionsList.get(i);
            // An addition still waiting in a batch: the alpha 0 from animateAdd is undone before
            // the row is reported added.
            if (batch.remove(holder)) {
                view.setAlpha(1f);
                dispatchAddFinished(holder);
            }
            if (batch.isEmpty()) {
                additionsList.remove(i);
            }
        }
        // Running animations finish through their listeners when cancelled above.
        dispatchFinishedWhenDone();
    }

    /** Ends the holder's moves in moves, taking each out. */
    private void endMoves(List<MoveInfo> moves, RecyclerView.ViewHolder holder) {
        // Walks backwards so remove(i) never shifts an entry that has not been visited yet.
        for (int i = moves.size() - 1; i >= 0; i--) {
            if (moves.get(i).holder == holder) {
                holder.itemView.setTranslationX(0f);
                holder.itemView.setTranslationY(0f);
                dispatchMoveFinished(holder);
                moves.remove(i);
            }
        }
    }

    /** Ends the holder's side of each change in changes, taking out a change with neither side left. */
    private void endChanges(List<ChangeInfo> changes, RecyclerView.ViewHolder holder) {
        for (int i = changes.size() - 1; i >= 0; i--) {
            ChangeInfo change = changes.get(i);
            if (change.holder == holder || change.viewHolder == holder) {
                // The side decides the oldItem flag and which field is cleared. The change stays
                // in the list while its other side still waits.
                boolean oldItem = change.holder == holder;
                holder.itemView.setAlpha(1f);
                holder.itemView.setTranslationX(0f);
                holder.itemView.setTranslationY(0f);
                dispatchAnimationFinished(holder, oldItem);
                if (oldItem) {
                    change.holder = null;
                }
                else {
                    change.viewHolder = null;
                }
                if (change.holder == null && change.viewHolder == null) {
                    changes.remove(i);
                }
            }
        }
    }

    @Override
    public void endAnimations() {
        // Iterates over copies because endAnimation removes entries from these same lists as it
        // goes.
        for (MoveInfo move : new ArrayList<>(pendingMoves)) {
            endAnimation(move.holder);
        }
        for (ChangeInfo change : new ArrayList<>(pendingChanges)) {
            if (change.holder != null) {
                endAnimation(change.holder);
            }
            if (change.viewHolder != null) {
                endAnimation(change.viewHolder);
            }
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemovals)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdditions)) {
            endAnimation(holder);
        }
        // Batches still waiting for the removals end where laid out; their tasks then find them empty.
        for (ArrayList<MoveInfo> batch : movesList) {
            for (MoveInfo move : batch) {
                move.holder.itemView.setTranslationX(0f);
                move.holder.itemView.setTranslationY(0f);
                dispatchMoveFinished(move.holder);
            }
            batch.clear();
        }
        movesList.clear();
        for (ArrayList<ChangeInfo> batch : changesList) {
            for (ChangeInfo change : batch) {
                for (RecyclerView.ViewHolder holder : new RecyclerView.ViewHolder[] {change.holder, change.viewHolder}) {
                    if (holder != null) {
                        holder.itemView.setAlpha(1f);
                        holder.itemView.setTranslationX(0f);
                        holder.itemView.setTranslationY(0f);
                        // True for the row going away, false for the new row, as in endChanges.
                        dispatchAnimationFinished(holder, holder == change.holder);
                    }
                }
            }
            batch.clear();
        }
        changesList.clear();
        for (ArrayList<RecyclerView.ViewHolder> batch : additionsList) {
            for (RecyclerView.ViewHolder holder : batch) {
                // Undoes the alpha 0 from animateAdd.
                holder.itemView.setAlpha(1f);
                dispatchAddFinished(holder);
            }
            batch.clear();
        }
        additionsList.clear();
        // All running rows are gathered into one list first, so the cancel loop iterates a copy
        // rather than the tracked lists.
        List<RecyclerView.ViewHolder> running = new ArrayList<>();
        running.addAll(removeAnimations);
        running.addAll(addAnimations);
        running.addAll(moveAnimations);
        running.addAll(changeAnimations);
        for (RecyclerView.ViewHolder holder : running) {
            holder.itemView.animate().cancel();
        }
        // An animation cancelled before it started tells no listener: finish its row here.
        for (RecyclerView.ViewHolder holder : running) {
            // The non-short-circuit | removes the row from every running list it is in, not only
            // the first match.
            if (removeAnimations.remove(holder) | addAnimations.remove(holder)
                    | moveAnimations.remove(holder) | changeAnimations.remove(holder)) {
                View view = holder.itemView;
                view.setAlpha(1f);
                view.setTranslationX(0f);
                view.setTranslationY(0f);
                dispatchAnimationFinished(holder);
            }
        }
        dispatchFinishedWhenDone();
    }

    /** Says whether the list may animate its changes now. */
    public interface ItemPolicy {
        /**
         * Checked once for each row request, so a change in its answer applies from the next
         * request on.
         */
        boolean isAllowed();
    }

    /** One row's pending slide. */
    public static class MoveInfo {
        public final RecyclerView.ViewHolder holder;
        public final int fromX;
        public final int fromY;
        public final int toX;
        public final int toY;

        public MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    /** One pending change: {@link #holder} is the row going away, {@link #viewHolder} the new one. */
    public static class ChangeInfo {
        /**
         * Not final: endChanges sets a side to null once that side is finished early, and the
         * change is dropped when both are null.
         */
        public RecyclerView.ViewHolder holder;
        public RecyclerView.ViewHolder viewHolder;
        public final int fromX;
        public final int fromY;
        public final int toX;
        public final int toY;

        public ChangeInfo(RecyclerView.ViewHolder holder, RecyclerView.ViewHolder viewHolder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.viewHolder = viewHolder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    /**
     * Hears one row's animation. The start, end and cancel calls pass on to
     * {@link #onAnimStart}, {@link #onAnimEnd} and {@link #onAnimCancel}, which do nothing unless
     * overridden.
     */
    public abstract static class SwipeAnimationListener implements PropertyAnimator.Listener {
        /** The row animated; may be null. */
        public final RecyclerView.ViewHolder target;

        public SwipeAnimationListener(RecyclerView.ViewHolder target) {
            this.target = target;
        }

        @Override
        public void onAnimationStart(View view) {
            onAnimStart(view);
        }

        @Override
        public void onAnimationEnd(View view) {
            onAnimEnd(view);
        }

        @Override
        public void onAnimationCancel(View view) {
            onAnimCancel(view);
        }

        /**
         * Hooks for subclasses. The three Animator callbacks above only forward to them.
         */
        public void onAnimStart(View view) {
        }

        public void onAnimEnd(View view) {
        }

        public void onAnimCancel(View view) {
        }
    }
}
