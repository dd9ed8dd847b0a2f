package com.qualezo.lib;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.main.App;

/**
 * The debug row of the about screen that e-mails the message log to support. It shows only while
 * messages are being logged; a tap packs the log (with the phone details and the raw MMS files,
 * see {@link FileLogger#getLogArchiveUri}) and hands it to an e-mail app.
 */
public class AboutDebugPrefs extends BasePreference<StringPreference> implements ResultListener2 {

    public AboutDebugPrefs(PreferenceScreen screen) {
        super(screen, null);
        setTitle(R.string.settings_send_msg_log_title);
        setSummary(R.string.settings_send_msg_log_summary);
        setResultListener(this);
    }

    /** Shows the row while there is a message log to send. */
    public final void setLogs(boolean logging) {
        visible = logging;
    }

    @Override
    public void onResult(BasePreference preference) {
        Uri archive = FileLogger.getInstance().getLogArchiveUri();
        if (archive == null) {
            new ActionErrorException(R.string.settings_send_msg_log_failed).show(context);
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("application/zip");
        send.putExtra(Intent.EXTRA_EMAIL, new String[]{AppInfo.instance});
        send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.settings_send_msg_log_title));
        send.putExtra(Intent.EXTRA_TEXT, App.app.getPhoneSpecificsForEmailbody());
        send.putExtra(Intent.EXTRA_STREAM, archive);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(Intent.createChooser(send, getString(R.string.settings_send_msg_log_title)));
        } catch (ActivityNotFoundException e) {
            new ActionErrorException(R.string.integration_cant_send_email).show(context);
        }
    }
}
