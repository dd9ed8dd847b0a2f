/*
 * Builds camera and picker intents and turns their results into attachment spans added to a
 * SendText. handleResult routes each request code to a handler, and every handler ends in
 * buildAttachment, which wraps a Uri and MIME type in an AnimatedSpan-backed spannable.
 * isPickRequest lists the same codes handleResult accepts, so a code added to one switch must be
 * added to the other. Image capture passes MessageDatabase's clearBackupFile(true) Uri as the
 * camera output, and the 203 and 210 branches take their Uri from backupDb().
 */
package com.qualezo.lib;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.SendText;
import com.qualezo.lib.ui.common.pick.contacts.PickContactsActivity;

import java.io.FileNotFoundException;

public class AttachmentPicker {
    public Activity activity;

    public AttachmentPicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Fetches the IntentLauncher registered for this activity in ResultRegistry, marks it
     * for-result with the given code, and only then calls launch(data).
     */
    public void deliverResult(int requestCode, Intent data) {
        IntentLauncher launcher = (IntentLauncher) ResultRegistry.instance.get(activity);
        launcher.forResult = true;
        launcher.requestCode = requestCode;
        launcher.launch(data);
    }

    public Intent createImageCaptureIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, MessageDatabase.getInstance().clearBackupFile(true));
        return intent;
    }

    /**
     * When VideoCompressor.isSdkSupported() is false, quality 0 (the platform's low-quality value)
     * and an "mms" flag are requested; any model not matching "Pixel" gets a 20-second recording
     * limit.
     */
    public Intent createVideoCaptureIntent() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (!VideoCompressor.isSdkSupported()) {
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            intent.putExtra("mms", true);
        }
        if (!StringUtils.matches(Build.MODEL, "Pixel")) {
            intent.putExtra(android.provider.MediaStore.EXTRA_DURATION_LIMIT, 20);
        }
        return intent;
    }

    /**
     * Returns true for every recognised code, even when data is null and nothing is attached, so
     * the caller treats the result as consumed; only unknown codes return false.
     */
    public boolean handleResult(int requestCode, SendText sendText, Intent data) {
        switch (requestCode) {
            case GalleryPanel.PICK_IMAGE_REQUEST:
                handleImagePick(sendText, data);
                return true;
            case 204:
                handleVideoPick(sendText, data);
                return true;
            case 203:
                // The backupDb() Uri wins; the result's own Uri is used only when backupDb() gives
                // null, and nothing is added if both are null.
                Uri captureUri = MessageDatabase.getInstance().backupDb();
                if (captureUri == null && data != null && data.getData() != null) {
                    Uri extraUri = data.getData();
                    captureUri = data.getData();
                }
                if (captureUri != null) {
                    sendText.addText(buildAttachment(captureUri, "image/*"));
                }
                return true;
            case 210:
                // Only a null result is rejected here; the Uri always comes from backupDb() and is
                // tagged as a GIF.
                if (data == null) {
                    return true;
                }
                captureUri = MessageDatabase.getInstance().backupDb();
                sendText.addText(buildAttachment(captureUri, "image/gif"));
                return true;
            case 205:
                handleVideoPick(sendText, data);
                return true;
            case 206:
                handleRingtonePick(sendText, data);
                return true;
            case 209:
                handleContactsPick(sendText, data);
                return true;
            case 211:
                if (data == null || data.getData() == null) {
                    return true;
                }
                Uri uri = data.getData();
                // The provider's type is tried first, then SendText.guessType; images and videos
                // go to their handlers only if ContentType supports them, audio is attached
                // directly, vCards go to the contacts handler, and any other type is ignored. For
                // example a supported "video/mp4" goes to handleVideoPick.
                String type = AppContext.getInstance().getType(uri);
                if (TextUtils.isEmpty(type)) {
                    type = SendText.guessType(sendText, uri);
                }
                if (ContentType.isImage(type) && ContentType.isSupported(type)) {
                    handleImagePick(sendText, data);
                } else if (ContentType.isVideo(type) && ContentType.isSupported(type)) {
                    handleVideoPick(sendText, data);
                } else if (ContentType.isAudio(type) && ContentType.isSupported(type)) {
                    sendText.addText(buildAttachment(uri, "audio/*"));
                } else if (ContentType.isVCard(type)) {
                    handleContactsPick(sendText, data);
                }
                return true;
            case 207:
                if (data == null || data.getData() == null) {
                    return true;
                }
                // A result without its own type takes the one the provider gives.
                String fileType = data.getType();
                if (TextUtils.isEmpty(fileType)) {
                    fileType = AppContext.getInstance().getType(data.getData());
                }
                sendText.addText(buildAttachment(data.getData(), fileType));
                return true;
            default:
                return false;
        }
    }

    public boolean isPickRequest(int requestCode) {
        switch (requestCode) {
            case GalleryPanel.PICK_IMAGE_REQUEST:
            case 204:
            case 203:
            case 210:
            case 205:
            case 206:
            case 209:
            case 207:
            case 211:
                return true;
        }
        return false;
    }

    /**
     * On devices where VideoCompressor is unsupported the whole stream is counted first, and a
     * video above the safe MMS size shows an error dialog and is not attached; a 5 MB file against
     * a 1 MB limit takes the dialog path.
     */
    public final void handleVideoPick(SendText sendText, Intent data) {
        if (data == null || data.getData() == null) {
            return;
        }
        if (!VideoCompressor.isSdkSupported()) {
            long length = -1;
            Uri videoUri = data.getData();
            try {
                length = StreamUtil.countBytes(AppContext.getInstance().openStream(videoUri));
            } catch (FileNotFoundException ignore) {
                // length stays -1 when the stream cannot be opened
            }
            // A -1 length, from a stream that could not be opened, never exceeds a non-negative
            // limit, so such a video is still attached.
            if (length > MmsTransactionManager.getInstance().getSafeMessageSize()) {
                ErrorDialog d = new ErrorDialog(activity);
                d.setMessage(activity.getString(R.string.pickattachment_too_large2,
                        activity.getString(R.string.mms_network_settings_send_size_limit_title)));
                d.mode = 1;
                d.show();
                return;
            }
        }
        Uri playerUri = IntentUrisResolver.getInstance().resolve(data);
        sendText.addText(buildAttachment(playerUri, "video/*"));
    }

    public final void handleImagePick(SendText sendText, Intent data) {
        if (data == null || data.getData() == null) {
            return;
        }
        Uri imageUri = IntentUrisResolver.getInstance().resolve(data);
        sendText.addText(buildAttachment(imageUri, "image/*"));
    }

    public final void handleRingtonePick(SendText sendText, Intent data) {
        if (data == null) {
            return;
        }
        Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
        // RingtoneManager returns no Uri when silence is picked, so the default notification sound
        // is attached instead.
        if (uri == null) uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        sendText.addText(buildAttachment(uri, "audio/*"));
    }

    public final CharSequence buildAttachment(Uri uri, String mimeType) {
        // A null Uri yields null rather than an empty span.
        if (uri == null) return null;
        AnimatedSpan span = new AnimatedSpan(mimeType);
        span.uri = uri;
        return StreamUtils.toSpannableString(span);
    }

    public final void handleContactsPick(SendText sendText, Intent data) {
        if (data == null) return;
        // Mode 1 attaches one vCard per contact, mode 0 inserts the names as plain text, and any
        // other mode does nothing.
        int sendAs = PickContactsActivity.getSendAsMode(data);
        if (sendAs == 1) {
            for (Contact contact : resolveAttachments(data)) {
                Uri vCard = MessageDatabase.getInstance().contacts.getVCardUri(contact);
                CharSequence attachment = buildAttachment(vCard, "text/x-vCard");
                sendText.addText(attachment);
            }
        } else if (sendAs == 0) {
            RecipientList recipients = resolveAttachments(data);
            StringBuilder sb = new StringBuilder(100);
            for (Contact recipient : recipients) {
                if (sb.length() > 0) sb.append(", ");
                sb.append(recipient.getDisplayName());
                String addr = recipient.getDisplayName();
                // The number is added only when it differs from the display name, so two contacts
                // give text like "Name1 (number1), Name2 (number2)".
                if (addr != null && !addr.equals(recipient.getNameOrNumber())) {
                    sb.append(" (").append(recipient.getNameOrNumber()).append(")");
                }
            }
            sendText.addText(sb.toString());
        }
    }

    /**
     * Builds the recipient list from the contacts the picker returned, filtered by the
     * addMobileOnlyPref setting.
     */
    public final RecipientList resolveAttachments(Intent data) {
        return MessageDatabase.getInstance().contacts.createRecipientList(PickContactsActivity.getPickedContacts(data), AppPreferences.getInstance().addMobileOnlyPref.getValue());
    }

    public Intent createPickIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        return Intent.createChooser(intent, null);
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }
}
