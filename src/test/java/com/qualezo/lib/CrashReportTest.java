package com.qualezo.lib;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    private HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty(AppInfo.SERVER_PROPERTY);
        if (server != null) {
            server.stop(0);
        }
    }

    /** An uncaught exception on any thread is sent to the crash server as a PUT form. */
    @Test
    public void uncaughtExceptionIsSentToTheCrashServer() throws Exception {
        TestApp.sign();
        LinkedBlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/crash", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            bodies.add(exchange.getRequestMethod() + " " + URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty(AppInfo.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        }, "worker");
        worker.start();
        worker.join(10000);

        // Background work left by an earlier test in this process may report its own caught errors first.
        String report;
        do {
            report = bodies.poll(10, TimeUnit.SECONDS);
            assertNotNull(report);
        } while (!report.contains("Thread[worker]"));
        assertTrue(report, report.startsWith("PUT type=exception&report=Thread[worker]: java.lang.IllegalStateException: boom"));
        assertTrue(report, report.contains("&log=Device: "));
    }

    /** A report that can't be built (here: no APK signature for the user agent) is dropped, not reported again. */
    @Test
    public void failingReportDoesNotReportItself() throws Exception {
        int before = Thread.activeCount();
        CrashReporter.getInstance().sendCrashReport(Thread.currentThread(), new RuntimeException("x"), true).join(5000);
        Thread.sleep(500);
        assertTrue(Thread.activeCount() <= before + 1);
    }
}
