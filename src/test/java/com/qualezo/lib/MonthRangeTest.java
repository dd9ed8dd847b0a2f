/*
 * Robolectric tests check that a MonthRange spanning a year end counts its month pages and gives
 * each day's month offset, and that a CalendarDay comes back unchanged from a Parcel and steps
 * correctly through its Calendar. Months are zero-based, as in Calendar.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.qualezo.lib.ui.common.calendar.CalendarDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MonthRangeTest {

    @Test
    public void countsMonthsAcrossTheYearEnd() {
        // November 2026 (month 10) to January 2027: three pages.
        MonthRange range = new MonthRange(new CalendarDay(2026, 10, 17), new CalendarDay(2027, 0, 3));
        assertEquals(3, range.monthCount);
        // Counting from November as 0, December is 1 and January 2027 is 2; the day of the month
        // plays no part.
        assertEquals(2, range.monthOffset(new CalendarDay(2027, 0, 31)));
        assertEquals(-1, range.monthOffset(new CalendarDay(2026, 9, 1)));
    }

    @Test
    public void daySurvivesParcelAndCalendar() {
        CalendarDay day = new CalendarDay(2026, 1, 28);
        Parcel parcel = Parcel.obtain();
        day.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(day, CalendarDay.CREATOR.createFromParcel(parcel));
        parcel.recycle();

        Calendar calendar = day.getCalendar();
        // 2026 is not a leap year, so 28 February plus one day rolls over to 1 March, month 2.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(new CalendarDay(2026, 2, 1), CalendarDay.from(calendar));
    }
}
