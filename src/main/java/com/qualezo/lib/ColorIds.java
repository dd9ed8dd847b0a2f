/*
 * Static integer constants named for color resources: player edit and error backgrounds,
 * notification styling, and material text and ripple colors. The class only declares the values
 * and neither reads nor resolves them.
 */
package com.qualezo.lib;

public final class ColorIds {
    public static final int exo_edit_mode_background_color = 2130903076;
    public static final int exo_error_message_background_color = 2130903077;
    public static final int notification_action_color_filter = 2130903084;
    public static final int notification_icon_bg_color = 2130903085;
    public static final int notification_material_background_media_default_color = 2130903086;
    public static final int primary_text_default_material_dark = 2130903087;
    public static final int ripple_material_light = 2130903088;
    public static final int secondary_text_default_material_dark = 2130903095;
    public static final int secondary_text_default_material_light = 2130903096;
}
