package com.qualezo.lib;

/**
 * Makes the device vibrate while a press is being tracked or replayed: on while active, off
 * otherwise. Switching to the state it is already in does nothing.
 */
public class TrackerClock implements IntervalListener {
    /** Longest single buzz; a press is auto-locked long before this runs out. */
    public static final long MAX_BUZZ_MS = 60000L;

    public boolean active;

    @Override
    public void onTrackingChanged(boolean tracking) {
        setActive(tracking);
    }

    public void setActive(boolean on) {
        if (on == active) {
            return;
        }
        active = on;
        VibratorCompat vibrator = VibratorCompat.getInstance();
        if (on) {
            vibrator.vibrate(new long[]{0L, MAX_BUZZ_MS});
        } else if (vibrator.vibrator != null) {
            vibrator.vibrator.cancel();
        }
    }
}
