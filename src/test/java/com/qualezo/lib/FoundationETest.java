/*
 * Tests a range of app services: AppInfo server addresses and their override property, permission
 * checks that raise ActionErrorException, empty data sources and cursors, and HandlerTask. It also
 * covers ExperimentInfo parsing, EncodingAlphabet, vCard parsing with two stream parsers, and
 * EventBus thread modes, ordering and default instance. Tests that change process-wide state, the
 * server system property and the default bus, reset it in finally blocks so later tests see it
 * unset.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.cung.gintext.hollow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Event bus threads, server addresses, permission checks, empty sources, handler tasks and experiment descriptions. */
@RunWith(RobolectricTestRunner.class)
public class FoundationETest {

    @Test
    public void everyServerIsOnThisMachineUnlessTheSettingMovesIt() {
        // With the property cleared every address points at the loopback host; setting it moves
        // all of them to the given base.
        System.clearProperty(AppInfo.SERVER_PROPERTY);
        for (String url : new String[] {AppInfo.getLicenseUrl(), AppInfo.getCrashReportUrl(),
                AppInfo.getProvidersUrl(false), AppInfo.getErrorReportUrl(), AppInfo.getGifServerUrl(),
                AppInfo.getPrivacyPolicyUrl(), AppInfo.get(), AppInfo.getAddress(), AppInfo.getDownloadAddress()}) {
            assertTrue(url, url.startsWith("http://127.0.0.1:"));
        }
        System.setProperty(AppInfo.SERVER_PROPERTY, "http://localhost:9000/");
        try {
            // The base's trailing slash is not doubled when the path is appended.
            assertEquals("http://localhost:9000/v1/license", AppInfo.getLicenseUrl());
            assertEquals("http://localhost:9000/v1/providers?test=1", AppInfo.getProvidersUrl(true));
            // The report id is percent-encoded, the slash included, so it stays a single path
            // segment.
            assertEquals("http://localhost:9000/v1/reports/a%20b%2Fc", AppInfo.getReportUrl("a b/c"));
            // The colour 0xff102030 appears as bg=102030, so only its RGB part is used, and a null
            // installer becomes an empty value.
            String changeLog = AppInfo.buildChangeLogUrl("4.1", null, 0xff102030, 0, 0, 0);
            assertTrue(changeLog, changeLog.startsWith("http://localhost:9000/changelog?version=4.1&installer=&bg=102030"));
        } finally {
            System.clearProperty(AppInfo.SERVER_PROPERTY);
        }
    }

