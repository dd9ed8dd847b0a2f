package com.qualezo.lib;

import android.app.Application;

/**
 * Reports uncaught exceptions, and throwables handed in explicitly, from a background thread.
 */
public class CrashReporter extends BaseComponent implements Thread.UncaughtExceptionHandler {

	/** Number of crashes reported through {@link #reportCrash(Throwable)}. */
	public int crashCount = 0;

	public Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashReporter instance;

    public static void init(Application application) {
        CrashReporter.instance = new CrashReporter(application);
    }

    public static synchronized CrashReporter getInstance() {
        return CrashReporter.instance;
    }

    public CrashReporter(Application application) {
        super(application);
		// Keeps the previous default handler so each uncaught exception is passed on to it after
		// reporting.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * Reports a crash; no more than two are reported.
	 *
	 * @param t
	 *            the exception.
	 */
	public synchronized void reportCrash(final Throwable t) {
		// The cap counts only explicit reports. uncaughtException neither checks nor raises
		// crashCount.
		if (crashCount >= 2) {
			return;
		}
		crashCount += 1;
		sendCrashReport(Thread.currentThread(), t, true);
	}

	/**
	 * Reports a throwable to the crash reporter.
	 *
	 * @param t
	 *            the exception.
	 */
	public synchronized void report(final Throwable t) {
		reportCrash(t);
	}

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
		try {
			final Thread reporter = sendCrashReport(thread, ex, false);
			// Waits at most 3000 ms for the report thread, so the previous handler still runs if
			// sending hangs.
			reporter.join(3000);
		} catch (final Throwable t) {
			Logger3.d("Txtr:app", "%s: uncaughtException(): can't send crash report%s", this, t);
		}
		// Reached whether or not reporting threw.
		defaultHandler.uncaughtException(thread, ex);
	}

	/**
	 * Builds the report text and hands it to a newly started thread.
	 *
	 * @param thread
	 *            the crashing thread.
	 * @param t
	 *            the exception.
	 * @param synchronous
	 *            passed on to the report task.
	 * @return the report thread.
	 */
	public final Thread sendCrashReport(final Thread thread, final Throwable t, final boolean synchronous) {
        // A null thread adds no prefix. Otherwise the text starts with "Thread[name]: ".
        String reportText = thread == null ? "" : "Thread[" + thread.getName() + "]: ";
		reportText += CommonUtils2.stackTraceToString(t);

		Thread sendThread = new Thread(new CrashReportTask(this, reportText, synchronous));
        sendThread.setName("crash-report");
        sendThread.start();
        return sendThread;
	}
}
