/*
 * Runnable that inserts an attachment into a SendText as an AnimatedSpan. run takes the MIME type
 * of uri from the app context, or guesses it from the SendText when that is empty. It stops unless
 * the type matches ContentType.SUPPORTED, then resolves attachment and slot to a media Uri and
 * inserts a span carrying the type and that Uri. Any Exception is caught and dropped, so run never
 * throws one.
 */
package com.qualezo.lib;

import android.net.Uri;
import android.text.TextUtils;

import com.qualezo.lib.ui.common.SendText;

public class AttachmentSendTask implements Runnable
{
    public final SendText sendText;
    public final Uri uri;
    public final InputContentInfoCompat attachment;
    public final int slot;

    public AttachmentSendTask(SendText sendText, Uri uri, InputContentInfoCompat attachment, int slot)
    {
        this.sendText = sendText;
        this.uri = uri;
        this.attachment = attachment;
        this.slot = slot;
    }

    @Override
    public void run()
    {
        try
        {
            String mimeType = AppContext.get().getType(uri);
            if (TextUtils.isEmpty(mimeType))
            {
                mimeType = SendText.guessType(sendText, uri);
            }
            if (!StringUtils.matches(ContentType.SUPPORTED, mimeType))
            {
                return;
            }
            Uri riMedia = IntentUrisResolver.get().resolve(attachment, slot);
            if (riMedia == null) return;

            AnimatedSpan animatedSpan = new AnimatedSpan(mimeType);
            animatedSpan.contentUri = riMedia;
            sendText.insert(StreamUtils.toSpannableString(animatedSpan));
        }
        catch (Exception e)
        {

        }
    }
}
