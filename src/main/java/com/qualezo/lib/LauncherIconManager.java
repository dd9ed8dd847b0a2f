/*
 * Finds which launcher activity alias is enabled and derives the icon colour and drawable from it.
 * Alias names are "com.qualezo.lib.Main_" plus a hex colour, with "com.qualezo.lib.ui.main.Main"
 * as the default, and parseColor reverses that naming. ensureInitialized scans the aliases lazily,
 * using iconState 3 as the not-yet-scanned marker, and must run before the colour or component is
 * read. The static instance is read by getLauncherActivities and by the launcher check, so init
 * must be called first.
 */
package com.qualezo.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.qualezo.lib.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks which launcher activity alias, and with it which icon color, is enabled.
 */
public class LauncherIconManager extends BaseComponent {
    public static final Object ICON_PREFIX = "icon_";
    public static final Object ROUND_ICON_PREFIX = "round_icon_";
    public static LauncherIconManager instance;

    public static void init(Context context) {
        instance = new LauncherIconManager(context);
    }

    public volatile int iconState = 3;
    public volatile String activityClassName;

    public LauncherIconManager(Context context) {
        super(context);
    }

    public String getActivityName(int color) {
        return StringBuilders.of("com.qualezo.lib.Main_").append(Logger2.toHexString(color)).toString();
    }

    public int getIconResource(int color) {
        // Uses the round prefix when the default launcher is the Nexus launcher and the plain
        // prefix otherwise, e.g. "round_icon_" plus the hex colour.
        return Logger2.getDrawableId(context,
                (getLauncherVariant() == 0 ? ICON_PREFIX : ROUND_ICON_PREFIX) + Logger2.toHexString(color));
    }

    public final void restartMainActivity(int flags) {
        // The method acts only once: setting the pref to 3 blocks later calls, and it sets
        // autoAddIconPref, which handleEvent checks before showing onboarding.
        if (AppPreferences.getInstance().promptAfterIcsPref.get() != 3) {
            AppPreferences.getInstance().promptAfterIcsPref.set(3);
            AppPreferences.getInstance().autoAddIconPref.set(true);

            context.startActivity(MainActivity.createIntent(context, null).addFlags(flags));
        }
    }

    /**
     * The suffix is parsed as a long and then narrowed, so colours with the high bit set still
     * fit. For example, suffix "80000000" gives 2147483648, which casts to Integer.MIN_VALUE,
     * whereas Integer.parseInt would throw.
     */
    public final int parseColor(String activityName) {
        if (activityName.equals("com.qualezo.lib.ui.main.Main")) {
            // default icon color
            return -15108398;
        }
        // skips the "com.qualezo.lib.Main_" prefix
        return (int) Long.parseLong(activityName.substring("com.qualezo.lib.Main_".length()), 16);
    }

    public final List<ActivityInfo> getLauncherActivities() {
        List<ActivityInfo> activities = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();

        // The default alias goes first, so ensureInitialized tries it before the colour aliases.
        List<String> list = new ArrayList<>();
        list.add(getActivityName(-15108398));
        for (ColorItem colorItem : instance.getIconList()) {
            list.add(getActivityName(colorItem.color));
        }
        for (String activityName : list) {
            ActivityInfo activityInfo = null;
            try {
                // GET_DISABLED_COMPONENTS lets disabled aliases be found too, and a name the
                // package does not declare is skipped.
                activityInfo = packageManager.getActivityInfo(new ComponentName(context, activityName), PackageManager.GET_DISABLED_COMPONENTS);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            // Only entries with a targetActivity, that is activity aliases, are kept.
            if (activityInfo != null && activityInfo.targetActivity != null) {
                activities.add(activityInfo);
            }
        }
        return activities;
    }

    public List<ColorItem> getIconList() {
        return ThemeColors.styleTable.getItems();
    }

    public ComponentName getComponentName() {
        ensureInitialized();
        return new ComponentName(context, activityClassName);
    }


    /**
     * The default-launcher check is cached in a LazyValue and reads instance.context, so it needs
     * init to have run.
     */
    public static LazyValue<Boolean> nexusLauncherCache = new LazyValue<>(() -> TextUtils.equals("com.google.android.apps.nexuslauncher", LauncherUtils.getDefaultLauncher(instance.context)), 3000);

    public int getLauncherVariant() {
        return nexusLauncherCache.get() ? 1 : 0;
    }

    public int getCurrentIconResource() {
        ensureInitialized();
        // Once initialized, iconState holds the alias colour, which selects the drawable.
        return getIconResource(iconState);
    }


    public final void ensureInitialized() {
        // 3 means not yet scanned; any other value means the scan already ran.
        if (this.iconState != 3) {
            return;
        }

        this.iconState = -15108398;
        this.activityClassName = "com.qualezo.lib.ui.main.Main";

        String defaultActivityName = this.activityClassName;
        for (ActivityInfo activityInfo : getLauncherActivities()) {
            String activityName2 = activityInfo.name;
            ComponentName activityName = new ComponentName(context, activityName2);
            int state = this.context.getPackageManager().getComponentEnabledSetting(activityName);
            // Only an explicitly ENABLED state counts, so if no alias is explicitly enabled, the
            // default name and colour set above stay.
            boolean enabled = state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
            if (enabled) {
                this.iconState = this.parseColor((defaultActivityName = activityInfo.name));
                this.activityClassName = defaultActivityName;

                break;
            }
        }
    }

    public void handleUidIntent(Intent intent) {
        int uid = intent.getIntExtra(Intent.EXTRA_UID, 0);
        // A missing UID extra reads as 0, which only matches a process whose UID is 0.
        if (uid == android.os.Process.myUid()) {
            // NEW_TASK allows the start from a context that is not an activity.
            this.restartMainActivity(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    public void handleEvent(ThemedActivity activity) {
        if (AppPreferences.getInstance().autoAddIconPref.getValue()) {
            new OnboardingFragment().show(activity);
            UnreadBadgeManager.getInstance().updateBadges();
        }
    }

    public final void setComponentEnabled(ComponentName activityName, boolean enabled) {
        if (enabled) {
            // Preferences are committed synchronously before enabling, because the enable call
            // passes no don't-kill flag and the process may be stopped.
            AppPreferences.getInstance().prefs.edit().commit();
        }
        // State 1 enables and state 2 disables; flag 1 (don't kill the app) is passed only when
        // disabling.
        this.context.getPackageManager().setComponentEnabledSetting(activityName, enabled ? 1 : 2, !enabled ? 1 : 0);
    }
}
