/*
 * Exercises client internals of the Play services library directly against the Robolectric
 * application, running the main looper by hand where work is posted to it. The tests cover service
 * bindings shared between connections, resolution intents chosen by error code, and reading a
 * sign-in account from a parcel. They also cover null-rejecting immutable lists and their views,
 * task continuations, and the smart reply predictor when no model loads.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.predictondevice.ReplyContextElement;
import com.google.android.gms.predictondevice.SmartReplyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Play services client internals: service binding, resolution intents, parcels, immutable lists, tasks, smart reply. */
@RunWith(RobolectricTestRunner.class)
public class PlayServicesTest {

    /**
     * Counts onServiceConnected calls, so a test can see whether a connection heard of the binding
     * and how often.
     */
    private static final class CountingConnection implements ServiceConnection {
        int connected;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            connected++;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    @Test
    public void connectionsShareOneBindingThatIsDroppedAfterTheLastLeaves() {
        Context context = RuntimeEnvironment.getApplication();
        ServiceConnectionSupervisor supervisor = new ConnectionSupervisorImpl(context);
        ConnectionSupervisor.ServiceKey key = new ConnectionSupervisor.ServiceKey("com.google.android.gms.test.START", "com.google.android.gms", 129);
        CountingConnection first = new CountingConnection();
        CountingConnection second = new CountingConnection();

        assertTrue(supervisor.bindService(key, first, "test"));
        // The looper is drained before checking, so a callback posted to it has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, first.connected);
        // A second connection joins the live binding and hears of it at once.
        assertTrue(supervisor.bindService(key, second, "test"));
        assertEquals(1, second.connected);
        try {
            // Joining again with a connection that is already bound throws IllegalStateException.
            supervisor.bindService(key, first, "test");
            fail("a connection may join only once");
        } catch (IllegalStateException expected) {
        }

        supervisor.unbindService(key, first, "test");
        supervisor.unbindService(key, second, "test");
        // The binding is expected to be gone only after the main looper has run five seconds past
        // the last unbind. A third unbind then finds no status for the key and throws.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        try {
            supervisor.unbindService(key, second, "test");
            fail("the binding should be gone");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().startsWith("Nonexistent connection status"));
        }
    }

    @Test
    public void resolutionIntentsFollowTheErrorCode() {
        Context context = RuntimeEnvironment.getApplication();
        PlayServicesUtil util = PlayServicesUtil.INSTANCE;

        Intent market = util.getResolutionIntent(context, 2, "maps");
        String uri = market.getData().toString();
        assertTrue(uri, uri.contains("com.google.android.gms"));
        // Code 2 gives a market URI that names the Play services package. It also carries a tag
        // made of gcore_, the library version, the caller's "maps", the app package and a further
        // part that the test leaves open.
        assertTrue(uri, uri.contains("gcore_" + PlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION + "-maps-" + context.getPackageName() + "-"));

        Intent details = util.getResolutionIntent(context, 3, null);
        // Code 3 gives the app details URI of the Play services package.
        assertEquals("package:com.google.android.gms", details.getData().toString());

        // Code 9 has no resolution, so both the intent and the pending intent are null.
        assertNull(util.getResolutionIntent(context, 9, null));
        assertNull(util.getErrorPendingIntent(context, 9, 0));
    }

    @Test
    public void signInAccountIsReadBackFromItsParcel() {
        GoogleSignInAccount account = GoogleSignInAccount.createDefault();
        Parcel parcel = Parcel.obtain();
        account.writeToParcel(parcel, 0);
        // The int written after the account lets the test check that reading the account takes
        // exactly its bytes, which leaves 4242 next.
        parcel.writeInt(4242);
        // Rewinds so that reading starts at the account.
        parcel.setDataPosition(0);

        GoogleSignInAccount read = (GoogleSignInAccount) new GoogleSignInAccountCreator().createFromParcel(parcel);

        assertEquals(account, read);
        assertEquals(account.getAccount(), read.getAccount());
        assertEquals(4242, parcel.readInt());
        parcel.recycle();
    }

    @Test
    public void immutableListsRejectNullsAndBehaveAsLists() {
        try {
            ImmutableList2.of("a", null, "c");
            fail("null accepted");
        } catch (NullPointerException expected) {
            // The message names the index of the first null, which is 1 here.
            assertEquals("at index 1", expected.getMessage());
        }

        ImmutableList2<String> list = ImmutableList2.of("a", "b", "c", "d", "e");
        ImmutableList2<String> middle = list.subList(1, 4);
        assertEquals(Arrays.asList("b", "c", "d"), middle);
        // Sub-list bounds are relative to the view, so 1 to 2 of [b, c, d] is [c].
        assertEquals(new ArrayList<>(Arrays.asList("c")), middle.subList(1, 2));
        // A sub-list spanning the whole list returns the list itself.
        assertSame(list, list.subList(0, 5));
        assertTrue(list.subList(2, 2).isEmpty());
        // The hash follows the List contract, so it equals that of any list with the same elements
        // in the same order.
        assertEquals(Arrays.asList("a", "b", "c", "d", "e").hashCode(), list.hashCode());

        List<String> backwards = new ArrayList<>();
        // Starting at 3, the size of the view, places the iterator after the last element, so
        // previous walks d, c, b.
        java.util.ListIterator<String> it = middle.listIterator(3);
        while (it.hasPrevious()) {
            backwards.add(it.previous());
        }
        assertEquals(Arrays.asList("d", "c", "b"), backwards);
        try {
            list.add("f");
            fail("immutable list changed");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void continuationsFollowTheTaskTheyStart() {
        Continuation<String> first = new Continuation<>();
        // With Runnable::run as the executor, the follow-up runs on whichever thread hands it
        // over. It turns "done" into a completed result of "done!".
        AsyncResult chained = first.continueWithTask(Runnable::run, value -> Logger2.completedResult(value + "!"));
        assertFalse(chained.isComplete());

        first.setResult("done");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("done!", chained.getResult());
        // A completed task keeps its first result, so trySetResult reports false.
        assertFalse(first.trySetResult("again"));

        // The runnable that follows a started task: a continuation giving null fails the result,
        // a wrapped failure is unwrapped.
        Continuation<Object> broken = new Continuation<>();
        // Run by hand against the completed first task, a continuation that returns null fails its
        // target with this message.
        new ContinuationRunnable(new ContinuationHolder(task -> null, broken), first).run();
        assertEquals("Continuation returned null", broken.getException().getMessage());
        Continuation<Object> failed = new Continuation<>();
        IllegalStateException cause = new IllegalStateException("no model");
        new ContinuationRunnable(new ContinuationHolder(task -> {
            throw new WrappedException(cause);
        }, failed), first).run();
        // The stored exception is the wrapped cause itself, not the wrapper.
        assertSame(cause, failed.getException());
    }

    @Test
    public void predictorWithoutItsModelAnswersWithAnEngineError() {
        Context context = RuntimeEnvironment.getApplication();
        List<LogEventType> logged = new ArrayList<>();
        SmartReplyPredictor predictor = new SmartReplyPredictor(context, new ConfigProvider(context), (event, type) -> logged.add(type));

        // loadModel reports false, and the suggestions below then come back with an engine error
        // status and no replies.
        assertFalse(predictor.loadModel());
        SmartReplyResult result = predictor.suggestReplies(
                Arrays.asList(new ReplyContextElement("Are you coming?", 1, 0L)), new SuggestOptions(3, null));

        assertEquals(SmartReplyResult.STATUS_ENGINE_ERROR, result.a());
        assertNull(result.b());
        // The built-in blacklists stand while no configuration has been fetched.
        assertEquals("(?i).*amber alert.*,(?i).*http.*|.*www.*", predictor.remoteConfig.getString("nl_smartreply_input_regex_blacklist"));
        // Nothing is pushed to a model that is not loaded.
        predictor.applyBlacklists();
        // The logger lambda records each event type, so an empty list shows that nothing was
        // logged.
        assertTrue(logged.isEmpty());
    }
}
