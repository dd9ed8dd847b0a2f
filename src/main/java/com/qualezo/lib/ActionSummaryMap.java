/*
 * Maps action codes, stored as string keys, to the summary text shown for each button action,
 * reading every label from the application context when the map is constructed.
 */
package com.qualezo.lib;

import android.content.Context;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.main.App;

import java.util.HashMap;

public final class ActionSummaryMap extends HashMap<String, CharSequence> {

    public ActionSummaryMap() {
        // App.app must already be set, or constructing this map fails.
        Context c = App.app.appContext;

        // Key "0" maps to null, so a lookup returns no summary for it, although containsKey still
        // reports the key as present.
        put("0", null);
        put("1", c.getText(R.string.define_actions_button_summary_mark_as_read));
        put("7", c.getText(R.string.define_actions_button_summary_mark_as_unread));
        put("2", c.getText(R.string.define_actions_button_summary_direct_reply));
        put("3", c.getText(R.string.define_actions_button_summary_call));
        put("4", c.getText(R.string.define_actions_button_summary_quick_reply));
        put("5", c.getText(R.string.define_actions_button_summary_open_app));
        put("6", c.getText(R.string.define_actions_button_summary_delete));
    }
}
