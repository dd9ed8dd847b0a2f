package com.qualezo.lib;

import android.content.Context;
import android.net.Uri;

import com.cung.gintext.hollow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves the pictures, videos and other files of messages to the device's storage, where the
 * gallery finds them.
 */
public class AttachmentSaver {
    public static final AttachmentSaver instance = new AttachmentSaver();

    /** The stored files of the messages' attachments (text parts are left out), in message order. */
    public static List<Uri> collect(MessageList messages) {
        List<Uri> uris = new ArrayList<>();
        for (Item message : messages) {
            if (message.parts == null) {
                continue;
            }
            for (AttachmentData part : message.parts) {
                if (!part.isText() && part.data instanceof UriProvider) {
                    uris.add(((UriProvider) part.data).getUri());
                }
            }
        }
        return uris;
    }

    /**
     * Saves each file; with confirm the user is told where each went. Nothing to save, or a file
     * that cannot be saved, throws ActionErrorException.
     */
    public void save(Context context, List<Uri> uris, boolean confirm) {
        if (uris.isEmpty()) {
            throw new ActionErrorException(R.string.message_list_nothing_to_save);
        }
        for (Uri uri : uris) {
            SystemIntents.instance.saveImages(context, uri, confirm);
        }
    }
}
