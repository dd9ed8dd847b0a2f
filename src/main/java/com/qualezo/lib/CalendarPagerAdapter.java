/*
 * Supplies the pages of a pager that shows one calendar month per position, with each position
 * counted in months from the start of a MonthRange. instantiatePage works out the month, builds a
 * grid with a weekday header row and day cells, and adds the page's root view to the ViewFactory.
 * setRange swaps in a new MonthRange and notifies, and getItemPosition then places each live page
 * by its month's offset in that range. The first page built works out a text size that fits the
 * host; later pages read that size from shared fields.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseGridLayout;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.ui.common.calendar.CalendarDay;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.util.ViewUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class CalendarPagerAdapter extends ViewPagerAdapter {
    /**
     * Passed to every MonthPage built here.
     */
    public final PagerArrowController model;
    /**
     * Fixed at construction, so the default range stays centred on the day the adapter was
     * created.
     */
    public final CalendarDay today;
    /**
     * The bounds exactly as given to setRange, left null for a missing side, while range holds the
     * substituted defaults.
     */
    public CalendarDay minDate, maxDate;
    /**
     * Starts at 1 and is handed unchanged to each MonthPage.
     */
    public int mode;
    /**
     * Both stay -1 until the first page is built; -1 marks that the fitting pass has not run yet.
     */
    public float minTextSize, currentTextSize;
    public Context context;
    public MonthRange range;

    /**
     * Its measured size is the box the first page is shrunk to fit into.
     */
    public ViewWrapper host;

    public CalendarPagerAdapter(Context context, PagerArrowController model, ViewWrapper host) {
        this.minDate = this.maxDate = null;

        this.mode = 1;

        this.minTextSize = this.currentTextSize = -1;

        this.context = context;
        this.model = model;
        this.host = host;
        today = CalendarDay.today();
        // Builds the default range here so getCount has a range before any caller sets bounds.
        setRange(null, null);
    }

    public void setRange(CalendarDay min, CalendarDay max) {
        this.minDate = min;
        this.maxDate = max;

        // Without explicit bounds the range spans 200 years either side of today
        if (min == null) {
            min = new CalendarDay(today.year - 200, today.month, today.day);
        }

        if (max == null) {
            max = new CalendarDay(today.year + 200, today.month, today.day);
        }

        this.range = new MonthRange(min, max);

        // Pages already built keep their month; getItemPosition later locates them in the new
        // range.
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewFactory) container).removePage(((MonthPage) object).getPageView());
    }

    @Override
    public int getCount() {
        return range.monthCount;
    }

    @Override
    public int getItemPosition(Object object) {
        CalendarDay day = ((MonthPage) object).month;
        if (day == null) {
            return -2;
        }

        // A month before the new range start gives a negative offset, and -2 is returned for it as
        // for a page without a month.
        int position = range.monthOffset(day);

        if (position < 0) {
            return -2;
        } else {
            return position;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((MonthPage) object).getPageView();
    }

    @Override
    public Object instantiatePage(ViewFactory factory, int position) {
        ViewWrapper container;

        MonthRange range = this.range;
        // The cache belongs to the current MonthRange, so a page rebuilt at the same position
        // reuses its CalendarDay, and a new range starts with an empty cache.
        CalendarDay day = range.dayCache.get(position);

        if (day == null) {
            // Months run 0 to 11: for start month 10 and position 5, y is 0 and m is 5, m becomes
            // 15, wraps to 3, and y gains one, giving month 3 of the following year.
            int y = position / 12;
            int m = position % 12;
            y += range.startMonth.year;
            m += range.startMonth.month;
            if (m >= 12) {
                m -= 12;
                y++;
            }
            // Day 1 of the month; only the year and month identify the page.
            day = new CalendarDay(y, m, 1);

            range.dayCache.put(position, day);
        }

        MonthPage page = new MonthPage(this.context, model, day, this.mode);

        container = factory.inflate(R.layout.calendar_month);

        page.root = container;
        page.titleView = container.findViewById(com.smaato.soma.R.id.title);
        page.titleView.setText(MonthPage.titleFormat.format(page.month.getDate()));
        page.grid = container.findViewById(R.id.grid);
        Calendar calendar = Calendar.getInstance();
        BaseTextView tV;
        for (int c = 0; c < 7; c++) {
            // Row 0 lists weekday names starting at firstDayOfWeek, wrapped into Calendar's 1 to 7
            // range: with firstDayOfWeek 2, column 6 gives 8, which wraps to 1.
            int dow = page.firstDayOfWeek + c;

            if (dow > 7) {
                dow -= 7;
            }

            tV = (BaseTextView) page.grid.inflateChild(R.layout.calendar_weekday);
            calendar.set(Calendar.DAY_OF_WEEK, dow);
            tV.setText(calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));

            page.placeInGrid(tV, 0, c);
        }

        calendar = new CalendarDay(page.month.year, page.month.month, page.month.day).getCalendar();
        // This shifts back by the weekday of the 1st minus firstDayOfWeek, modulo 7. With the 1st on a Wednesday
        // (4) and Sunday (1) as the first day, it moves back 3 to the preceding Sunday.
        calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) - page.firstDayOfWeek + 7) % 7));
        ColorStateList textColorSelected;
        // Both lists give selected cells the accent colour and differ only in the fallback grey;
        // the selected entry comes before the empty state set, because ColorStateList takes the
        // first entry whose states match.
        ArrayList<ColorStateEntry> colorList = new ArrayList<>();
        int color1 = ThemeManager.getInstance().settings.getPrimary().accentColor;
        colorList.add(new ColorStateEntry(new int[]{android.R.attr.state_selected}, color1));
        int color2 = ThemeManager.getInstance().getTextDarkGray();
        colorList.add(new ColorStateEntry(new int[0], color2));
        textColorSelected = ColorStateEntry.toColorStateList(colorList);
        ColorStateList textColor;
        ArrayList<ColorStateEntry> textColorList = new ArrayList<>();
        int color12 = ThemeManager.getInstance().settings.getPrimary().accentColor;
        textColorList.add(new ColorStateEntry(new int[]{android.R.attr.state_selected}, color12));
        int color22 = ThemeManager.getInstance().getTextMediumGray();
        textColorList.add(new ColorStateEntry(new int[0], color22));
        textColor = ColorStateEntry.toColorStateList(textColorList);


        // Six rows of seven cells walk 42 consecutive days from the start day, which covers any
        // month; cells outside the month get no view.
        for (int r = 1; r <= 6; r++) {
            boolean v = false;

            for (int c = 0; c < 7; c++) {
                CalendarDay today;
                // This local hides the today field and holds the cell's day; calendar is advanced
                // right after, so the next cell reads the following day.
                today = CalendarDay.from(calendar);
                calendar.add(Calendar.DAY_OF_MONTH, 1);


                boolean withinMonth = today.year == page.month.year && today.month == page.month.month;

                if (withinMonth) {
                    BaseTextView textView = (BaseTextView) page.grid.inflateChild(R.layout.calendar_day);

                    textView.setText(Integer.toString(today.day));
                    textView.setTag(today);

                    textView.setBackgroundDrawable(new AvatarDrawable(ViewThemer.getInstance().createBackgroundDrawable(page.context, ViewThemer.SHAPE_ROUND, ViewThemer.BG_MODE_RIPPLE, null, null), new CircleRippleDrawable(ThemeManager.getInstance().settings.getPrimary().primaryColor, 1.1)));

                    textView.setOnClickListener(page);

                    boolean selected;
                    // With no selection at all, every day of the month is drawn as selected.
                    if (page.controller.selection == null) {
                        selected = true;
                    } else {
                        selected = page.controller.selection.days.contains(today);
                    }

                    textView.setTextColor(selected ? textColorSelected : textColor);
                    textView.setTypeface(textView.getTypeface(), selected ? Typeface.BOLD : Typeface.NORMAL);

                    // The focused day matches by identity or by equal year, month and day, and its
                    // highlight is posted 300 ms later on the app handler instead of being applied
                    // now.
                    if (today == page.controller.focusedDay || (page.controller.focusedDay != null && CalendarDay.class == CalendarDay.class && today.day == page.controller.focusedDay.day && today.month == page.controller.focusedDay.month && today.year == page.controller.focusedDay.year)) {
                        App.handler.postDelayed(() -> {
                            MonthPage.highlight(textView);
                        }, 300);
                    }

                    page.placeInGrid(textView, r, c);

                    v = true;
                }
            }

            // Keep an empty row so every month has the same height
            if (!v) {
                // One invisible cell in column 0 is enough to give the empty row its height.
                BaseTextView textView = (BaseTextView) page.grid.inflateChild(R.layout.calendar_day);
                textView.setVisibility(View.INVISIBLE);
                page.placeInGrid(textView, r, 0);
            }
        }

        page.finishGrid();

        // Shrink the text until the month fits into the host
        if (currentTextSize == -1) {
            // Child 0 is the first weekday header, so its size becomes the starting size that the
            // loop shrinks from.
            minTextSize = ((BaseTextView) page.grid.getChildAt(0)).getTextSize();
            currentTextSize = minTextSize;
            // Each pass measures the page against the host width and stops once the page is
            // strictly smaller than the host in both dimensions; otherwise the size drops by 2.
            // Starting at 14 with no fit, it measures 14, 12, 10 and 8, then ends at 6 without
            // measuring. A host whose measured size is zero never fits, so the text falls to that
            // floor.
            while (currentTextSize > 6) {
                ViewUtil.measureHeightAtMost(page.root, host.getMeasuredWidth());

                if (page.root.getMeasuredWidth() < host.getMeasuredWidth() && page.root.getMeasuredHeight() < host.getMeasuredHeight()) {
                    break;
                }

                currentTextSize -= 2;

                page.setTextSize(currentTextSize);
            }
        } else if (currentTextSize != minTextSize) {
            page.setTextSize(currentTextSize);
        }
        // The root is added only after sizing, and the returned MonthPage is the object that
        // destroyItem and isViewFromObject later receive.
        factory.addPage(page.root);
        return page;
    }
}
