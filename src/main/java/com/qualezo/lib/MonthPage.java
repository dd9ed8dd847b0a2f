package com.qualezo.lib;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.qualezo.lib.ui.common.base.BaseGridLayout;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.ui.common.calendar.CalendarDay;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;

/**
 * One month page of the schedule calendar: a title, a row of weekday names and up to six rows of
 * days. A tap on a day selects it through the {@link PagerArrowController}.
 */
public class MonthPage extends BasePresenter implements View.OnClickListener {
    /** Month and year, for the page title. */
    public static final SimpleDateFormat titleFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());

    /** The days drawn as selected. */
    public static class Selection {
        public final Set<CalendarDay> days;

        public Selection(Set<CalendarDay> days) {
            this.days = days;
        }
    }

    /** What the page shows as picked: the selection (null = every day) and the focused day. */
    public static class Controller {
        public Selection selection;
        public CalendarDay focusedDay;
    }

    public final PagerArrowController model;
    public final CalendarDay month;
    public final int mode;
    public final int firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
    public final Controller controller = new Controller();
    public ViewWrapper root;
    public BaseTextView titleView;
    public BaseGridLayout grid;

    public MonthPage(Context context, PagerArrowController model, CalendarDay month, int mode) {
        super(context);
        this.model = model;
        this.month = month;
        this.mode = mode;
        if (model != null) {
            CalendarSelection selection = model.dayHeader;
            controller.selection = selection == null ? null : new Selection(Collections.unmodifiableSet(selection.selectedDays));
            controller.focusedDay = model.selectedDay;
        }
    }

    public ViewWrapper getPageView() {
        return root;
    }

    /** Puts a cell at a row and column of the grid. */
    public void placeInGrid(View cell, int row, int column) {
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(row, 1f), GridLayout.spec(column, 1f));
        grid.addView(cell, params);
    }

    /**
     * Fixes the grid to seven columns once every cell is placed; the grid is then the content whose
     * bounds the calendar's arrows fade near.
     */
    public void finishGrid() {
        contentView = grid;
        grid.setColumnCount(7);
        grid.requestLayout();
    }

    /** Sets every cell's text size, in pixels. */
    public void setTextSize(float px) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
            }
        }
        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
    }

    /** Briefly enlarges a day cell, to point the user at it. */
    public static void highlight(final View view) {
        view.animate().scaleX(1.3f).scaleY(1.3f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(1f).scaleY(1f).setDuration(150);
            }
        });
    }

    /** A day cell (its tag is its CalendarDay) was tapped. */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof CalendarDay && model != null) {
            CalendarDay day = (CalendarDay) tag;
            model.selectedDay = day;
            controller.focusedDay = day;
            if (model.callback != null) {
                model.callback.onDaySelected(day);
            }
        }
    }
}
