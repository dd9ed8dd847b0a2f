/*
 * Static helpers that read and write NotificationChannel settings in the app's own terms: an
 * enabled flag, a vibration id and a light color name. When App.app.isHuaweiOrHonor() is true, the
 * enabled state is also kept in the channel's private mBlockableSystem field through reflection,
 * and the callers swallow reflection errors.
 */
package com.qualezo.lib;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import com.qualezo.lib.ui.main.App;

import java.lang.reflect.Field;
import java.util.Arrays;

@TargetApi(Build.VERSION_CODES.O)
public class NotificationChannelHelper {
    /**
     * A single zero entry marks a channel whose vibration id is -1; getVibrationId and
     * setVibrationId both rely on it.
     */
    public static final long[] zeroVibrationPattern = new long[] {0};

    public static Uri getSound(NotificationChannel channel) {
        return channel.getSound();
    }

    public static void setChannelImportance(NotificationChannel channel, int importance) {
        channel.setImportance(importance);
        if (isHuaweiOrHonor()) {
            try {
                // Blockable is set true exactly when importance is IMPORTANCE_NONE; if reflection
                // fails, the importance change still stands.
                setBlockableSystem(channel, importance == NotificationManager.IMPORTANCE_NONE);
            }
            catch (Exception e) {
                // do nothing
            }
        }
    }

    public static Boolean isChannelEnabled(NotificationChannel channel) {
        boolean enabled = channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        if (isHuaweiOrHonor()) {
            try {
                // The private field overrides the importance check here; if reading it fails,
                // including a null unboxing, the importance result is kept.
                enabled = !getBlockableSystem(channel);
            }
            catch (Exception e) {
                // do nothing
            }
        }
        return enabled;
    }

    public static boolean isHuaweiOrHonor() {
        return App.app.isHuaweiOrHonor();
    }

    public static Boolean getBlockableSystem(NotificationChannel channel) {
        try {
            // Any lookup or access failure is rethrown as RuntimeException, leaving callers to
            // decide whether to ignore it.
            Field mBlockableSystem = NotificationChannel.class.getDeclaredField("mBlockableSystem");
            mBlockableSystem.setAccessible(true);
            return (Boolean) mBlockableSystem.get(channel);
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void setBlockableSystem(NotificationChannel channel, boolean blockable) {
        try {
            Field mBlockableSystem = NotificationChannel.class.getDeclaredField("mBlockableSystem");
            mBlockableSystem.setAccessible(true);
            mBlockableSystem.set(channel, blockable);
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Long getVibrationId(NotificationChannel channel) {
        // Lookup tries the primary list, then the secondary list, then the DEFAULT_ID entry, so an
        // unknown pattern reports the default id.
        if (Arrays.equals(channel.getVibrationPattern(), zeroVibrationPattern)) {
            return -1L;
        }
        ContactCache cache = ContactCache.getInstance();
        long[] vibrationPattern = channel.getVibrationPattern();
        MediaIds mediaIds = cache.findByPattern(vibrationPattern, cache.getPrimaryVibrations());
        if (mediaIds == null) {
            mediaIds = cache.findByPattern(vibrationPattern, cache.getSecondaryVibrations());
        }
        if (mediaIds == null) {
            mediaIds = ContactCache.getInstance().getVibration(ContactCache.DEFAULT_ID);
        }
        return mediaIds.id;
    }

    public static void setVibrationId(NotificationChannel channel, Long vibrationId) {
        // Example: -1 writes the zero pattern, which getVibrationId maps back to -1; -2 still
        // looks up its pattern but disables vibration. A null id throws on unboxing.
        if (vibrationId.longValue() != -1L) {
            channel.setVibrationPattern(
                    ContactCache.getInstance().getVibration(vibrationId.longValue()).ids
            );
        }
        else {
            channel.setVibrationPattern(
                    zeroVibrationPattern
            );
        }

        channel.enableVibration(vibrationId.longValue() != -2L);
    }

    public static String getLightColorName(NotificationChannel channel) {
        String lightColorName = "none";
        // Colors are matched exactly, including full alpha. Any unmatched color with lights on
        // reports blue, so 0xFF123456 gives blue, and lights off give none.
        if (channel.shouldShowLights()) {
            int color = channel.getLightColor();
            if (color == Color.WHITE) {
                lightColorName = "white";
            }
            else if (color == Color.BLUE) {
                lightColorName = "blue";
            }
            else if (color == 0xFF00FF00) {
                lightColorName = "green";
            }
            else if (color == 0xFFFF0000) {
                lightColorName = "red";
            }
            else if (color == 0xFFFFA500) {
                lightColorName = "orange";
            }
            else if (color == 0xFFFF00FF) {
                lightColorName = "magenta";
            }
            else if (color == 0xFF00FFFF) {
                lightColorName = "cyan";
            }

            if (lightColorName.equals("none")) {
                lightColorName = "blue";
            }
        }
        return lightColorName;
    }

    public static void setLightColorName(NotificationChannel channel, String lightColorName) {
        int color = LightColors.toColor(lightColorName);
        // A transparent result from LightColors turns lights off and leaves the previous light
        // color in place.
        boolean enable = color != Color.TRANSPARENT;
        if (enable) {
            channel.setLightColor(color);
        }
        channel.enableLights(enable);
    }

    /**
     * Only the usage is set; other attributes keep the builder defaults.
     */
    public static AudioAttributes createNotificationAudioAttributes() {
        return new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
    }
}
