/*
 * Runs the support screen: it builds an up-style toolbar and attaches a SupportController to the
 * content view. It also starts a background HandlerThread whose handler is given to the shared
 * UserVoiceClient instance. onDestroy tears down whichever idea panels exist and quits that
 * thread's looper. SettingsSupportLink is the settings entry that opens this screen.
 */
package com.qualezo.lib.ui.settings.sections.support;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ActionModeMenu;
import com.qualezo.lib.PreferenceScreen;
import com.qualezo.lib.SettingsItemBase;
import com.qualezo.lib.SupportController;
import com.qualezo.lib.SupportPanels;
import com.qualezo.lib.ThemedActivity;
import com.qualezo.lib.UserVoiceClient;

public class SettingsSupportActivity extends ThemedActivity {

    public ActionModeMenu toolbarHolder;
    public SupportController uservoiceItem;
    public Handler backgroundHandler;

    public static Intent createIntent(Context context) {
        return new Intent(context, SettingsSupportActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_support_activity);
        toolbarHolder = getContentHelper().getActionMenu();
        toolbarHolder.setStyle(ActionModeMenu.STYLE_UP);
        toolbarHolder.build();
        toolbarHolder.title.setText(R.string.settings_get_support_title);
        uservoiceItem = new SupportController(this);
        uservoiceItem.attach(getContentView());
        // The thread runs at background priority and must be started before getLooper returns a
        // usable looper.
        HandlerThread handlerThread = new HandlerThread("uservoice", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        backgroundHandler = new Handler(handlerThread.getLooper());
        UserVoiceClient.instance.handler = backgroundHandler;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Until onCreate assigns toolbarHolder, titles are dropped rather than dereferencing null.
        // After that, the toolbar is the only place a title shows.
        if (toolbarHolder != null) {
            toolbarHolder.title.setText(title);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SupportPanels holder = uservoiceItem.holder;
        // Each panel may be null, so each is stopped and unregistered only if it exists.
        if (holder.ideaList != null) {
            holder.ideaList.ideaAdapter.unregisterFromBus();
            holder.ideaList.ideaView.stopHandler();
        }
        if (holder.voteHolder != null) {
            holder.voteHolder.ideaView.stop();
            holder.voteHolder.ideaAdapter.unregisterFromBus();
        }
        // Quitting the looper ends the thread started in onCreate and discards any messages still
        // queued.
        backgroundHandler.getLooper().quit();
    }

    public static class SettingsSupportLink extends SettingsItemBase {

        public SettingsSupportLink(PreferenceScreen parent) {
            super(parent);
            setTitleResource(R.string.settings_get_support_title);
            setSummaryResource(R.string.settings_get_support_summary);
            // This cast requires the parent screen to be a Context.
            intent = SettingsSupportActivity.createIntent((Context) parent);
        }

    }

}
