/*
 * Acts as the process-wide Android Application: onCreate publishes the instance, a main-thread
 * Handler and the current locale in static fields, initializes a long chain of singletons and then
 * starts several of them, and schedules a second batch of startup work three seconds later on that
 * Handler. Many of the later calls use getInstance() on those singletons, so they depend on the
 * matching init having run first in onCreate. The rest of the class is a toolbox other code
 * reaches through App.getApp(): posting to the main handler, permission and installer checks,
 * device identifiers, and plain-text diagnostic reports built by appending "label: value" lines to
 * a StringBuilder. Spring animations come from a lazily created shared SpringSystem.
 */
package com.qualezo.lib.ui.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.BaseApplication;
import com.qualezo.lib.ThemeManager;
import com.qualezo.lib.MmsTransactionManager;
import com.qualezo.lib.PlaybackManager;
import com.qualezo.lib.AppPreferences;
import com.qualezo.lib.SoundPlayer2;
import com.qualezo.lib.LauncherUtils;
import com.qualezo.lib.BuildConstants;
import com.qualezo.lib.ResultRegistry;
import com.qualezo.lib.EventBus;
import com.qualezo.lib.BitmapCache2;
import com.qualezo.lib.EventBusBuilder;
import com.qualezo.lib.FileLogger;
import com.qualezo.lib.SyncManager;
import com.qualezo.lib.Notifier;
import com.qualezo.lib.SmartDateFormatter;
import com.qualezo.lib.DbUpgrader;
import com.qualezo.lib.ThumbnailRenderer;
import com.qualezo.lib.NotificationChannels;
import com.qualezo.lib.SimManager;
import com.qualezo.lib.PhoneNumberHelper;
import com.qualezo.lib.CameraManager;
import com.qualezo.lib.SystemIntents;
import com.qualezo.lib.MessageDatabase;
import com.qualezo.lib.AdEventDispatcher;
import com.qualezo.lib.Spring;
import com.qualezo.lib.CacheRegistry;
import com.qualezo.lib.ContactCache;
import com.qualezo.lib.AppLog;
import com.qualezo.lib.SpringConfig;
import com.qualezo.lib.VibratorCompat;
import com.qualezo.lib.ScheduledSendHandler;
import com.qualezo.lib.MessagingPrefs;
import com.qualezo.lib.ReminderManager;
import com.qualezo.lib.UnreadBadgeManager;
import com.qualezo.lib.MobileDataController;
import com.qualezo.lib.PushbulletNotifier;
import com.qualezo.lib.SpringSystem;
import com.qualezo.lib.IntentDispatcher;
import com.qualezo.lib.NetworkRouter;
import com.qualezo.lib.ServiceStateReceiver;
import com.qualezo.lib.CrashReporter;
import com.qualezo.lib.WearableReplyHelper;
import com.qualezo.lib.RethrowTask;
import com.qualezo.lib.StringUtils;
import com.qualezo.lib.AppInfo;
import com.qualezo.lib.AppContext;
import com.qualezo.lib.StartupComponent;
import com.qualezo.lib.ActivityEventBus;
import com.qualezo.lib.AppComponent;
import com.qualezo.lib.AppPromoInfo;
import com.qualezo.lib.CommonUtils2;
import com.qualezo.lib.LauncherIconManager;
import com.qualezo.lib.AdTracker;
import com.qualezo.lib.RingtoneTitleResolver;
import com.qualezo.lib.ScreenStateController;
import com.qualezo.lib.SmsMessageManager;
import com.qualezo.lib.ViewThemer;
import com.qualezo.lib.AppState;
import com.qualezo.lib.TypefaceManager;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("unused")
public class App extends BaseApplication {
    /**
     * Predefined spring settings, ordered from fastest to slowest by falling tension (30, 10, 5,
     * 2); the slowest also uses more friction (7.25 instead of 5.25) so it settles without much
     * overshoot.
     */
    public static final SpringConfig SPRING_SLOW_CONFIG = SpringConfig.fromOrigamiTensionAndFriction(30.0, 5.25);
    public static final SpringConfig SPRING_VERY_SLOW_CONFIG = SpringConfig.fromOrigamiTensionAndFriction(10.0, 5.25);
    public static final SpringConfig SPRING_VERY_VERY_SLOW_CONFIG = SpringConfig.fromOrigamiTensionAndFriction(5.0, 5.25);
    public static final SpringConfig SPRING_VERY_VERY_VERY_SLOW_CONFIG = SpringConfig.fromOrigamiTensionAndFriction(2.0, 7.25);
    public static final SpringConfig SPRING_DEFAULT_CONFIG = SpringConfig.defaultConfig;
    public static final String RCV = "Txtr:rcv";
    public static final String TAG = "Txtr:app";
    public static final String TAG_PLAIN = "Txtr:";

