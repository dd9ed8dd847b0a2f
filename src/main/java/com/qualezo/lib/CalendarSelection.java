/*
 * Mutable holder for a selected range, start to end, plus a set of individually selected days.
 */
package com.qualezo.lib;

import com.qualezo.lib.ui.common.calendar.CalendarDay;

import java.util.HashSet;

public class CalendarSelection
{
    public CalendarDay start;
    public CalendarDay end;
    public HashSet<CalendarDay> selectedDays = new HashSet<>();
}
