/*
 * Constant int values named for card view background and shadow colors, grouped in one final
 * holder class.
 */
package com.qualezo.lib;

public final class CardViewIds {
    public static final int cardview_dark_background = 2130903058;
    public static final int cardview_light_background = 2130903059;
    public static final int cardview_shadow_end_color = 2130903060;
    public static final int cardview_shadow_start_color = 2130903061;
}
