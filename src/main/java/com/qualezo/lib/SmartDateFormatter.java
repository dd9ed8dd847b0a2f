package com.qualezo.lib;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;

/**
 * Formats times of day the way the device is set (12 or 24 hour). One shared instance, made at
 * app start by {@link #init}; {@link #refreshFormats} rereads the device settings after they
 * change.
 */
public class SmartDateFormatter {

    public static final long WEEK_MILLIS = 7L * 24 * 60 * 60 * 1000;

    private static SmartDateFormatter instance;

    public final Context context;
    /** A calendar for callers to compute with on the main thread. */
    public final Calendar calendar = Calendar.getInstance();
    private java.text.DateFormat timeFormat;

    public SmartDateFormatter(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        refreshFormats();
    }

    public static synchronized void init(Context context) {
        instance = new SmartDateFormatter(context);
    }

    /** The shared formatter; {@link #init} must have run. */
    public static synchronized SmartDateFormatter getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SmartDateFormatter.init has not been called");
        }
        return instance;
    }

    /** The time a week before now, in milliseconds. */
    public static long weekAgoMillis() {
        return System.currentTimeMillis() - WEEK_MILLIS;
    }

    /** Rereads the device's 12/24 hour setting and locale. */
    public synchronized void refreshFormats() {
        timeFormat = DateFormat.getTimeFormat(context);
    }

    public synchronized CharSequence formatTime(long timeMillis) {
        return timeFormat.format(new Date(timeMillis));
    }

    /** Formats the given hour and minute of today, e.g. to measure the widest timestamp. */
    public CharSequence formatTimeAt(int hourOfDay, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return formatTime(c.getTimeInMillis());
    }
}
