package com.qualezo.lib;

import android.content.Context;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;

import com.qualezo.lib.ui.common.SendText;
import com.qualezo.lib.ui.common.base.BaseTextView;

/**
 * The SMS character counter over the send button: once the user turned it on in the SMS settings,
 * it shows the characters left in the current part and the number of parts, counting the signature
 * that will be appended.
 */
public class SendHintController {
    public final Context context;
    public final SendText sendText;
    public final ComposeHost host;
    public BaseTextView textView;
    /** The signature appended on sending, or null. */
    public String signature;

    public SendHintController(Context context, SendText sendText, ComposeHost host) {
        this.context = context;
        this.sendText = sendText;
        this.host = host;
    }

    /** Recounts the text and shows or hides the counter. */
    public void refresh() {
        if (textView == null) {
            return;
        }
        CharSequence counter = AppPreferences.getInstance().smsCharCounterPref.getValue() ? buildCounter(sendText.getText(), signature) : null;
        if (TextUtils.isEmpty(counter)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(counter);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * "left/parts" for the text with its signature as it will be sent (diacritics removed when the
     * setting says so; for example "98/1"); null for an empty text.
     */
    public static String buildCounter(CharSequence text, String signature) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String full = TextUtils.isEmpty(signature) ? text.toString() : text + " " + signature;
        int[] lengths = SmsMessage.calculateLength(SmsMessageManager.getInstance().prepareText(full), false);
        return lengths[2] + "/" + lengths[0];
    }
}
