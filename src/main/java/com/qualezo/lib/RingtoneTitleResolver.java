/*
 * Turns a ringtone URI into a display title for the notification-style settings. A null URI gives
 * the silent label. A default URI is resolved to the actual notification ringtone, and its title
 * is wrapped in the "default" format string. Other URIs take their title from a Ringtone, or from
 * a MediaStore query when no Ringtone is returned, and an empty result gives the unknown label.
 * init must run before instance is used.
 */
package com.qualezo.lib;

import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import com.cung.gintext.hollow.R;

public class RingtoneTitleResolver extends BaseComponent {

    public static RingtoneTitleResolver instance;

    public RingtoneTitleResolver(Context context) {
        super(context);
    }

    public static void init(Context context) {
        instance=new RingtoneTitleResolver(context);
    }

    public String getRingtoneTitle(Uri ringtoneUri) {
        if (ringtoneUri==null) {
            return context.getString(R.string.notificationstyle_prompt_ringtone_silent);
        }
        Uri normalizedUri=ringtoneUri;
        if (RingtoneManager.isDefault(ringtoneUri)) {
            try {
                // A failure to read the actual default falls back to the system default ringtone
                // URI; a null result then gives the default-unknown label.
                normalizedUri=RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
            } catch (Exception e) {
                normalizedUri=Settings.System.DEFAULT_RINGTONE_URI;
            }
            if (normalizedUri==null) {
                return context.getString(R.string.notificationstyle_prompt_ringtone_default_unknown);
            }

            Ringtone ringtone=RingtoneManager.getRingtone(context, normalizedUri);
            if (ringtone==null) {
                return context.getString(R.string.notificationstyle_prompt_ringtone_default_unknown);
            }
            String title;
            try {
                title=ringtone.getTitle(context);
            } catch (SecurityException e) {
                // Reading the title can throw SecurityException, so the unknown label is used in
                // the default wrapper instead.
                title=getString(R.string.notificationstyle_prompt_ringtone_unknown);
            }
            return context.getString(R.string.notificationstyle_prompt_ringtone_default, title);
        }

        // On this path normalizedUri is still the original URI.
        Ringtone ringtone=RingtoneManager.getRingtone(context, normalizedUri);
        String ringtoneTitle=null;
        if (ringtone==null) {
            // The query runs only when no Ringtone is returned; column index 1 is TITLE, following
            // the projection order.
            Cursor cursor=AppContext.getInstance().query(ringtoneUri,
                new String[] {
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.TITLE
                },
                null,
                null,
                null
            );

            if (cursor==null) {
                return context.getString(R.string.notificationstyle_prompt_ringtone_unknown);
            }
            try {
                if (cursor.moveToFirst()) {
                    ringtoneTitle=cursor.getString(1);
                } else {
                    Logger3.debug("Txtr:app", "Didn't find ringtone matching uri %s", normalizedUri);
                }
            } finally {
                // The cursor is closed whether or not a row was found.
                StreamUtils.closeQuietly(cursor);
            }
        } else {
            try {
                ringtoneTitle=ringtone.getTitle(context);
            } catch (SecurityException e) {
                ringtoneTitle=getString(R.string.notificationstyle_prompt_ringtone_unknown);
            }
        }
        // Covers both a null title from an empty cursor and an empty title from the Ringtone.
        if (TextUtils.isEmpty(ringtoneTitle)) {
            return context.getString(R.string.notificationstyle_prompt_ringtone_unknown);
        }
        return ringtoneTitle;
    }

}
