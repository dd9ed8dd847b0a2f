/*
 * Runs the first-launch welcome screen. It gets the app made the default SMS app, asks for its
 * permissions, starts the first message sync and then hands over to the main screen. onCreate
 * tries to start a sync at once and animates the welcome text. The start button takes clicks only
 * after 1.3 s, and the permission explanation appears after 2.3 s. Each click leads to a
 * permission request or straight to the main screen. Each permission or activity result flows into
 * checkSetupState, which re-checks permissions, syncs, and leaves for MainActivity once essential
 * permissions are held and no dual-SIM prompt is due. Leaving sets the seen-initial-sync
 * preference.
 */
package com.qualezo.lib.ui.initialsync;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.AppPreferences;
import com.qualezo.lib.ColorItem;
import com.qualezo.lib.MmsSmsObserver;
import com.qualezo.lib.ContentQuerier;
import com.qualezo.lib.IntentLauncher;
import com.qualezo.lib.MessageDatabase;
import com.qualezo.lib.Notifier;
import com.qualezo.lib.PermissionCompat;
import com.qualezo.lib.ResultRegistry;
import com.qualezo.lib.SimManager;
import com.qualezo.lib.SmsMessageManager;
import com.qualezo.lib.SyncManager;
import com.qualezo.lib.SystemIntents;
import com.qualezo.lib.ThemeManager;
import com.qualezo.lib.ThemedActivity;
import com.qualezo.lib.UnreadSyncTask;
import com.qualezo.lib.ViewFactory;
import com.qualezo.lib.ViewWrapper;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.ui.main.MainActivity;
import com.smaato.soma.internal.dispatcher.c;

public class InitialSyncActivity extends ThemedActivity implements View.OnClickListener {
    public ViewWrapper fastTaglineView;
    public BaseTextView hyperFastTaglineView;
    public BaseTextView startButton;

    public static Intent createIntent(Context context) {
        return new Intent(context, InitialSyncActivity.class);
    }

    /**
     * Returning true turns theming off for this screen.
     */
    @Override
    public boolean isThemeDisabled() {
        return true;
    }

    /**
     * The seen flag is set before the main screen is launched, and this activity is finished last.
     */
    public final void launchMainAndFinish() {
        AppPreferences.getInstance().seenInitialSyncPref.set(true);
        ((IntentLauncher) ResultRegistry.instance.forActivity(this)).launch(MainActivity.createIntent(this, null));
        Notifier.getInstance().refresh();

        c.a(this);

        finish();
    }

    /**
     * Does nothing until essential permissions are granted, so calling it again after a grant is
     * what starts the sync.
     */
    public final void startInitialSync() {
        if (!App.app.haveEssentialPermissions()) {
            return;
        }

        AppPreferences appPreferences = AppPreferences.getInstance();

        // A pending resync request is cleared at once, before the thread starts, so a repeat call
        // does not wipe the messages again.
        if (appPreferences.wantResyncPref.isOn()) {
            appPreferences.wantResyncPref.set(false);

            // Wiping the store and detaching the observer run off the main thread, and startSync
            // follows them on the same thread.
            new Thread(() -> {
                MessageDatabase.getInstance().deleteAllMessages(true);

                // Stop watching for content changes while the initial sync runs
                UnreadSyncTask task = SyncManager.getInstance().mmsSyncScheduler;
                // Detaching undoes registration in full: the observer is unregistered and dropped,
                // any queued run of the task is removed, and the flag is cleared.
                if (task.observerRegistered) {
                    ContentQuerier contentQuerier = task.resolverWrapper;
                    MmsSmsObserver observer = task.contentObserver;
                    contentQuerier.resolver.unregisterContentObserver(observer);
                    task.contentObserver = null;
                    task.handler.removeCallbacks(task);
                    task.observerRegistered = false;
                }

                AppPreferences.getInstance().appSyncStatePref.set(30);
                Notifier.getInstance().reset();
                SyncManager.getInstance().startSync();
            }).start();
        }
        else {
            // Without a resync request, the sync starts directly on the calling thread.
            SyncManager.getInstance().startSync();
        }
    }

