/*
 * Launcher entry activity that, on create and on every new intent, either launches an intent
 * wrapped in its "as" extra once, or sends the user to the initial sync screen and finishes. The
 * sync screen is chosen when initial sync hasn't been seen, a resync is wanted, essential
 * permissions are missing or dual-SIM permission must be asked. createIntent wraps the argument,
 * getForwardedIntent unwraps and checks it, and routeToStart decides. launchState records that the
 * forward already happened, and onNewIntent clears it.
 */
package com.qualezo.lib.ui.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qualezo.lib.BooleanBundleState;
import com.qualezo.lib.AppPreferences;
import com.qualezo.lib.BundleStateRegistry;
import com.qualezo.lib.ConversationListActivity;
import com.qualezo.lib.IntentLauncher;
import com.qualezo.lib.Launcher;
import com.qualezo.lib.LauncherIconManager;
import com.qualezo.lib.ResultRegistry;
import com.qualezo.lib.ui.initialsync.InitialSyncActivity;

public class MainActivity extends ConversationListActivity {
    /**
     * True once the forwarded intent has been launched, so a later routeToStart falls through to
     * the sync checks instead of launching it again.
     */
    public BooleanBundleState launchState;

    /**
     * The state is created under key "has" with default false and added to the registry at
     * construction, before onCreate calls routeToStart and reads it.
     */
    public MainActivity() {
        BundleStateRegistry registry = getBundleStates();
        BooleanBundleState state = new BooleanBundleState("has", false);
        registry.states.add(state);
        launchState = state;
    }

    /**
     * The component comes from LauncherIconManager and replaces the MainActivity class target; a
     * null argument adds no "as" extra, so routeToStart only runs the sync checks.
     */
    public static Intent createIntent(Context context, Intent argument) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setComponent(LauncherIconManager.instance.getComponentName());

        if (argument != null) {
            intent.putExtra("as", argument);
        }

        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return intent;
    }

    /**
     * Forwarding wins over the sync checks; the forward uses launch and keeps this activity, while
     * the sync branch uses launchAndFinish and closes it.
     */
    public final void routeToStart() {
        Intent newConvoIntent = getForwardedIntent();

        if (newConvoIntent != null && !launchState.value) {
            ((IntentLauncher) ResultRegistry.instance.getLauncher(this)).launch(newConvoIntent);
            launchState.value = true;
        } else if (!AppPreferences.getInstance().seenInitialSyncPref.getValue()
                || AppPreferences.getInstance().wantResyncPref.getValue()
                || !App.app.haveEssentialPermissions()
                || App.app.shouldAskForDualSimPermission()) {

            Launcher launcher = ResultRegistry.instance.getStartLauncher(this);
            Intent intent = InitialSyncActivity.createIntent((Context) this);
            ((IntentLauncher) launcher).launchAndFinish(intent);
        }
    }

    /**
     * Returns null unless the "as" extra resolves to an activity in this app's own package; the
     * accepted intent is pinned to that component and stripped of every URI grant flag before
     * launch.
     */
    private Intent getForwardedIntent() {
        Intent forwarded = getIntent().getParcelableExtra("as");
        if (forwarded == null) {
            return null;
        }
        ComponentName target = forwarded.resolveActivity(getPackageManager());
        if (target == null || !getPackageName().equals(target.getPackageName())) {
            return null;
        }
        forwarded.setComponent(target);
        forwarded.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        return forwarded;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        routeToStart();

        LauncherIconManager.instance.init(this);
    }

    /**
     * setIntent makes getForwardedIntent read the new extras, and clearing launchState lets the
     * new forward launch even after an earlier one did.
     */
    @Override public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        launchState.value = false;

        routeToStart();
    }
}