    public static final int DEBUG_SLOWER = 1;
    /**
     * Always false as written, because DEBUG_SLOWER is 1 and the test is "not equal to 1".
     */
    public static final boolean DEBUG_SLOWER_LAYOUT = DEBUG_SLOWER != 1;

    public static final boolean DEBUG = false;
    /**
     * Because DEBUG is false, every flag below built as "App.DEBUG && ..." is false as well, and
     * this flag is true.
     */
    public static final boolean PRODUCTION_BEHAVIOUR = !DEBUG;

    public static final boolean DEBUG_SIMULATE_BAR_ACCESS_TO_OWN_PHONE_NUMBER = App.DEBUG;
    public static final boolean DEBUG_SHOW_CONTENT_RESOLVER_SQL = false;

    public static final boolean DEBUG_KEEP_TEXTRA_PROMO = false;
    public static final boolean DEBUG_PRETEND_NO_FAVS = false;
    public static final boolean DEBUG_SIMULATE_SLOW_MESSAGE_PART_LOADING = App.DEBUG && false;
    public static final boolean DEBUG_SIMULATE_NO_APNS_CONF = App.DEBUG && false;
    public static final boolean DEBUG_SIMULATE_NO_ETC_APNS_CONF = App.DEBUG && false;

    public static final boolean DEBUG_IS_ANDROID_EMULATOR = false;
    public static final boolean DEBUG_IS_GENYMOTION_EMULATOR = false;
    /**
     * True if either emulator flag is set; both are false here.
     */
    public static final boolean DEBUG_IS_EMULATOR =
            DEBUG_IS_ANDROID_EMULATOR
                    || DEBUG_IS_GENYMOTION_EMULATOR;
    public static final boolean DEBUG_HAVE_VIEW_SERVER = false;
    public static final boolean DEBUG_DONT_CLEAN_ADDRESSES = false;
    public static final boolean DEBUG_CORRUPT_RECIPIENT_ADDRESS = App.DEBUG;
    public static final boolean DEBUG_GRID_LAYOUTS = App.DEBUG && false;

    public static final boolean DEBUG_FAKE_DUAL_SIM_CAPABLE = App.DEBUG && false;
    /**
     * Only takes effect when dual-SIM faking itself is on; the chain of && means turning this on
     * alone changes nothing.
     */
    public static final boolean DEBUG_FAKE_DUAL_SIM2_ONLY = App.DEBUG && false && DEBUG_FAKE_DUAL_SIM_CAPABLE;
    public static final boolean DEBUG_FAKE_MISSING_SUB_ID = App.DEBUG && DEBUG_FAKE_DUAL_SIM_CAPABLE && DEBUG_FAKE_DUAL_SIM2_ONLY && false;
    public static final boolean DEBUG_TRIAL_LICENSE_EXPIRED = false;
    public static final boolean DEBUG_SIMULATE_NO_ACCESS_TO_CARRIERS_TABLE = App.DEBUG && false;
    public static final boolean DEBUG_IS_SAMSUNG_IN_TERMS_OF_EMOJIS = App.DEBUG && false;
    public static final boolean DEBUG_IS_HUAWEI = App.DEBUG && false;
    public static final boolean DEBUG_BEHAVIOUR = App.DEBUG && false;
    public static final boolean DEBUG_SIMULATE_SLOW_MESSAGE_SYNCING = DEBUG_BEHAVIOUR;
    public static final boolean DEBUG_SIMULATE_SLOW_ATTACHMENT_RESIZE = DEBUG_BEHAVIOUR;
    public static final boolean DEBUG_FAKE_PEBBLE_APP_INSTALLED = App.DEBUG && false;
    public static final boolean DEBUG_FAKE_OLD_PEBBLE_APP_INSTALLED = App.DEBUG && false;

