/*
 * Holds fixed integer resource ids for notification text appearances and compat widget styles, all
 * compile-time constants except the coordinator layout id.
 */
package com.qualezo.lib;

public final class AppStyleIds {
    public static final int TextAppearance_Compat_Notification = 2131493282;
    public static final int TextAppearance_Compat_Notification_Info = 2131493283;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131493285;
    public static final int TextAppearance_Compat_Notification_Time = 2131493288;
    public static final int TextAppearance_Compat_Notification_Title = 2131493290;
    public static final int Widget_Compat_NotificationActionContainer = 2131493294;
    public static final int Widget_Compat_NotificationActionText = 2131493295;
    /**
     * This field is assigned in the static block instead of inline, so it is not a compile-time
     * constant and callers read it at run time rather than inlining it.
     */
    public static final int Widget_Support_CoordinatorLayout;

    static {
        Widget_Support_CoordinatorLayout = 2131493296;
    }
}
