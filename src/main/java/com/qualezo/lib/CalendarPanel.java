/*
 * Contract for a panel that shows a Calendar and can expand, animate, clear itself and report
 * whether it is attached.
 */
package com.qualezo.lib;

import java.util.Calendar;

public interface CalendarPanel extends PanelView {
    void setCalendar(Calendar c);
    void clear();

    boolean isExpanded();

    void setExpanded(boolean expanded);

    void setAnimated(boolean animated);

    boolean isAttached();

    int getDimension(int offset);
}
