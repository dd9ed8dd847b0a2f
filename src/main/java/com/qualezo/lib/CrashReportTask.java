package com.qualezo.lib;

import android.os.Build;

/**
 * Sends one crash report from the crash-report thread. Explicit reports (synchronous) go as
 * "caughtException", uncaught ones as "exception". The log part carries the device and OS
 * build. A failed send is logged and dropped, so the report thread never dies of it (its own
 * uncaught exception would start another report).
 */
public class CrashReportTask implements Runnable {
    public final CrashReporter reporter;
    public final String reportText;
    public final boolean synchronous;

    public CrashReportTask(CrashReporter reporter, String reportText, boolean synchronous) {
        this.reporter = reporter;
        this.reportText = reportText;
        this.synchronous = synchronous;
    }

    @Override
    public void run() {
        String log = "Device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (SDK " + Build.VERSION.SDK_INT + ")";
        try {
            new ExceptionReporter(reportText, "Txtr:app", true).postReport(reportText, log, synchronous);
        } catch (Exception e) {
            Logger2.log("Txtr:app", "%s: crash report not sent: %s", reporter, e);
        }
    }
}
