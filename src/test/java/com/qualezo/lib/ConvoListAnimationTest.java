package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How the conversation list's item animator treats rows that appear, stay or move. */
@RunWith(RobolectricTestRunner.class)
public class ConvoListAnimationTest {

    private static RecyclerView.ViewHolder row() {
        return new RecyclerView.ViewHolder(new View(RuntimeEnvironment.getApplication())) {
        };
    }

    private static RecyclerView.ItemAnimator.ItemHolderInfo at(int left, int top) {
        RecyclerView.ItemAnimator.ItemHolderInfo info = new RecyclerView.ItemAnimator.ItemHolderInfo();
        info.left = left;
        info.top = top;
        return info;
    }

    /** A row without a pre-layout place fades in; while animations are refused it shows at once. */
    @Test
    public void appearingRowFadesInOnlyWhileAllowed() {
        RecyclerAdapter animator = new RecyclerAdapter(() -> true);
        RecyclerView.ViewHolder holder = row();
        assertTrue(animator.animateAppearance(holder, null, at(0, 100)));
        assertEquals(0f, holder.itemView.getAlpha(), 0f);
        assertTrue(animator.isRunning());

        animator.endAnimations();
        assertFalse(animator.isRunning());
        assertEquals(1f, holder.itemView.getAlpha(), 0f);

        RecyclerAdapter refusing = new RecyclerAdapter(() -> false);
        RecyclerView.ViewHolder other = row();
        assertFalse(refusing.animateAppearance(other, null, at(0, 100)));
        assertEquals(1f, other.itemView.getAlpha(), 0f);
        assertFalse(refusing.isRunning());
    }

    /** A row that keeps its place is not animated; one that moved starts from its old place. */
    @Test
    public void persistingRowSlidesOnlyWhenItMoved() {
        RecyclerAdapter animator = new RecyclerAdapter(() -> true);
        RecyclerView.ViewHolder still = row();
        assertFalse(animator.animatePersistence(still, at(0, 50), at(0, 50)));
        assertFalse(animator.isRunning());

        RecyclerView.ViewHolder moved = row();
        assertTrue(animator.animatePersistence(moved, at(0, 50), at(0, 150)));
        assertEquals(-100f, moved.itemView.getTranslationY(), 0f);

        animator.runPendingAnimations();
        animator.endAnimations();
        assertEquals(0f, moved.itemView.getTranslationY(), 0f);
        assertFalse(animator.isRunning());
    }

    /** A row that is not removed but leaves its place is moved, not faded out. */
    @Test
    public void disappearingRowThatMovedIsAMove() {
        RecyclerAdapter animator = new RecyclerAdapter(() -> true);
        RecyclerView.ViewHolder holder = row();
        assertTrue(animator.animateDisappearance(holder, at(0, 0), at(0, 80)));
        assertEquals(1, animator.pendingMoves.size());
        assertTrue(animator.pendingRemovals.isEmpty());

        RecyclerView.ViewHolder gone = row();
        assertTrue(animator.animateDisappearance(gone, at(0, 0), at(0, 0)));
        assertEquals(1, animator.pendingRemovals.size());
    }
}
