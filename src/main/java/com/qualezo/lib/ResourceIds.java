/*
 * Groups named int constants in one final class so other code can read them by name. Most are
 * compile-time constants. The three fastscroll fields are blank finals assigned in the static
 * initializer, so they are not constant expressions: other classes read them when this class
 * initializes, and they cannot be used as switch case labels.
 */
package com.qualezo.lib;

public final class ResourceIds {

    public static final int compat_button_inset_horizontal_material = 2130968587;
    public static final int compat_button_inset_vertical_material = 2130968588;
    public static final int compat_button_padding_horizontal_material = 2130968589;
    public static final int compat_button_padding_vertical_material = 2130968590;
    public static final int compat_control_corner_material = 2130968591;
    public static final int compat_notification_large_icon_max_height = 2130968592;
    public static final int compat_notification_large_icon_max_width = 2130968593;
    /**
     * Declared without an initializer; Java requires every blank static final to be assigned
     * exactly once before class initialization completes, and the static block below does that.
     */
    public static final int fastscroll_default_thickness;
    public static final int fastscroll_margin;
    public static final int fastscroll_minimum_range;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2130968603;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2130968604;
    public static final int item_touch_helper_swipe_escape_velocity = 2130968605;
    public static final int notification_action_icon_size = 2130968608;
    public static final int notification_action_text_size = 2130968609;
    public static final int notification_big_circle_margin = 2130968610;
    public static final int notification_content_margin_start = 2130968611;
    public static final int notification_large_icon_height = 2130968612;
    public static final int notification_large_icon_width = 2130968613;
    public static final int notification_main_column_padding_top = 2130968614;
    public static final int notification_media_narrow_margin = 2130968615;
    public static final int notification_right_icon_size = 2130968616;
    public static final int notification_right_side_padding_top = 2130968617;
    public static final int notification_small_icon_background_padding = 2130968618;
    public static final int notification_small_icon_size_as_large = 2130968619;
    public static final int notification_subtext_size = 2130968620;
    public static final int notification_top_pad = 2130968621;
    public static final int notification_top_pad_large_text = 2130968622;

    static {
        // Runs once, when the class is first initialized, and before any code can read these three
        // fields.
        fastscroll_default_thickness = 2130968598;
        fastscroll_margin = 2130968599;
        fastscroll_minimum_range = 2130968600;
    }
}
