/*
 * Hosts the screen for recording a new vibrate pattern. It sets up an up-style action mode bar
 * with a title and hands the layout's views to a RecordingPanel, which does the recording. Back
 * ends through the result registry's finishWithResult, and onDestroy unregisters the panel from
 * its bus.
 */
package com.qualezo.lib.ui.settings.sections.notificationstyle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ThemedActivity;
import com.qualezo.lib.IntentLauncher;
import com.qualezo.lib.ResultRegistry;
import com.qualezo.lib.Logger2;
import com.qualezo.lib.RecipientList;
import com.qualezo.lib.ActionModeMenu;
import com.qualezo.lib.RecordingPanel;

public class MakeVibratePatternActivity extends ThemedActivity {

    public RecordingPanel recordingPanel;

    /**
     * A null contact list leaves the "contacts" extra out of the intent.
     */
    public static Intent createIntent(Context context, RecipientList contacts) {
        Intent intent = new Intent(context, MakeVibratePatternActivity.class);
        if (contacts != null) {
            intent.putExtra("contacts", Logger2.toBytes(contacts));
        }
        return intent;
    }

    @Override
    public void onBackPressed() {
        ((IntentLauncher) ResultRegistry.instance.forActivity(this)).finishWithResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cached contacts bytes from the launch args are added as a view hook before
        // super.onCreate runs.
        addViewHook(getLaunchArgs().getCachedBytes("contacts"));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.make_vibratepattern_activity);

        ActionModeMenu actionMode = getContentHelper().getActionModeMenu();
        actionMode.setStyle(ActionModeMenu.STYLE_UP);
        actionMode.titleView.setText(R.string.settings_make_vibrate_pattern_title);
        actionMode.apply();

        recordingPanel = new RecordingPanel(this);
        recordingPanel.bindViews(getMainLayout());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The panel is unregistered after the base class is destroyed, releasing the bus
        // registration made through the panel.
        recordingPanel.unregisterBus();
    }
}
