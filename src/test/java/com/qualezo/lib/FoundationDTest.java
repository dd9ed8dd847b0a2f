/*
 * Covers small runtime helpers. SuppressionRecorder groups suppressed exceptions under their
 * primary, OrderedItemComparator orders items, StringList is a read-only list, and TaskRunner
 * drains tasks on a supplied executor. MainThreadExecutor2 and Heartbeat post to the main looper,
 * DelegatingViewVisitor walks ViewRegistry's root views, and IntervalTracker records intervals.
 * Work queued on the main looper runs only when a test idles it through Robolectric's shadow.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.TimeUnit;

/** Suppression records, ordering, read-only lists, serial tasks and main-thread ticks. */
@RunWith(RobolectricTestRunner.class)
public class FoundationDTest {

    @Test
    public void suppressionRecorderKeepsSuppressedPerPrimaryAndRejectsBadInput() {
        SuppressionRecorder recorder = new SuppressionRecorder();
        Throwable primary = new Exception("primary");
        Throwable first = new Exception("first");
        Throwable second = new Exception("second");
        recorder.addSuppressed(primary, first);
        recorder.addSuppressed(primary, second);

        // Both suppressed exceptions are kept in the order added under one entry for the primary.
        // The lookup builds a new WeakThrowableKey for the same primary, so keys must compare by
        // the wrapped throwable.
        assertEquals(1, recorder.seen.map.size());
        assertEquals(Arrays.asList(first, second),
                recorder.seen.map.get(new WeakThrowableKey(primary, null)));
        try {
            // Suppressing an exception by itself and suppressing null are both rejected.
            recorder.addSuppressed(primary, primary);
            fail("self suppression");
        } catch (IllegalArgumentException expected) {
            // expected
        }
        try {
            recorder.addSuppressed(primary, null);
            fail("null suppressed");
        } catch (NullPointerException expected) {
            // expected
        }
    }

    @Test
    public void orderedItemsSortByPrimaryAscendingThenSecondaryDescending() {
        OrderedItem a = new OrderedItem(2, 1);
        OrderedItem b = new OrderedItem(1, 1);
        OrderedItem c = new OrderedItem(2, 5);
        List<OrderedItem> items = new ArrayList<OrderedItem>(Arrays.asList(a, b, c));
        // Primary ascending puts b (primary 1) first. Between a and c, both primary 2, the larger
        // secondary 5 comes first, so c precedes a.
        Collections.sort(items, new OrderedItemComparator());
        assertEquals(Arrays.asList(b, c, a), items);
    }

    @Test
    public void stringListIteratesButRefusesChanges() {
        StringList list = new StringList(new ArrayList<String>(Arrays.asList("x", "y")));
        // Starting at index 1 the iterator yields y; iterator remove and list add both throw, and
        // the size stays 2.
        ListIterator<String> iterator = list.listIterator(1);
        assertEquals("y", iterator.next());
        try {
            iterator.remove();
            fail("remove");
        } catch (UnsupportedOperationException expected) {
            // expected
        }
        try {
            list.add("z");
            fail("add");
        } catch (UnsupportedOperationException expected) {
            // expected
        }
        assertEquals(2, list.size());
    }

    @Test
    public void taskRunnerRunsTasksInOrderAndGoesOnAfterAFailure() {
        final List<Runnable> scheduled = new ArrayList<Runnable>();
        // The executor only records the runnables it is given, so the test decides when each drain
        // runs.
        TaskRunner runner = new TaskRunner(scheduled::add);
        final List<String> ran = new ArrayList<String>();
        runner.submit(() -> ran.add("a"));
        runner.submit(() -> {
            throw new IllegalStateException("boom");
        });
        runner.submit(() -> ran.add("c"));

        // Only one drain is started while work is pending.
        assertEquals(1, scheduled.size());
        // One drain runs all three tasks, and the exception from the second one does not stop c.
        scheduled.get(0).run();
        assertEquals(Arrays.asList("a", "c"), ran);

        runner.submit(() -> ran.add("d"));
        // A task submitted after the queue has emptied starts a second drain.
        assertEquals(2, scheduled.size());
        scheduled.get(1).run();
        assertEquals(Arrays.asList("a", "c", "d"), ran);
    }

    @Test
    public void mainThreadExecutorQueuesInsteadOfRunningInline() {
        final List<String> ran = new ArrayList<String>();
        // execute posts to the main looper even when called on it, so nothing runs until the
        // looper is idled.
        MainThreadExecutor2.INSTANCE.execute(() -> ran.add("run"));
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("run"), ran);
    }

    @Test
    public void heartbeatTicksEvery200MsUntilStopped() {
        final List<Integer> ticks = new ArrayList<Integer>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                ticks.add(msg.what);
            }
        };
        Heartbeat.start(handler);
        shadowOf(Looper.getMainLooper()).idle();
        // One tick arrives at once, and 400 ms more at the 200 ms interval adds two, each with
        // what 0.
        assertEquals(1, ticks.size());
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList(0, 0, 0), ticks);

        // After stop, a further second of looper time brings no new ticks.
        Heartbeat.stop();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(3, ticks.size());
    }

    @Test
    public void delegatingVisitorWalksEveryRegisteredRootView() throws Exception {
        ViewProcessor boundsOnly = new ViewProcessor() {
            @Override
            public JSONObject getState(View view) {
                // Each view's state holds only its bounds, built from its width and height.
                return JsonStates.forBounds(0, 0, view.getWidth(), view.getHeight());
            }

            @Override
            public void visitViews(View view, JSONObject state, ChildVisitor visitor, boolean visible) {
                if (view instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) view;
                    for (int i = 0; i < group.getChildCount(); i++) {
                        visitor.visit(group.getChildAt(i), this, state);
                    }
                }
            }
        };
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        root.addView(new View(root.getContext()));
        root.addView(new View(root.getContext()));
        // The root is registered so the visitor finds it, and it is removed in finally so it does
        // not stay registered if an assertion fails.
        ViewRegistry.INSTANCE.addRootView(root);
        try {
            DelegatingViewVisitor visitor = new DelegatingViewVisitor(boundsOnly);
            // Given a null view, the visitor yields a top-level state whose childViews here hold
            // one entry, for the registered FrameLayout; that entry in turn holds the root's two
            // children.
            JSONObject top = visitor.getState(null);
            visitor.visitViews(null, top, new ViewWalker(), true);

            assertEquals(1, top.getJSONArray("childViews").length());
            JSONObject rootState = top.getJSONArray("childViews").getJSONObject(0);
            assertEquals(2, rootState.getJSONArray("childViews").length());
        } finally {
            ViewRegistry.INSTANCE.removeRootView(root);
        }
    }

    @Test
    public void intervalTrackerReportsTrackingAndClosesTheOpenIntervalOnce() {
        final List<Boolean> changes = new ArrayList<Boolean>();
        IntervalTracker tracker = new IntervalTracker(changes::add, new ElapsedTimer());
        tracker.start();
        tracker.stop();
        // The end time from the first stop is kept to compare against after the second stop.
        long end = tracker.get(0).endTime;
        tracker.stop();

        // start reports true and each stop reports false. The second stop adds no interval and
        // leaves the first interval's end time, which is not -1, unchanged.
        assertEquals(Arrays.asList(true, false, false), changes);
        assertEquals(1, tracker.count());
        assertEquals(end, tracker.get(0).endTime);
        assertTrue(end != -1);
    }
}
