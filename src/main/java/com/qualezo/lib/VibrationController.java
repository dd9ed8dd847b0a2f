/*
 * Switches a VibratorCompat on or off, acting only when the requested state differs from
 * vibrating.
 */
package com.qualezo.lib;

public class VibrationController {
    public boolean vibrating = false;
    public VibratorCompat vibratorCompat;

    /**
     * The VibratorCompat instance is fetched on first use in either direction; turning on starts
     * the pattern through vibrate, and turning off cancels its vibrator directly.
     */
    public void setVibrating(boolean on) {
        if (this.vibrating != on) {
            this.vibrating = on;
            if (on) {
                if (this.vibratorCompat == null) {
                    this.vibratorCompat = VibratorCompat.getInstance();
                }
                this.vibratorCompat.vibrate(new long[]{0, 10000});
            } else if (this.vibratorCompat == null) {
                this.vibratorCompat = VibratorCompat.getInstance();
                this.vibratorCompat.vibrator.cancel();
            } else {
                this.vibratorCompat.vibrator.cancel();
            }
        }
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }
}