    public static final boolean DEBUG_VISUAL = DEBUG_BEHAVIOUR && false;
    public static final boolean DEBUG_DISABLE_SYNC_TO_BUILTIN_DB = false;
    public static final boolean DEBUG_NO_BILLING_SUPPORT = false;
    public static final boolean DEBUG_FAKE_SMSMANAGER = false;
    public static final boolean DEBUG_FAKE_SMSMANAGER_ALWAYS_SUCCEEDS = false && DEBUG_FAKE_SMSMANAGER;
    /**
     * Derived so that at most one of "always succeeds" and "always fails" is true when the fake
     * SmsManager is enabled; with the fake disabled both stay false.
     */
    public static final boolean DEBUG_FAKE_SMSMANAGER_ALWAYS_FAILS = DEBUG_FAKE_SMSMANAGER && !DEBUG_FAKE_SMSMANAGER_ALWAYS_SUCCEEDS;
    public static final boolean DEBUG_FAKE_SMSMANAGER_ALWAYS_FAILS_WITH_NO_SERVICE = DEBUG_FAKE_SMSMANAGER_ALWAYS_FAILS && false;
    public static final boolean DEBUG_FAKE_SMSMANAGER_ALWAYS_FAILS_WITH_BOGUS_RESULT_CODE = DEBUG_FAKE_SMSMANAGER_ALWAYS_FAILS && false;
    public static final boolean DEBUG_FAKE_MMSC = App.DEBUG && false;
    public static final boolean DEBUG_SIMULATE_ON_BLUETOOTH_HEADSET = App.DEBUG && false;
    public static final boolean DEBUG_SIMULATE_ON_CALL = App.DEBUG && false;
    public static final boolean DEBUG_COUNT_HTTP_TRAFFIC = App.DEBUG && false;
    public static final boolean DEBUG_SIMULATE_CHRISTMAS = App.DEBUG && false;
    public static final boolean DEBUG_SIMULATE_FAKE_PHONE_NUMBER = App.DEBUG && false;
    public static final boolean DEBUG_SLOW_GIPHY = App.DEBUG && false;

    public static final boolean SCREENSHOTS_BEHAVIOUR = false;

    /**
     * Computed once when the class loads, from the running platform's API level.
     */
    public static final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    public static final boolean preKitKat = !isKitKat;

    public static final int DONT_CARE = 1020;

    /**
     * The Application itself, kept as a field so the static getAppContext() can return it.
     */
    public final Application appContext = this;
    /**
     * Set in onCreate before super.onCreate(), so code run during startup can already reach the
     * instance; null until then.
     */
    public static App app;
    /**
     * Created in onCreate on the main thread, so it posts to the main looper; every
     * post/cancelPosts overload depends on it.
     */
    public static Handler handler;

    /**
     * Volatile because it is written on the main thread in onCreate and onConfigurationChanged but
     * may be read from any thread.
     */
    public static volatile Locale locale;

    public static SpringSystem springSystem;
    /**
     * Mirror of every callback passed to registerActivityLifecycleCallbacks; writers lock on the
     * list itself.
     */
    public final ArrayList<Application.ActivityLifecycleCallbacks> mActivityLifecycleCallbacks = new ArrayList<>();

    public static EventBus bus;

    public static App getApp() {
        return app;
    }

    public static Context getAppContext() {
        // Needs onCreate to have run, otherwise app is null and this throws NullPointerException.
        return app.appContext;
    }

    public static Locale getAppLocale() {
        return locale;
    }

    public static Handler getAppHandler() {
        return handler;
    }

    /**
     * Synchronized so two threads asking at once build and install only one bus; once built, the
     * cached instance is returned without touching the builder again.
     */
    public static synchronized EventBus getBus() {
        if (bus == null) {
            EventBusBuilder builder = EventBus.builder();
            // Events posted with no subscriber are neither logged nor turned into a separate
            // no-subscriber event.
            builder.logNoSubscriberMessages(false);
            builder.sendNoSubscriberEvent(false);
            builder.installDefaultEventBus();
            bus = EventBus.getDefault();
        }

        return bus;
    }

