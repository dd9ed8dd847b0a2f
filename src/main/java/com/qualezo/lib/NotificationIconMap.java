/*
 * Fixed table from one-character keys to notification icon drawables, filled once in the
 * constructor. The 33 keys are lowercase letters and digits, with no entry for w, 0 or 9, so a
 * lookup with any of those finds nothing.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

public final class NotificationIconMap extends LabeledOptionMap<String> {
    /**
     * Each put pairs a key string with a drawable wrapper around one resource id. Lookups match
     * the key, not the resource, so renaming a key makes lookups that use the old key miss.
     */
    public NotificationIconMap() {
        // The puts are not in key order; if LabeledOptionMap keeps insertion order, the options
        // appear in this sequence rather than sorted by key.
        put("a", new ThemedIconDrawable(R.drawable.icon_notification_ffffffff));
        put("k", new ThemedIconDrawable(R.drawable.icon_notification_shape_favorite));
        put("1", new ThemedIconDrawable(R.drawable.icon_notification_shape_pets));
        put("b", new ThemedIconDrawable(R.drawable.icon_notification_shape_ac_unit));
        put("u", new ThemedIconDrawable(R.drawable.icon_notification_shape_local_florist));
        put("5", new ThemedIconDrawable(R.drawable.icon_notification_shape_spa));
        put("2", new ThemedIconDrawable(R.drawable.icon_notification_shape_priority_high));
        put("7", new ThemedIconDrawable(R.drawable.icon_notification_shape_toys));
        put("c", new ThemedIconDrawable(R.drawable.icon_notification_shape_all_inclusive));
        put("e", new ThemedIconDrawable(R.drawable.icon_notification_shape_bubble_chart));
        put("d", new ThemedIconDrawable(R.drawable.icon_notification_shape_attach_money));
        put("f", new ThemedIconDrawable(R.drawable.icon_notification_shape_casino));
        put("g", new ThemedIconDrawable(R.drawable.icon_notification_shape_cloud));
        put("h", new ThemedIconDrawable(R.drawable.icon_notification_shape_control_camera));
        put("i", new ThemedIconDrawable(R.drawable.icon_notification_shape_donut_small));
        put("j", new ThemedIconDrawable(R.drawable.icon_notification_shape_drag_indicator));
        put("l", new ThemedIconDrawable(R.drawable.icon_notification_shape_flare));
        put("m", new ThemedIconDrawable(R.drawable.icon_notification_shape_games));
        put("n", new ThemedIconDrawable(R.drawable.icon_notification_shape_gesture));
        put("o", new ThemedIconDrawable(R.drawable.icon_notification_shape_gps_not_fixed));
        put("p", new ThemedIconDrawable(R.drawable.icon_notification_shape_grade));
        put("q", new ThemedIconDrawable(R.drawable.icon_notification_shape_grain));
        put("r", new ThemedIconDrawable(R.drawable.icon_notification_shape_group_work));
        put("s", new ThemedIconDrawable(R.drawable.icon_notification_shape_local_bar));
        put("t", new ThemedIconDrawable(R.drawable.icon_notification_shape_local_cafe));
        put("v", new ThemedIconDrawable(R.drawable.icon_notification_shape_local_pizza));
        put("x", new ThemedIconDrawable(R.drawable.icon_notification_shape_looks));
        put("y", new ThemedIconDrawable(R.drawable.icon_notification_shape_palette));
        put("z", new ThemedIconDrawable(R.drawable.icon_notification_shape_panorama_fish_eye));
        // Digit keys 3, 4, 6 and 8 are grouped here, while 1, 2, 5 and 7 appear earlier among the
        // letters.
        put("3", new ThemedIconDrawable(R.drawable.icon_notification_shape_scatter_plot));
        put("4", new ThemedIconDrawable(R.drawable.icon_notification_shape_sentiment_satisfied_alt));
        put("6", new ThemedIconDrawable(R.drawable.icon_notification_shape_stars));
        // A new icon needs a key not used above; if the base map works like a standard map,
        // reusing a key would replace that key's earlier drawable.
        put("8", new ThemedIconDrawable(R.drawable.icon_notification_shape_waves));
    }
}
