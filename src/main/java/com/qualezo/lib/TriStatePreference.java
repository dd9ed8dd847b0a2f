package com.qualezo.lib;

import android.content.SharedPreferences;

import com.qualezo.lib.ui.main.App;

/**
 * Integer preference with three values: -1 after a reset, 0 for disabled and 1 for enabled.
 */
public class TriStatePreference extends FontSizeValue {
    public BooleanPref2 capabilities;
    public LongPreference longPreference;

    public TriStatePreference(String key, AppConfig config, BooleanPref2 capabilities, SharedPreferences sharedPreferences) {
        super(key, -1, sharedPreferences);
        this.config = config;
        this.capabilities = capabilities;
    }

    @Override
    public synchronized void set(Integer value) {
        // Compares against get(), not the stored value. While the capability flag is set, a stored
        // 1 reads as 0, so set(0) is skipped and the 1 stays stored.
        if (!value.equals(get())) {
            super.set(value);
            App.getBus().post(new EmptyHolder());
        }
    }

    public boolean isDisabled() {
        return get() == 0;
    }

    public boolean isEnabled() {
        return get() == 1;
    }

    /**
     * Resets to -1 only while the ad setup is in test mode. Otherwise it asks for a refresh and
     * leaves the value unchanged.
     */
    public void resetOrRefresh() {
        if (AdTracker.getInstance().adSetup.testMode) {
            set(-1);
        } else {
            AdTracker.getInstance().refreshIfEmpty();
        }
    }

    public void disable() {
        set(0);
    }

    public void enable() {
        set(1);
    }

    /**
     * Settles a reset (-1) state once the rate limit applies: without a licence the app falls back
     * to showing ads (0). A licence (1) is only ever set by the purchase check, never here.
     */
    public void update() {
        if (get() == -1 && config.isEnabled()) {
            set(0);
        }
    }

    @Override
    public synchronized Integer get() {
        // a stored value of 1 reads as 0 while the capability flag is set
        if (capabilities.getValue() && super.get() == 1) {
            return 0;
        }
        return super.get();
    }

    public AppConfig config;
    /** When the trial shown in the conversation list ends (key + "-ttc"); made on first use. */
    public LongPreference trialEndPref;
}
