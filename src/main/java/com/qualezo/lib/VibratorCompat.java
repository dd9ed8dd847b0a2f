/*
 * Process-wide vibrator helper. init creates the single instance, and getInstance fetches the
 * system Vibrator on first use, so init must run first or getInstance meets a null instance.
 * vibrate tries a hidden SystemVibrator method at notification magnitude through reflection,
 * looked up once and cached. After any failure it drops that path for this instance and uses the
 * public vibrate call.
 */
package com.qualezo.lib;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

import java.lang.reflect.Method;

public class VibratorCompat extends BaseComponent {
  public static VibratorCompat instance;
  public Vibrator vibrator;
  public boolean useHiddenApi = true;
  public Object notificationMagnitude;
  public Method vibrateMethod;

  public static void init(Context context) {
    instance = new VibratorCompat(context);
  }

  public static synchronized VibratorCompat getInstance() {
    if (instance.vibrator == null) {
      instance.vibrator = (Vibrator) instance.context.getSystemService(Context.VIBRATOR_SERVICE);
    }
    return instance;
  }

  public VibratorCompat(Context context) {
    super(context);
  }

  public void vibrate(long[] pattern) {
    if (pattern == null) return;
    //changes vibration to notification magnitude on supported devices
    if (useHiddenApi) {
      try {
        if (notificationMagnitude == null) {
          Class<?> magnitudeClass = Class.forName("android.os.SystemVibrator$MagnitudeType");
          this.notificationMagnitude = magnitudeClass.getField("NotificationMagnitude").get(null);
          Class<?> vibratorClass = Class.forName("android.os.SystemVibrator");
          this.vibrateMethod = vibratorClass.getMethod("vibrate", long[].class, Integer.TYPE, magnitudeClass);
        }

        this.vibrateMethod.invoke(vibrator, pattern, -1, this.notificationMagnitude);
      } catch (Exception e) {
        // Any reflection failure, such as a missing class or method, disables the hidden path, and
        // this same call then falls through to the public API below.
        useHiddenApi = false;
      }
    }

    if (!useHiddenApi) {
      // A repeat index of -1 plays the pattern once. Lollipop and later also pass notification
      // audio attributes.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        vibrator.vibrate(pattern, -1, NotificationChannelHelper.createNotificationAudioAttributes());
      } else {
        vibrator.vibrate(pattern, -1);
      }
    }
  }
}