    /**
     * Logs every thread violation StrictMode can detect, and kills the process on network access
     * from the thread this is set on.
     */
    private void setThreadPolicy() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .penaltyDeathOnNetwork()
                .build());
    }

    /**
     * Log-only VM policy; the detectors for content URIs and file URIs are enabled only on API
     * levels where the builder offers them.
     */
    private void setVmPolicy() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        builder.detectActivityLeaks();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.detectContentUriWithoutPermission();
        }
        builder.detectActivityLeaks();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        builder.detectLeakedClosableObjects();
        builder.detectLeakedRegistrationObjects();
        builder.detectLeakedSqlLiteObjects();

        StrictMode.setVmPolicy(builder
                .penaltyLog()
                .build());
    }

    /**
     * Throws the given exception unchanged; a null argument makes the throw itself raise
     * NullPointerException.
     */
    @SuppressWarnings("WeakerAccess")
    public static void rethrowUnchecked(RuntimeException input) {
        throw input;
    }

    /**
     * Keeps the first match across a chain of calls: once previous is non-empty it is returned
     * untouched, otherwise the candidate is returned if model, brand or manufacturer contains it
     * in a case-insensitive (US-locale upper-case) comparison, and null if none does.
     */
    private String maybeSetManufacturer(String previous, String manufacturer) {
        if (!TextUtils.isEmpty(previous)) { // we already set manufacturer, nothing to do
            return previous;
        }
        String upperManufacturer = manufacturer.toUpperCase(Locale.US);
        if (Build.MODEL.toUpperCase(Locale.US).contains(upperManufacturer)) {
            return manufacturer;
        }
        if (Build.BRAND.toUpperCase(Locale.US).contains(upperManufacturer)) {
            return manufacturer;
        }
        if (Build.MANUFACTURER.toUpperCase(Locale.US).contains(upperManufacturer)) {
            return manufacturer;
        }

        return null;
    }

    private void reloadConfiguration() {
        locale = Locale.getDefault();
    }

    /**
     * Wraps the exception in a RethrowTask queued on the main handler, so whatever that task does
     * with it happens on the main thread, after the caller has returned.
     */
    public void post(RuntimeException ex) {
        handler.post(new RethrowTask(ex));
    }

    @Override
    public void onCreate() {
        // Installs an empty VM policy first, so no policy left over in the process applies during
        // the startup below.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Crash reporting comes up before anything else so failures in the rest of startup can be
        // captured.
        CrashReporter.init(appContext);
        app = this;
        handler = new Handler();
        // app and handler are assigned before the superclass runs, so anything it calls through
        // the static accessors finds them set.
        super.onCreate();
        reloadConfiguration();

        // load the AsyncTask class early, on the main thread
        try {
            // In older Android releases AsyncTask binds its internal handler to the looper of the
            // thread that first loads the class, so forcing the load here ties it to the main
            // thread.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException ignored) {
        }

        UnreadBadgeManager.init(appContext);
        VibratorCompat.init(appContext);
        ContactCache.init(appContext);
        SystemIntents.init(appContext);
        CacheRegistry.init(appContext);
        MobileDataController.init(appContext);
        PlaybackManager.init(appContext);

        ThemeManager.init(appContext);
        DbUpgrader.init(appContext);
        AppContext.init(appContext);
        AppLog.init(appContext);
        ViewThemer.createInstance(appContext);
        SoundPlayer2.init(appContext);
        SimManager.init(appContext);
        PhoneNumberHelper.initialize(appContext);
        AppPreferences.init(appContext);
        TypefaceManager.init(appContext);
        LauncherIconManager.init(appContext);
        // Opens the message database asynchronously, so onCreate does not wait on disk I/O; other
        // components should not assume it is open when this returns.
        MessageDatabase.openAsync(appContext);
        AdEventDispatcher.init(appContext);
        NotificationChannels.init(appContext);
        ScreenStateController.init(appContext);
        SmartDateFormatter.init(appContext);
        AdTracker.init(appContext);
        MessagingPrefs.init(appContext);
        SmsMessageManager.init(appContext);
        ScheduledSendHandler.init(appContext);

        SyncManager.create(appContext);
        MmsTransactionManager.initialize(appContext);

        ThumbnailRenderer.init(appContext);

        ResultRegistry.init();

        AppState.init(appContext);
        RingtoneTitleResolver.init(appContext);
        ServiceStateReceiver.init(appContext);
        IntentDispatcher.init(appContext);
        NetworkRouter.init(appContext);
        ActivityEventBus.init(appContext);
        FileLogger.init(appContext);
        PushbulletNotifier.init(appContext);
        WearableReplyHelper.init(appContext);
        AppComponent.init(appContext);
        CameraManager.init(appContext);
        BitmapCache2.init(appContext);
        ReminderManager.init(appContext);

        Notifier.init(appContext);
        StartupComponent.init(appContext);
        // From here on components are started through getInstance(), which relies on each of them
        // having been initialized above.
        AdTracker.getInstance().startUp();
        UnreadBadgeManager.getInstance().update();
        ActivityEventBus.getInstance().start();
        ScreenStateController.getInstance().release();
        TypefaceManager.getInstance().reload();
        Notifier.getInstance().refresh();
        StartupComponent.getInstance().start();
        ServiceStateReceiver.getInstance().clear();

        // deferred startup work, run once per process
        handler.postDelayed(() -> {
            // If the dispatcher's context has no resources, all of the deferred work is skipped
            // for this process.
            if (AdEventDispatcher.getInstance().getContext().getResources() == null) {
                return;
            }

            NotificationChannels.getInstance().ensureSetup();
            // Syncing needs the SMS and contacts permissions; without them only the queued
            // processing and alarm setup below still run.
            if (haveEssentialPermissions()) {
                SyncManager.getInstance().startSync();
            }
            SyncManager.getInstance().requestProcessQueued();
            ScheduledSendHandler.getInstance().requestAlarmUpdate();
            MmsTransactionManager.getInstance().start();
            AdTracker.getInstance().scheduleAlarmCheck();
            AdEventDispatcher.getInstance().start();
            BitmapCache2.getInstance().reset();
            AppState.getInstance().registerPackageReceiver();

            SimManager.getInstance().refreshSims();
        }, 3 * 1000L);
    }

    @Override
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        // Registers with the framework as usual and also records the callback locally under the
        // list's lock.
        super.registerActivityLifecycleCallbacks(callbacks);
        synchronized (mActivityLifecycleCallbacks) {
            mActivityLifecycleCallbacks.add(callbacks);
        }
        mActivityLifecycleCallbacks.size();
    }

    public void post(Runnable r) {
        handler.post(r);
    }

    /**
     * A delay of zero or less, e.g. 0 or -5, falls through to an immediate post instead of
     * postDelayed.
     */
    public void post(Runnable r, long delayMillis) {
        if (delayMillis > 0) {
            handler.postDelayed(r, delayMillis);
        } else {
            handler.post(r);
        }
    }

    /**
     * Removes only pending posts of this exact Runnable instance from the main handler.
     */
    public void cancelPosts(Runnable r) {
        handler.removeCallbacks(r);
    }

    /**
     * Fixed literals, not read from the package info; the reports and user agent below print these
     * values.
     */
    public String getVersionName() {
        return "4.22";
    }

    public int getVersionCode() {
        return 42290;
    }

    public long getBuiltOn() {
        return BuildConstants.TIMESTAMP;
    }

    /**
     * Compares against the store's installer package name; a null installer yields false because
     * equals is called on the literal.
     */
    public boolean isInstalledFromGooglePlayStore() {
        String packageName = "com.android.vending";/* Google Play */
        return packageName.equals(getInstallerPackageName());
    }

    /**
     * Treated as side-loaded when no installer was recorded (null or empty) or when the system
     * package installer put it there.
     */
    public boolean isSideLoaded() {
        String installerPackage = getInstallerPackageName();
        return TextUtils.isEmpty(installerPackage)
                || TextUtils.equals(installerPackage, "com.google.android.packageinstaller");
    }

    /**
     * Below Android M runtime permissions don't exist, so the empty array makes
     * haveEssentialPermissions true with nothing to check.
     */
    public String[] getEssentialPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new String[0];
        }
        return new String[]{Manifest.permission.READ_SMS,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.RECEIVE_SMS,
                Manifest.permission.RECEIVE_MMS,
                Manifest.permission.SEND_SMS};
    }

    /**
     * Stops at the first permission not granted; e.g. with READ_SMS granted and READ_CONTACTS
     * denied it returns false without checking the rest.
     */
    public boolean haveEssentialPermissions() {
        String[] essential = getEssentialPermissions();
        for (String e : essential) {
            if (!havePermission(e)) {
                return false;
            }
        }

        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean havePermission(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return appContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean haveDrawOverOtherAppsPermission(Context context) {
        // Overlay permission only needs a runtime check from Android M on.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * True only when there are several subscriptions, phone-state permission is missing and the
     * user has not turned the prompt off.
     */
    public boolean shouldAskForDualSimPermission() {
        return PhoneNumberHelper.getInstance().hasMultipleSubscriptions()
                && !PhoneNumberHelper.getInstance().hasPhoneStatePermission()
                && AppPreferences.getInstance().askForDualSimPermission.isOn();
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public long getFirstInstallTime() {
        long firstInstallTime = 0;
        try {
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            firstInstallTime = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return firstInstallTime;
    }

    public CharSequence getName() {
        return appContext.getString(com.facebook.R.string.abc_font_family_display_4_material);
    }

    /**
     * Null when the package is not installed or has no application info; otherwise its
     * user-visible label.
     */
    public CharSequence getPackageLabel(String packageName) {
        try {
            PackageManager pm = appContext.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            if (packageInfo.applicationInfo == null) {
                return null;
            }
            return packageInfo.applicationInfo.loadLabel(pm);
        } catch (PackageManager.NameNotFoundException ignore) {
            /* package not installed */
        }
        return null;
    }

    /**
     * Existence test only: true if the package manager knows the package, false on
     * NameNotFoundException.
     */
    public boolean isPackageInstalled(String packageName) {
        try {
            PackageManager pm = appContext.getPackageManager();
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Maps the telephony phone-type constant to a label; other values print raw, e.g. type 0 gives
     * "Unknown: 0".
     */
    private String getPhoneTypeAsString() {
        int phoneType = PhoneNumberHelper.getInstance().getPhoneType(appContext);
        switch (phoneType) {
            case TelephonyManager.PHONE_TYPE_CDMA:
                return "CDMA";
            case TelephonyManager.PHONE_TYPE_GSM:
                return "GSM";
            case 3/*TelephonyManager#PHONE_TYPE_SIP*/:
                return "SIP";
            default:
                return "Unknown: " + phoneType;
        }
    }

    /**
     * Builds a multi-line plain-text report, one "label: value" line per item, for pasting into a
     * support email; permissions appear only when missing, and carrier MMS config values are
     * appended last.
     */
    public CharSequence getPhoneSpecificsForEmailbody() {
        StringBuilder sb = new StringBuilder();
        sb.append("Device ID: ").append(getAndroidId()).append("\n");
        sb.append("Phone Model: ").append(Build.MODEL).append("\n");
        sb.append("Android Version: ").append(Build.VERSION.RELEASE).append("\n");
        sb.append("API Level: ").append(Build.VERSION.SDK_INT).append("\n");
        sb.append("Textra Version: ").append(getVersionName()).append(" (").append(getVersionCode()).append(")").append("\n");
        sb.append("Phone Type: ").append(getPhoneTypeAsString()).append("\n");
        sb.append("Is Dual SIM Capable: ").append(PhoneNumberHelper.getInstance().hasMultipleSubscriptions()).append("\n");
        sb.append("Is Dual SIM Capable and have permission: ").append(PhoneNumberHelper.getInstance().isTelephonyReady()).append("\n");
        sb.append("Has Dual SIMs: ").append(PhoneNumberHelper.getInstance().hasMultipleSims()).append("\n");
        sb.append("Phone Number(s): ").append(StringUtils.join(", ", PhoneNumberHelper.getInstance().getAllNumbers())).append("\n");
        // Reads the static locale, so onCreate must already have run.
        sb.append("Network country: ").append(PhoneNumberHelper.getInstance().getCountryIso()).append(", locale country: ").append(locale.getCountry()).append("\n");
        sb.append("Installer: ").append(getInstallerPackageName()).append("\n");
        sb.append("Launcher: ").append(LauncherUtils.getDefaultLauncher(appContext)).append("\n");
        sb.append("HSID: ").append(getHsid()).append("\n");
        sb.append("APK: ").append(App.getApp().getApkSignature()).append(", pop:").append(AppPreferences.getInstance().popPref.get()).append("\n");
        appendPermissionIfMissing(sb, Manifest.permission.EXPAND_STATUS_BAR);
        appendPermissionIfMissing(sb, Manifest.permission.WAKE_LOCK);
        appendPermissionIfMissing(sb, Manifest.permission.READ_SMS);
        appendPermissionIfMissing(sb, "android.permission.WRITE_SMS");
        appendPermissionIfMissing(sb, Manifest.permission.RECEIVE_SMS);
        appendPermissionIfMissing(sb, Manifest.permission.RECEIVE_MMS);
        appendPermissionIfMissing(sb, Manifest.permission.SEND_SMS);
        appendPermissionIfMissing(sb, Manifest.permission.READ_CONTACTS);
        appendPermissionIfMissing(sb, Manifest.permission.WRITE_CONTACTS);
        appendPermissionIfMissing(sb, Manifest.permission.VIBRATE);
        appendPermissionIfMissing(sb, Manifest.permission.GET_TASKS);
        appendPermissionIfMissing(sb, Manifest.permission.ACCESS_NETWORK_STATE);
        appendPermissionIfMissing(sb, Manifest.permission.ACCESS_WIFI_STATE);
        appendPermissionIfMissing(sb, Manifest.permission.CHANGE_WIFI_STATE);
        appendPermissionIfMissing(sb, Manifest.permission.BLUETOOTH);
        appendPermissionIfMissing(sb, Manifest.permission.INTERNET);
        appendPermissionIfMissing(sb, Manifest.permission.CHANGE_NETWORK_STATE);
        appendPermissionIfMissing(sb, Manifest.permission.READ_PHONE_STATE);
        appendPermissionIfMissing(sb, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        appendPermissionIfMissing(sb, Manifest.permission.CALL_PHONE);
        appendPermissionIfMissing(sb, Manifest.permission.RECORD_AUDIO);
        appendPermissionIfMissing(sb, Manifest.permission.SYSTEM_ALERT_WINDOW);
        appendPermissionIfMissing(sb, Manifest.permission.RECEIVE_BOOT_COMPLETED);
        appendPermissionIfMissing(sb, Manifest.permission.DISABLE_KEYGUARD);
        appendPermissionIfMissing(sb, Manifest.permission.GET_ACCOUNTS);
        appendPermissionIfMissing(sb, "com.android.vending.BILLING");
        sb.append("MMS System API?: ").append(AppPreferences.getInstance().mmsApiPref.isEnabled()).append("\n");
        sb.append("MMS MCC/MNC: ").append(PhoneNumberHelper.getInstance().getOperatorCode()).append("\n");
        // Describes both the automatically chosen APN entries and the ones built from the user's
        // MMS preferences, so the two can be compared.
        sb.append("MMS Auto: ").append(MmsTransactionManager.getInstance().getDefaultTransactor().getApnSettings().describeEntries()).append("\n");
        sb.append("MMS Manual?: ").append(AppPreferences.getInstance().manualMmsApnPref.getValue()).append("\n");
        sb.append("MMS Pref: ").append(AppPreferences.getInstance().buildMmsSettings().describeEntries()).append("\n");
        sb.append("MMS Prefer Wifi: ").append(AppPreferences.getInstance().preferWifiPref.isOn()).append("\n");
        sb.append("MMS Send Size: ").append(AppPreferences.getInstance().mmsSendSizeLimitPref.get()).append("\n");
        appendMmsConfigValues(sb);

        return sb;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void appendMmsConfigValues(StringBuilder out) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Bundle values = SmsManager.getDefault().getCarrierConfigValues();
        if (values == null) {
            return;
        }
        out.append("MMS Config:\n");
        for (String k : values.keySet()) {
            out.append("  ").append(k).append("=").append(values.get(k)).append("\n");
        }
        out.append("\n");
    }

    /**
     * Extends the email report with the broadcast receivers that would handle incoming MMS (WAP
     * push) and incoming SMS, with their priorities.
     */
    public CharSequence getPhoneSpecificsForLogging() {
        StringBuilder sb = new StringBuilder();
        sb.append(getPhoneSpecificsForEmailbody());
        sb.append("\nMMS Receivers:\n");
        appendReceivers(sb, getWapPushReceivedIntent());
        sb.append("\nSMS Receivers:\n");
        appendReceivers(sb, new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
        return sb;
    }

    /**
     * Writes a line only for permissions not granted, so a fully granted app adds nothing.
     */
    private void appendPermissionIfMissing(StringBuilder log, String permission) {
        if (!havePermission(permission)) {
            log.append("Missing: ").append(permission).append("\n");
        }
    }

    /**
     * Any exception while querying is written into the report instead of propagating, so the rest
     * of the report is still produced.
     */
    private void appendReceivers(StringBuilder out, Intent intent) {
        try {
            List<ResolveInfo> list = appContext.getPackageManager().queryBroadcastReceivers(intent, 0);
            for (ResolveInfo ri : list) {
                out.append("Receiver: ")
                        .append(ri.activityInfo.name)
                        .append(", priority=")
                        .append(ri.priority)
                        .append("\n");
            }
        } catch (Exception e) {
            out.append("Error getting receivers: ").append(e.getMessage()).append("\n");
        }
    }

    @SuppressLint("HardwareIds")
    public String getAndroidId() {
        String androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }

    /**
     * Parses the ID as a base-36 number and keeps the low 64 bits made non-negative; e.g. "1a"
     * gives 1*36+10 = 46. Text that doesn't parse yields 0.
     */
    public long getAndroidIdAsLong() {
        try {
            BigInteger bigInt = new BigInteger(getAndroidId(), 36);
            return Math.abs(bigInt.longValue());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Candidates are tried in a fixed order and the first that matches model, brand or
     * manufacturer wins, so a device matching two candidates reports the earlier one; returns null
     * when none match.
     */
    public String getCoarseDeviceManufacturer() {
        String result = null;
        result = maybeSetManufacturer(result, "Nexus");
        result = maybeSetManufacturer(result, "Samsung");
        result = maybeSetManufacturer(result, "HTC");
        result = maybeSetManufacturer(result, "Sony");
        result = maybeSetManufacturer(result, "Motorola");
        result = maybeSetManufacturer(result, "OnePlus");
        result = maybeSetManufacturer(result, "LGE");
        result = maybeSetManufacturer(result, "Genymotion");
        return result;
    }

    public String getInstallerPackageName() {
        return appContext.getPackageManager().getInstallerPackageName(appContext.getPackageName());
    }

    /**
     * The MIME type is set so the query matches receivers that filter MMS WAP pushes by type.
     */
    public Intent getWapPushReceivedIntent() {
        return new Intent(Telephony.Sms.Intents.WAP_PUSH_RECEIVED_ACTION).setType("application/vnd.wap.mms-message");
    }

    /**
     * Exact, case-sensitive comparison of the brand against the two upper-case strings.
     */
    public boolean isHuaweiOrHonor() {
        return Build.BRAND.contentEquals("HUAWEI")
                || Build.BRAND.contentEquals("HONOR");
    }

    /**
     * requestedPermissions and requestedPermissionsFlags are parallel arrays, so the flag at the
     * same index says whether the requested permission was granted; a permission that was never
     * requested, a package with no requests, or an unknown package all give false.
     */
    public boolean isPermissionGranted(String packageName, String permissionName) {
        try {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                return false;
            }
            for (int i = 0; i < info.requestedPermissions.length; i++) {
                if (info.requestedPermissions[i].equals(permissionName)) {
                    return CommonUtils2.hasFlag(info.requestedPermissionsFlags[i], PackageInfo.REQUESTED_PERMISSION_GRANTED);
                }
            }
            return false;
        } catch (PackageManager.NameNotFoundException ex) {
        }
        return false;
    }

    @SuppressLint("PackageManagerGetSignatures")
    public String getApkSignature() {
        StringBuilder builder = new StringBuilder();
        try {
            PackageInfo packageInfo = appContext.getPackageManager()
                    .getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES);
            for (final Signature signature : packageInfo.signatures) {
                if (builder.length() > 0) {
                    builder.append('.');
                }
                builder.append(Math.abs(signature.hashCode()));
            }
        } catch (PackageManager.NameNotFoundException e) {
            builder.append("[unknown]");
        }
        return builder.toString();
    }

    /**
     * MD5 of the Android ID's UTF-8 bytes written as hex; a null ID gives an empty string, and the
     * checked exceptions are rethrown unchecked.
     */
    public String getHsid() {
        try {
            String hsid = getAndroidId();
            if (hsid == null) {
                hsid = "";
            } else {
                MessageDigest mdEnc = MessageDigest.getInstance("MD5");
                byte[] digest = mdEnc.digest(hsid.getBytes("UTF-8"));
                StringBuilder md5sb = new StringBuilder();
                for (byte b : digest) {
                    // Masking with 0xFF stops negative bytes from sign-extending, e.g. byte -1
                    // becomes "ff" rather than "ffffffff".
                    md5sb.append(Integer.toHexString(b & 0xFF));
                }
                hsid = md5sb.toString();
            }
            return hsid;
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a string suitable for an Accept-Language HTTP header.
     */
    public String getAcceptLanguage() {
        // Uses the cached app locale, e.g. English/US gives "en-US", a locale with no country
        // gives "en", and an empty language gives an empty string even if a country is set.
        Locale locale = App.getAppLocale();
        StringBuilder result = new StringBuilder();
        String language = locale.getLanguage();
        if (!TextUtils.isEmpty(language)) {
            result.append(language);
            String country = locale.getCountry();
            if (!TextUtils.isEmpty(country)) {
                result.append("-").append(country);
            }
        }
        return result.toString();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refreshes the cached locale so later reads see a language change made while the process
        // is running.
        reloadConfiguration();
    }

    /**
     * Dumps every live thread with its state and stack frames, frames indented four spaces, and a
     * blank line between threads; the first flag keeps a separator from leading the output.
     */
    public CharSequence getRunningStateForLogging() {
        boolean first = true;
        StringBuilder result = new StringBuilder();
        Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
        for (final Thread t : allStackTraces.keySet()) {
            if (first) {
                first = false;
            } else {
                result.append("\n");
            }
            result.append("Thread: ").append(t).append(", state: ").append(t.getState()).append("\n");
            StackTraceElement[] stackTraceElements = allStackTraces.get(t);
            for (final StackTraceElement e : stackTraceElements) {
                result.append("    ").append(e).append("\n");
            }
        }
        return result;
    }

    @Override
    public String toString() {
        // Reports the simple name of the superclass (BaseApplication) rather than App.
        return App.class.getSuperclass().getSimpleName();
    }

    /**
     * Calling this creates the shared SpringSystem if it doesn't exist yet.
     */
    public int getSpringCount() {
        return getSpringSystem().getAllSprings().size();
    }

    /**
     * Lazily created on first use without synchronization, so it is meant to be reached from one
     * thread.
     */
    private SpringSystem getSpringSystem() {
        if (springSystem == null) {
            springSystem = SpringSystem.create();
        }

        return springSystem;
    }

    /**
     * Every new spring starts with the default config; callers switch to one of the slower configs
     * themselves.
     */
    public Spring createSpring() {
        Spring spring = getSpringSystem().createSpring();
        spring.setSpringConfig(SPRING_DEFAULT_CONFIG);
        return spring;
    }

    /**
     * Makes sure preferences exist before building the string; the device ID is used only when
     * that succeeded, otherwise "unknown" is sent.
     */
    public String getUserAgent() {
        if (AppPreferences.getInstance() == null) {
            AppPreferences.init(appContext);
        }

        String adId = "unknown";
        if (AppPreferences.getInstance() != null) {
            adId = getAndroidId();
        }

        return
                new StringBuilder()
                        .append("Textra ")
                        .append(getVersionName())
                        .append(" (").append(getVersionCode())
                        .append(")  [Model Number: ").append(Build.MODEL)
                        .append(", Android OS version: ").append(System.getProperty("os.version")).append("-").append(Build.VERSION.RELEASE)
                        .append(", Device ID: ").append(adId)
                        .append(", Origin: ").append(getApkSignature())
                        .append(", API Level: ").append(Build.VERSION.SDK_INT)
                        .append("]").toString();
    }

    public AppPromoInfo getAppPromoInfo() {
        // Pairs the app info with the string resource used for the share or promote text.
        return new AppPromoInfo(AppInfo.get(), R.string.convolist_spreadtheword_checkout_app);
    }
}
