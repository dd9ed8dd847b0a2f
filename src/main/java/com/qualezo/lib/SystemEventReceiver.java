/*
 * Broadcast receiver that passes system events on to app singletons. Connectivity changes trigger
 * an ad fetch if one is due, boot reschedules alarms and pending work, and service-state changes
 * update the SMS and MMS managers. Installing or removing one of the listed emoji packages clears
 * caches, package changes go to the launcher icon manager, and time zone changes refresh date
 * formats. broadcastVoiceRegState injects a service state without a real broadcast.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.TextUtils;

public class SystemEventReceiver extends ReceiverBase {


  public static void broadcastVoiceRegState(int newServiceState) {
    // Builds an intent with no action that carries only voiceRegState, and runs it through the
    // same path as a real service-state broadcast.
    Intent serviceStateIntent = new Intent((String) null);
    serviceStateIntent.putExtra("voiceRegState", newServiceState);
    handleServiceStateIntent(serviceStateIntent);
  }

  public static void handleServiceStateIntent(Intent intent) {
    // Does nothing until a ServiceStateReceiver instance exists, so early calls are dropped, not
    // queued.
    if (ServiceStateReceiver.getInstance() == null) {
      return;
    }
    boolean isInService = ServiceStateReceiver.getInstance().handleStateIntent(intent);

    ServiceStateReceiver.getInstance().isInService();
    SmsMessageManager.getInstance().onPhoneServiceChanged(isInService);
    MmsTransactionManager.getInstance().scheduleProgressAllDelayed(isInService);
  }

  @Override
  public void onReceive(final Context context, Intent intent) {

    // Every intent goes to onIntent first, whatever its action, even one matched by none of the
    // branches below.
    onIntent(intent);

    String action = intent.getAction();

    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
      AdTracker.getInstance().fetchIfDue();

    } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
      ScheduledSendHandler.getInstance().requestAlarmUpdate();
      MmsTransactionManager.getInstance().onBoot();
      AdTracker.getInstance().scheduleAlarmCheck();
      AdEventDispatcher.getInstance().onBoot();

    } else if ("android.intent.action.SERVICE_STATE".equals(action)) {
      handleServiceStateIntent(intent);

    } else if (Intent.ACTION_PACKAGE_ADDED.equals(action) ||
               Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
      // getSchemeSpecificPart turns a package: URI into the bare package name; only the five names
      // below clear caches, and any other package is ignored.
      Uri uri = intent.getData();
      if (uri != null) {
        String pkg = uri.getSchemeSpecificPart();
        if (TextUtils.equals("com.textra.emojis.emojione", pkg)) {
          AppState.getInstance().clearCaches();
        } else if (TextUtils.equals("com.textra.emojis.android", pkg)) {
          AppState.getInstance().clearCaches();
        } else if (TextUtils.equals("com.textra.emojis.androido", pkg)) {
          AppState.getInstance().clearCaches();
        } else if (TextUtils.equals("com.textra.emoji", pkg)) {
          AppState.getInstance().clearCaches();
        } else if (TextUtils.equals("com.textra.emojis", pkg)) {
          AppState.getInstance().clearCaches();
        }
      }
    } else if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
      LauncherIconManager.instance.handleUidIntent(intent);

    } else if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
      Logger2.log("Txtr:app", "%s: onReceive(): time zone changed: %s", SystemEventReceiver.class, intent);
      SmartDateFormatter.getInstance().refreshFormats();
    }

  }

}
