package com.qualezo.lib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import java.util.Calendar;

/**
 * Decides whether it is dark outside for the "follow daylight" dark theme. With a last known
 * location (from any enabled provider, when location permission is held) the dark hours run from
 * dusk to dawn there, as {@link SolarTimes} computes them; without one, from 22:00 to 6:00.
 */
public class LocationDaylight {
    /** Where dark hours start ({@link #sunrise}) and end ({@link #sunset}) today. */
    public static final class DaylightState {
        /** Start of the dark hours in epoch millis; 0 for the fixed 22:00, -1 when none today. */
        public final long sunrise;
        /** End of the dark hours in epoch millis; 0 for the fixed 6:00, -1 when none today. */
        public final long sunset;
        public final boolean night;

        public DaylightState(long sunrise, long sunset, boolean night) {
            this.sunrise = sunrise;
            this.sunset = sunset;
            this.night = night;
        }
    }

    public static final int FALLBACK_DARK_FROM_HOUR = 22;
    public static final int FALLBACK_DARK_UNTIL_HOUR = 6;

    public final Context context;

    public LocationDaylight(Context context) {
        this.context = context;
    }

    public boolean isNight() {
        return getState().night;
    }

    /** Today's dark hours, computed afresh from the current time and location. */
    public DaylightState getState() {
        long now = System.currentTimeMillis();
        Location location = getLastLocation();
        if (location == null) {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            return new DaylightState(0, 0, hour >= FALLBACK_DARK_FROM_HOUR || hour < FALLBACK_DARK_UNTIL_HOUR);
        }
        SolarTimes times = new SolarTimes();
        times.compute(now, location.getLatitude(), location.getLongitude());
        // polarState 1 is night (also the whole day during polar night), 0 is day.
        return new DaylightState(times.sunriseMillis, times.sunsetMillis, times.polarState == 1);
    }

    /** The newest fix any provider remembers, or null without permission or fix. */
    public final Location getLastLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
