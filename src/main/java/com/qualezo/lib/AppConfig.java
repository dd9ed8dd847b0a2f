package com.qualezo.lib;

import android.content.SharedPreferences;

/**
 * The rate-limit (trial) state the ad server hands out: whether limits apply and until when. Its
 * values live under keys that start with the given prefix. While the reset flag is raised (test
 * mode clears the cached ad state that way) the time counts as not received.
 */
public class AppConfig {
    public final String prefix;
    public final BooleanPref2 resetFlag;
    public final BooleanPref2 enabledPref;
    public final LongPreference timePref;

    public AppConfig(String prefix, BooleanPref2 resetFlag, SharedPreferences prefs) {
        this.prefix = prefix;
        this.resetFlag = resetFlag;
        // Limits apply until the server says otherwise.
        this.enabledPref = new BooleanPref2(prefix + "e", true, prefs);
        this.timePref = new LongPreference(prefix + "t", -1L, prefs);
    }

    public Boolean get() {
        return isEnabled();
    }

    public boolean isEnabled() {
        return enabledPref.getValue();
    }

    public void setEnabled(boolean enabled) {
        enabledPref.set(enabled);
    }

    /** True once a time has been received and the reset flag is down. */
    public boolean isSet() {
        return !resetFlag.getValue() && timePref.get() != -1L;
    }

    public boolean isUnset() {
        return !isSet();
    }

    /** The received time in milliseconds, or -1 when none was received. */
    public long getTime() {
        return timePref.get();
    }

    public void setTime(long time) {
        timePref.set(time);
    }
}
