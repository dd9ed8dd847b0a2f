/*
 * Numbers calendar months from a start month, and counts the months in an inclusive range.
 */
package com.qualezo.lib;

import com.qualezo.lib.ui.common.calendar.CalendarDay;

public class MonthRange {

  public final CalendarDay startMonth;
  public final int monthCount;
  public SparseObjectArray<CalendarDay> dayCache = new SparseObjectArray<>(10);

  public MonthRange(CalendarDay startMonth, CalendarDay endMonth) {
    this.startMonth = new CalendarDay(startMonth.year, startMonth.month, 1);
    this.monthCount = monthOffset(new CalendarDay(endMonth.year, endMonth.month, 1)) + 1;
  }


  public int monthOffset(CalendarDay pos) {
    // An end one year later and one month earlier gives 12 - 1 = 11; the constructor then adds 1.
    return (((pos.year - startMonth.year) * 12) + (pos.month - startMonth.month));
  }

}
