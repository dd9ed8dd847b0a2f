package com.qualezo.lib;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;

import com.cung.gintext.hollow.R;

import java.util.List;

/**
 * The notification sound row: shows the chosen ringtone's title and picks a new one with the
 * system ringtone picker; the picked sound (or silence) is stored for every recipient.
 */
public class SoundPreference extends ActivityResultHandler<Uri> {
    public static final int REQUEST_PICK_SOUND = 7301;

    public SoundPreference(PreferenceScreen screen, List<PersistentValue<Uri>> sound) {
        super(screen, sound, null);
        setTitle(R.string.notificationstyle_prompt_ringtone);
    }

    @Override
    public void onResult(BasePreference preference) {
        Intent pick = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        pick.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        pick.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        pick.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
        pick.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_NOTIFICATION_URI);
        if (!setting.hasConflict()) {
            pick.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, setting.get());
        }
        context.startActivityForResult(pick, REQUEST_PICK_SOUND);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK_SOUND && resultCode == Activity.RESULT_OK && data != null) {
            // A null pick means "silent".
            setting.set((Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void updateSummary() {
        if (setting.hasConflict()) {
            summary = getString(R.string.settings_conflict);
            return;
        }
        // Silent, the default (with the actual default sound's title) or the sound's own title.
        summary = RingtoneTitleResolver.instance.getRingtoneTitle(setting.get());
    }
}
