package com.qualezo.lib;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

/**
 * Finds the content URI that a picker result or a keyboard's committed content stands for.
 */
public class IntentUrisResolver {
    /** The flag of InputConnection.commitContent that grants read access to the content. */
    public static final int INPUT_CONTENT_GRANT_READ_URI_PERMISSION = 0x1;

    public static IntentUrisResolver instance;

    public static synchronized IntentUrisResolver getInstance() {
        if (instance == null) {
            instance = new IntentUrisResolver();
        }
        return instance;
    }

    public static IntentUrisResolver get() {
        return getInstance();
    }

    /** @return the picked item: the intent's data, else the first item of its clip data; or null */
    public Uri resolve(Intent data) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getData();
        ClipData clip = data.getClipData();
        if (uri == null && clip != null && clip.getItemCount() > 0) {
            uri = clip.getItemAt(0).getUri();
        }
        return uri;
    }

    /**
     * @param flags the commitContent flags; when they grant read access, the permission is
     *              requested before the URI is handed out
     * @return the committed content's URI, or null when there is none or access is refused
     */
    public Uri resolve(InputContentInfoCompat content, int flags) {
        if (content == null) {
            return null;
        }
        if ((flags & INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                content.impl.requestPermission();
            } catch (RuntimeException e) {
                Logger2.log("Txtr:app", "%s: can't get access to committed content: %s", this, e);
                return null;
            }
        }
        return content.impl.getContentUri();
    }
}
