package com.qualezo.lib.ui.class0;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.qualezo.lib.Logger2;
import com.qualezo.lib.RecipientList;

/**
 * Shows a class 0 ("flash") SMS at once in a dialog over whatever is on screen. Such a message is
 * only shown, not saved.
 */
public class Class0Activity extends Activity {
    public static final String EXTRA_SENDER = "sender";

    /**
     * @param smsIntent  the received SMS broadcast, whose "pdus" and "format" extras hold the message
     * @param recipients the sender, as its name is shown
     */
    public static Intent newIntent(Context context, Intent smsIntent, RecipientList recipients) {
        Intent intent = new Intent(context, Class0Activity.class);
        if (smsIntent.getExtras() != null) {
            intent.putExtras(smsIntent.getExtras());
        }
        intent.putExtra(EXTRA_SENDER, recipients == null ? (String) null : recipients.getDisplayNames());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return intent;
    }

    /** The message text joined from the intent's PDUs. */
    public static String readText(Intent intent) {
        Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
        if (pdus == null) {
            return "";
        }
        String format = intent.getStringExtra("format");
        StringBuilder text = new StringBuilder();
        for (Object pdu : pdus) {
            SmsMessage part = format == null ? SmsMessage.createFromPdu((byte[]) pdu) : SmsMessage.createFromPdu((byte[]) pdu, format);
            if (part != null && part.getDisplayMessageBody() != null) {
                text.append(part.getDisplayMessageBody());
            }
        }
        return text.toString().replace('\f', '\n');
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String sender = getIntent().getStringExtra(EXTRA_SENDER);
        String text;
        try {
            text = readText(getIntent());
        } catch (RuntimeException e) {
            Logger2.log("Txtr:sms", "%s: can't read class 0 message: %s", this, e);
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(TextUtils.isEmpty(sender) ? null : sender)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
                .setOnCancelListener(dialog -> finish())
                .show();
    }
}
