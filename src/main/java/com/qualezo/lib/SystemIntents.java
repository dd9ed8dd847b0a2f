package com.qualezo.lib;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.text.TextUtils;

import com.cung.gintext.hollow.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's hand-offs to the system and to other apps: dialling, contact cards, clipboard, e-mail,
 * web links, saving media to the gallery, and the request to become the default SMS app.
 */
public class SystemIntents {
    /** Request code of the "become the default SMS app" request. */
    public static final int REQUEST_DEFAULT_SMS = 1021;

    public static SystemIntents instance;

    public final Context context;
    /** True from asking to become the default SMS app until the answer comes back. */
    public boolean awaitingDefaultSms;

    public SystemIntents(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new SystemIntents(context);
    }

    public final boolean isDefaultSmsApp() {
        return TextUtils.equals(context.getPackageName(), Telephony.Sms.getDefaultSmsPackage(context));
    }

    /**
     * Asks the user to make this the default SMS app. Returns true when it already is (nothing is
     * shown), false when the request was started or could not be shown.
     */
    public boolean requestDefaultSms(Activity activity) {
        if (isDefaultSmsApp()) {
            return true;
        }
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = activity.getSystemService(RoleManager.class);
            intent = roleManager != null ? roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS) : null;
        } else {
            intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT)
                    .putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, context.getPackageName());
        }
        if (intent == null) {
            return false;
        }
        try {
            activity.startActivityForResult(intent, REQUEST_DEFAULT_SMS);
            awaitingDefaultSms = true;
        } catch (ActivityNotFoundException e) {
            Logger2.log("Txtr:app", "%s: no screen to change the default SMS app", this);
        }
        return false;
    }

    /** Like requestDefaultSms: true when this already is the default SMS app. */
    public boolean ensureDefaultSmsApp(Activity activity) {
        return requestDefaultSms(activity);
    }

    /**
     * Called with every activity result code of a screen that may have asked to become the
     * default SMS app. Returns true when that answer came in and this now is the default app.
     */
    public boolean onResultCode(int requestCode) {
        if (requestCode != REQUEST_DEFAULT_SMS || !awaitingDefaultSms) {
            return false;
        }
        awaitingDefaultSms = false;
        return isDefaultSmsApp();
    }

    /** Whether the screen is on (interactive). */
    public boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isInteractive();
    }

    /** Opens the dialler with the contact's number; throws when no app can dial. */
    public void callContact(Contact contact) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", contact.number, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new ActionErrorException(R.string.integration_cant_call);
        }
    }

    /** callContact, with a failure shown to the user instead of thrown. */
    public void callContactSafely(Context context, Contact contact) {
        try {
            callContact(contact);
        } catch (ActionErrorException e) {
            e.show(context);
        }
    }

    /**
     * The contact's card when it is a saved contact (type 0), else a "add to contacts" form with
     * the number (type 1).
     */
    public IntentLauncher2 createContactIntent(Context context, Contact contact) {
        IntentLauncher2 launcher = new IntentLauncher2(context);
        launcher.type = contact.contactId >= 0 ? IntentLauncher2.TYPE_VIEW_CONTACT : IntentLauncher2.TYPE_ADD_CONTACT;
        launcher.intent = createContactViewIntent(contact);
        return launcher;
    }

    public Intent createContactViewIntent(Contact contact) {
        Intent intent;
        if (contact.contactId >= 0) {
            Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.contactId);
            intent = new Intent(Intent.ACTION_VIEW, uri);
        } else {
            intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
            if (contact.isEmail) {
                intent.putExtra(ContactsContract.Intents.Insert.EMAIL, contact.number);
            } else {
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, contact.number);
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        return intent;
    }

    /** Copies text and confirms it; customizer (may be null) adjusts the confirmation first. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void copyToClipboard(Context context, String text, ErrorDialog.Listener customizer) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        ErrorDialog dialog = new ErrorDialog(context);
        dialog.setMessage(R.string.integration_copied_to_clipboard);
        if (customizer != null) {
            customizer.accept(dialog);
        }
        dialog.show();
    }

    /** Opens an e-mail draft to the given address. */
    public void composeEmail(String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new ActionErrorException(R.string.integration_cant_send_email);
        }
    }

    /** Opens a web link in the browser; throws when no app can show it. */
    public void viewUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new ActionErrorException(R.string.integration_cant_view_url);
        }
    }

    /**
     * Saves the media at uri to the Pictures folder and lets the gallery find it; with
     * confirm set the user is told where it went. Failures throw ActionErrorException.
     */
    public String saveImages(Context context, Uri uri, boolean confirm) {
        String contentType = context.getContentResolver().getType(uri);
        String name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : String.valueOf(System.currentTimeMillis());
        String path = FileUtils.saveStreamToStorage(Environment.DIRECTORY_PICTURES, new StreamSource() {
            @Override
            public InputStream openStream() {
                try {
                    return context.getContentResolver().openInputStream(uri);
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            public long getLength() {
                return -1L;
            }
        }, name, contentType);
        MediaScannerConnection.scanFile(context, new String[] {path}, new String[] {contentType}, null);
        if (confirm) {
            ErrorDialog dialog = new ErrorDialog(context);
            dialog.setMessage(context.getString(R.string.integration_saved_to, path));
            dialog.show();
        }
        return path;
    }
}
