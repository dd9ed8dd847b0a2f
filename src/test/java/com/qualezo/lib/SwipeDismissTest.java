/*
 * Tests two parts of the quick reply popup's swipe-away. SwipeDismissHandler gets a scripted slow
 * horizontal drag and must report a start and then a dismissal or a cancel, depending on how far
 * the finger went. It must report nothing when the screen claims the touch. DismissTransition,
 * asked twice to dismiss, must finish only once. Each swipe builds its own handler over a freshly
 * laid out pane, so no state passes between cases.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The quick reply popup's swipe-away: how far a swipe must go, and dismissing once. */
@RunWith(RobolectricTestRunner.class)
public class SwipeDismissTest {

    /**
     * Records what the handler reports: every swipe event in order and how many times it asked to
     * go back; handledByScreen decides whether the touched point belongs to the screen's own
     * content.
     */
    static class Screen implements SwipeDismissHandler.Callback {
        boolean handledByScreen;
        int backRequests;
        final List<SwipeEvent> events = new ArrayList<>();

        @Override public boolean handleTouch(int x, int y) { return handledByScreen; }
        @Override public boolean isDragEnabled() { return false; }
        @Override public void onSwipeStarted() { }
        @Override public void onSlide(float percent) { }
        @Override public void onSwipeEvent(SwipeEvent event) { events.add(event); }
        @Override public void onBackRequested() { backRequests++; }
        @Override public void onAnimationEnd() { }
    }

    private static FrameLayout pane() {
        FrameLayout pane = new FrameLayout(RuntimeEnvironment.getApplication());
        // Sized to 1000 x 800 px, the width these swipe distances are judged against.
        pane.layout(0, 0, 1000, 800);
        return pane;
    }

    /** A slow swipe from x 100 to toX on a 1000 px wide pane. */
    private static void swipe(Screen screen, float toX) {
        Context context = RuntimeEnvironment.getApplication();
        SwipeDismissHandler handler = new SwipeDismissHandler(context, screen, new PaneAnimator(pane()));
        handler.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        // The moves are a second apart and the lift comes two seconds later, so the gesture is
        // slow; the middle move sits halfway, e.g. (100 + 600) / 2 = 350 for the far swipe.
        handler.onTouch(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, (100 + toX) / 2, 400, 0));
        handler.onTouch(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_MOVE, toX, 400, 0));
        handler.onTouch(MotionEvent.obtain(0, 4000, MotionEvent.ACTION_UP, toX, 400, 0));
    }

    @Test
    public void swipeRules() {
        Screen far = new Screen();
        // 500 px, half the pane's width: started then dismissed, with exactly one back request.
        swipe(far, 600);
        assertEquals(Arrays.asList(SwipeEvent.Started, SwipeEvent.Dismissed), far.events);
        assertEquals(1, far.backRequests);

        Screen near = new Screen();
        // Only 150 px: started then cancelled, and no back request.
        swipe(near, 250);
        assertEquals(Arrays.asList(SwipeEvent.Started, SwipeEvent.Cancelled), near.events);
        assertEquals(0, near.backRequests);

        Screen inside = new Screen();
        // With handleTouch answering true the screen takes the gesture, so even the far swipe
        // yields no events.
        inside.handledByScreen = true;
        swipe(inside, 600);
        assertTrue(inside.events.isEmpty());
        assertEquals(0, inside.backRequests);
    }

    @Test
    public void dismissesOnce() {
        int[] finished = new int[1];
        DismissTransition transition = new DismissTransition(new PaneAnimator(pane()), () -> finished[0]++);
        transition.dismiss(TransitionType.Fade);
        // A second dismiss, with another transition type, while the first is still running must
        // not finish the popup again.
        transition.dismiss(TransitionType.Right);
        // Moving the main looper's clock on by a second lets the running transition reach its end.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, finished[0]);
        assertTrue(transition.completed);
    }
}
