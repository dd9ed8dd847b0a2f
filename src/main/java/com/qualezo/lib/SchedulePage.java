package com.qualezo.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.common.base.BaseViewPager;
import com.qualezo.lib.ui.common.calendar.CalendarDay;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * The plus panel's schedule page: a month calendar from this month on (one page a month, with
 * arrows) for the day, hour and minute pickers for the time, and a button that schedules the
 * message at them. A tap on the date label offers day, month and year pickers instead, to reach a
 * far date at once.
 */
public class SchedulePage implements PagerArrowController.Callback, DatePickerDialogListener {
    public final ViewMeasureController host;
    public final View pageView;
    public final PagerArrowController calendar;
    public final TimePickerView time;
    public final TextView dateLabel;
    /** The picked day, today until one is tapped. */
    public CalendarDay day = CalendarDay.today();
    /** The day, month and year pickers last offered, or null. */
    public DatePickerDialogController datePickers;

    public SchedulePage(HostActivity activity, ViewMeasureController host, View page) {
        this.host = host;
        this.pageView = page;
        dateLabel = (TextView) page.findViewById(R.id.schedule_date_label);
        BaseViewPager pager = (BaseViewPager) page.findViewById(R.id.schedule_calendar);
        calendar = new PagerArrowController(activity, this);
        calendar.viewPager = pager;
        calendar.selectedDay = day;
        calendar.pagerAdapter = new CalendarPagerAdapter(activity, calendar, pager);
        calendar.pagerAdapter.setRange(day, null);
        calendar.previousArrow = (BaseImageView) page.findViewById(R.id.schedule_calendar_previous);
        calendar.nextArrow = (BaseImageView) page.findViewById(R.id.schedule_calendar_next);
        calendar.previousArrow.setOnClickListener(calendar);
        calendar.nextArrow.setOnClickListener(calendar);
        pager.addOnPageChangeListener(calendar);
        pager.setAdapter(calendar.pagerAdapter);
        calendar.onPageSelected(0);
        dateLabel.setOnClickListener(v -> showDatePickers(activity));
        time = new TimePickerView(activity, page.findViewById(R.id.schedule_time_field));
        page.findViewById(R.id.pluspanel_schedule_set).setOnClickListener(v -> host.setScheduledDate(getTime()));
    }

    /** The day, month and year pickers, at the picked day; each change picks the day they show. */
    public void showDatePickers(Context context) {
        DatePickerDialogController pickers = new DatePickerDialogController(context);
        pickers.lowerBound = CalendarDay.today().getCalendar();
        pickers.setDate(day.year, day.month, day.day);
        pickers.updateYearRange();
        pickers.updatePickers();
        pickers.listener = this;
        new AlertDialog.Builder(context).setView(pickers.view).setPositiveButton(android.R.string.ok, null).show();
        datePickers = pickers;
    }

    @Override
    public void onDateChanged() {
        CalendarDay picked = CalendarDay.from(datePickers.minDate);
        onDaySelected(picked);
        calendar.selectedDay = picked;
        calendar.viewPager.setCurrentItem(calendar.pagerAdapter.range.monthOffset(picked));
    }

    /** The picked day at the picked hour and minute. */
    public Calendar getTime() {
        Calendar when = day.getCalendar();
        when.set(Calendar.HOUR_OF_DAY, time.getHour());
        when.set(Calendar.MINUTE, time.getMinute());
        return when;
    }

    @Override
    public boolean canScroll() {
        return calendar.hasPrevious() || calendar.hasNext();
    }

    @Override
    public void onPreviousRequested() {
        calendar.onClick(calendar.previousArrow);
    }

    @Override
    public void onNextRequested() {
        calendar.onClick(calendar.nextArrow);
    }

    /** A tapped day is the one the message goes on; the date label names it. */
    @Override
    public void onDaySelected(CalendarDay day) {
        this.day = day;
        dateLabel.setText(DateFormat.getDateInstance(DateFormat.FULL).format(day.getDate()));
    }

    @Override
    public void onPageChanged() {
        calendar.onPageSelected(calendar.viewPager.getCurrentItem());
    }
}
