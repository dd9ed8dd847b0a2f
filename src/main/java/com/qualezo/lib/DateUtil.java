package com.qualezo.lib;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar arithmetic in the device's time zone.
 */
public final class DateUtil {
    private DateUtil() {
    }

    /** Midnight at the start of the given date's day. */
    public static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
