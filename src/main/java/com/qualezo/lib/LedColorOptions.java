/*
 * Registers eight LED blink colour options, each a string key paired with the string resource for
 * its label, starting with "none".
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

public final class LedColorOptions extends LabeledOptionMap<String> {
    public LedColorOptions() {
        put("none"    , R.string.notificationstyle_prompt_ledblinkcolor_none);
        put("green"   , R.string.notificationstyle_prompt_ledblinkcolor_green);
        put("white"   , R.string.notificationstyle_prompt_ledblinkcolor_white);
        put("blue"    , R.string.notificationstyle_prompt_ledblinkcolor_blue);
        put("red"     , R.string.notificationstyle_prompt_ledblinkcolor_red);
        put("orange"  , R.string.notificationstyle_prompt_ledblinkcolor_orange);
        put("magenta" , R.string.notificationstyle_prompt_ledblinkcolor_magenta);
        put("cyan"    , R.string.notificationstyle_prompt_ledblinkcolor_cyan);
    }
}