    public final void updatePermissionsExplanation() {

        // Picks one message by priority: not being the default SMS app first, then missing
        // essential permissions, then a due dual-SIM prompt. A value of 0 means there is nothing
        // to explain.
        int messageResId = 0;
        if (!SmsMessageManager.getInstance().isDefaultSmsApp()) {
            messageResId = R.string.initialsync2_need_permissions_default_app;
        }
        else if (!App.app.haveEssentialPermissions()) {
            messageResId = R.string.initialsync2_need_permissions;
        }
        else if (App.app.shouldAskForDualSimPermission()) {
            messageResId = R.string.initialsync2_need_permissions_dual_sim;
        }
        BaseTextView permissionsExplainText = (BaseTextView) findViewById(R.id.permissionsExplainText);
        // With no message to show, the view is left unchanged, neither cleared nor hidden.
        if (messageResId != 0) {
            permissionsExplainText.setText(messageResId);
            permissionsExplainText.setViewVisible(true);
        }
    }

    /**
     * Runs after every permission or activity result, so the sync start and contact prefetch can
     * run more than once.
     */
    public final void checkSetupState() {
        updatePermissionsExplanation();
        if (App.app.haveEssentialPermissions()) {
            startInitialSync();
            MessageDatabase.getInstance().getContactCache().prefetchAll();
        }
        // SIMs are persisted whether or not permissions are held.
        SimManager.getInstance().persistAllSims();

        // Leaves only when both conditions hold. Otherwise the user stays here and can tap the
        // button again.
        if (App.app.haveEssentialPermissions() && !App.app.shouldAskForDualSimPermission()) {
            launchMainAndFinish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any activity result, whatever its codes, re-runs the checks.
        checkSetupState();
    }

    @Override
    public void onClick(View v) {
        // ensureDefaultSmsApp gates the click, so when it returns false nothing else happens.
        // Essential permissions are asked before the dual-SIM one, and main launches only when
        // neither is needed.
        if (SystemIntents.instance.ensureDefaultSmsApp(this)) {
            if (!App.app.haveEssentialPermissions()) {
                PermissionCompat.requestPermissions(this, App.app.getEssentialPermissions(), 1020);
            }
            else if (App.app.shouldAskForDualSimPermission()) {
                // 7214 is the request code that onRequestPermissionsResult checks for the dual-SIM
                // answer.
                PermissionCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 7214);
            }
            else {
                launchMainAndFinish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.initialsync_activity);

        // A sync is attempted before the layout is used, and without permissions it returns at
        // once.
        startInitialSync();

        fastTaglineView = (ViewWrapper) findViewById(R.id.intro_welcome_tagline_fast);
        hyperFastTaglineView = (BaseTextView) findViewById(R.id.intro_welcome_tagline_hyper_fast);
        hyperFastTaglineView.setText(getText(R.string.intro_tagline_hyper_fast));

        startButton = (BaseTextView) findViewById(R.id.startButton);

        ColorItem colorItem = ThemeManager.getInstance().settings.getPrimary();
        // A dark primary colour uses its darkColor variant for the button text.
        startButton.setTextColor(colorItem.isDark() ? colorItem.darkColor : colorItem.color);

        ViewFactory contentView = (ViewFactory) findViewById(R.id.intro_welcome_content);
        contentView.scheduleLayoutAnimation();
        // The content is made visible in a posted step, after the layout animation has been
        // scheduled.
        contentView.post(() -> contentView.setViewVisible(true));

        // The click listener is attached only after 1300 ms, so taps on the start button before
        // then are ignored.
        App.app.post(() -> {
            fastTaglineView.setVisibility(View.GONE);
            hyperFastTaglineView.setVisibility(View.VISIBLE);
            startButton.setOnClickListener(InitialSyncActivity.this);
        }, 1300);

        // The explanation appears at 2300 ms, one second after the button becomes active.
        App.app.post(this::updatePermissionsExplanation, 2300);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denied dual-SIM request turns off safeDspPref. An empty result array, as from an
        // interrupted request, leaves it as it is.
        if (requestCode == 7214 && grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            AppPreferences.getInstance().safeDspPref.set(false);
        }

        // Every result, for either request code, re-runs the checks.
        checkSetupState();
    }
}