    @Test
    public void requirePermissionThrowsUntilTheAppHoldsIt() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        // The shadow denies and then grants the permission, so one check is seen both failing and
        // passing against the same app.
        shadowOf(app).denyPermissions(permission);
        try {
            ActionErrorException.requirePermission(permission);
            fail("no permission, no exception");
        } catch (ActionErrorException e) {
            // The exception carries a string resource id rather than message text.
            assertEquals(R.string.action_error_permission_missing, e.messageResId);
        }
        shadowOf(app).grantPermissions(permission);
        ActionErrorException.requirePermission(permission);
    }

    @Test
    public void sourcesWithoutDataReadAsEmpty() throws Exception {
        // A null byte array acts as an empty source: its length is 0 and each stream reports end
        // of data on the first read.
        ByteArrayDataSource source = new ByteArrayDataSource(null);
        assertEquals(0L, source.getLength());
        assertEquals(-1, source.openStream().read());
        assertEquals(-1, source.openStream().read(new byte[4], 0, 4));

        Cursor cursor = EmptyCursor.INSTANCE;
        // Closing the shared EmptyCursor leaves it open, so the single instance stays usable.
        cursor.close();
        assertFalse(cursor.isClosed());
        assertFalse(cursor.moveToFirst());
        assertEquals(0, cursor.getCount());
    }

    @Test
    public void handlerTaskRunsOnTheHandlersThread() throws Exception {
        HandlerThread thread = new HandlerThread("fe-test");
        thread.start();
        try {
            HandlerTask<Thread> task = new HandlerTask<Thread>(new Handler(thread.getLooper()));
            task.submit(new Callable<Thread>() {
                @Override
                public Thread call() {
                    return Thread.currentThread();
                }
            });
            // get waits with a limit of 5000 and returns the thread the callable ran on, which
            // must be the HandlerThread; quit in finally stops that thread even when the assertion
            // fails.
            assertSame(thread, task.get(5000));
        } finally {
            thread.quit();
        }
    }

    @Test
    public void experimentDescriptionsNeedEveryRequiredKey() throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("experimentId", "exp1");
        map.put("variantId", "b");
        map.put("experimentStartTime", "2026-01-02T03:04:05");
        map.put("triggerTimeoutMillis", "1000");
        map.put("timeToLiveMillis", "2000");
        // trigger is absent from the map and comes back as an empty string, while the millis
        // values are parsed into longs.
        ExperimentInfo info = ExperimentInfo.fromMap(map);
        assertEquals("exp1", info.id);
        assertEquals("", info.trigger);
        assertEquals(2000L, info.timeToLive);

        // A duration that is not a number, and later a missing variantId, each make fromMap throw
        // ExperimentException.
        map.put("timeToLiveMillis", "soon");
        try {
            ExperimentInfo.fromMap(map);
            fail("unreadable duration accepted");
        } catch (ExperimentException expected) {
        }
        map.remove("variantId");
        try {
            ExperimentInfo.fromMap(map);
            fail("missing key accepted");
        } catch (ExperimentException expected) {
        }
    }

    @Test
    public void alphabetDecodesOnlyItsOwnDigits() throws Exception {
        // The digits are upper case only, so 'A' decodes to 10 and 'a' is invalid input. The
        // constructor requires a power-of-two size, so a 3-character alphabet fails.
        EncodingAlphabet alphabet = new EncodingAlphabet("base16()", "0123456789ABCDEF".toCharArray());
        assertEquals(10, alphabet.decode('A'));
        try {
            alphabet.decode('a');
            fail("lower case is no digit of this alphabet");
        } catch (InvalidInputException expected) {
        }
        try {
            new EncodingAlphabet("three", "abc".toCharArray());
            fail("alphabet size must be a power of two");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void contactCardsGiveTheirNamesAndOtherVersionsFallBack() throws Exception {
        StringBuilder names = new StringBuilder();
        // One handler with a NameListAppender collects names from both cards into the same
        // builder, which is why the second expectation still contains the first name.
        NodeStackBuilder handler = new NodeStackBuilder();
        handler.pendingActions.add(new NameListAppender(names));

        StreamParser v21 = new DefaultStreamParser();
        v21.setHandler(handler);
        // The N value is quoted-printable, and its trailing = is a soft line break that joins the
        // two lines before the bytes are decoded as UTF-8. N lists the family name first, but the
        // appender writes given name then family name.
        v21.parse(stream("BEGIN:VCARD\r\nVERSION:2.1\r\nTEL:555\r\n"
                + "N;ENCODING=QUOTED-PRINTABLE;CHARSET=UTF-8:Doe;J=C3=\r\n=A9r=C3=B4me;;;\r\nEND:VCARD\r\n"));
        assertEquals("J\u00e9r\u00f4me Doe", names.toString());

        // The 3.0 card uses bare newlines, a continuation line that begins with a space and folds
        // into the line before, and an escaped comma. DefaultStreamParser rejects the card, while
        // FallbackStreamParser reads it.
        String card30 = "BEGIN:VCARD\nVERSION:3.0\nTEL:123\nFN:Jane\n  Roe\\, PhD\nEND:VCARD\n";
        try {
            StreamParser wrongVersion = new DefaultStreamParser();
            wrongVersion.setHandler(new NodeStackBuilder());
            wrongVersion.parse(stream(card30));
            fail("a 3.0 card is not read as 2.1");
        } catch (ParserException expected) {
        }
        StreamParser v30 = new FallbackStreamParser();
        v30.setHandler(handler);
        v30.parse(stream(card30));
        assertEquals("J\u00e9r\u00f4me Doe, Jane Roe, PhD", names.toString());
    }

    private static ByteArrayInputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Records the thread each handler ran on. The latch counts the two handlers that run off the
     * main looper, so the test can wait for them before idling the main looper.
     */
    public static class ThreadRecorder {
        public volatile Thread mainThread;
        public volatile Thread background;
        public volatile Thread async;
        public final CountDownLatch offMain = new CountDownLatch(2);

        public void onEventMainThread(String event) {
            mainThread = Thread.currentThread();
        }

        public void onEventBackgroundThread(String event) {
            background = Thread.currentThread();
            offMain.countDown();
        }

        public void onEventAsync(String event) {
            async = Thread.currentThread();
            offMain.countDown();
        }
    }

    @Test
    public void eventBusDeliversEachHandlerOnItsThread() throws Exception {
        // No extra event is posted when an event finds no subscriber.
        final EventBus bus = EventBus.builder().sendNoSubscriberEvent(false).build();
        ThreadRecorder recorder = new ThreadRecorder();
        bus.register(recorder);
        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                bus.post("event");
            }
        });
        // Posting from a separate thread and joining it gives the thread checks a known poster to
        // compare against.
        poster.start();
        poster.join();
        assertTrue(recorder.offMain.await(5, TimeUnit.SECONDS));
        // The main-thread handler runs only once the main looper is idled, after the other two
        // handlers have counted down.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), recorder.mainThread);
        // Posted off the main thread, a background handler runs right on the posting thread.
        assertSame(poster, recorder.background);
        // The async handler runs on neither the posting thread nor the main thread.
        assertNotSame(poster, recorder.async);
        assertNotSame(Looper.getMainLooper().getThread(), recorder.async);
    }

    @Test
    public void backgroundEventsPostedOnTheMainThreadKeepTheirOrder() throws Exception {
        EventBus bus = EventBus.builder().build();
        final List<Integer> seen = Collections.synchronizedList(new ArrayList<Integer>());
        final CountDownLatch delivered = new CountDownLatch(3);
        bus.register(new Object() {
            public void onEventBackgroundThread(Integer event) {
                // Only calls made off the main looper are recorded, so the expected list also
                // shows that no call ran on the main thread, and that the three posts arrived as
                // 1, 2, 3.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    seen.add(event);
                }
                delivered.countDown();
            }
        });
        bus.post(1);
        bus.post(2);
        bus.post(3);
        assertTrue(delivered.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(1, 2, 3), seen);
    }

    @Test
    public void theDefaultBusIsInstalledOnlyOnce() {
        // The default instance is cleared before and after the test, so an instance left by
        // another test cannot block the install.
        EventBus.defaultInstance = null;
        EventBusBuilder builder = EventBus.builder();
        builder.logNoSubscriberMessages(false);
        builder.sendNoSubscriberEvent(false);
        // installDefaultEventBus returns the bus it installs, which keeps the builder's settings;
        // a second install throws ProcessingException.
        assertSame(builder.installDefaultEventBus(), EventBus.getDefault());
        assertFalse(EventBus.getDefault().sendNoSubscriberEvent);
        try {
            EventBus.builder().installDefaultEventBus();
            fail("a second default bus was installed");
        } catch (ProcessingException expected) {
        } finally {
            EventBus.defaultInstance = null;
        }
    }
}
