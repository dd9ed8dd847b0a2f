package com.qualezo.lib;

/**
 * Sunrise and sunset are epoch millis, or -1 when the sun never crosses the threshold altitude
 * that day.
 */
public class SolarTimes {
    public static SolarTimes instance = null;
    public long sunriseMillis;
    public long sunsetMillis;
    public int polarState;

    public void compute(long currentTimeMillis, double latitude, double longitude) {
        // days since 2000-01-01 12:00 UTC
        float n = (currentTimeMillis - 946728000000L) / 8.64E7f;
        float M = (0.01720197f * n) + 6.24006f;
        double d = M;
        double sin = Math.sin(d) * 0.03341960161924362d;
        double trueAnomaly = Math.sin(2.0f * M) * 3.4906598739326E-4d + (sin + d);
        double solarLongitude = Math.sin(M * 3.0f) * 5.236000106378924E-6d + trueAnomaly + 1.796593063d + Math.PI;
        double longitudeFraction = -longitude / 360.0d;
        double shiftedDays = n - 9.0E-4f;
        double dayNumber = Math.round(shiftedDays - longitudeFraction) + 9.0E-4f;
        double partialTransit = Math.sin(d) * 0.0053d + (dayNumber + longitudeFraction);
        double solarTransit = Math.sin(2.0d * solarLongitude) * -0.0069d + partialTransit;
        double sinSolarLongitude = Math.sin(solarLongitude);
        double dec = Math.asin(Math.sin(0.4092797040939331d) * sinSolarLongitude);
        double latitudeRadians = 0.01745329238474369d * latitude;
        // sun altitude of -6 degrees
        double sinAltitude = Math.sin(-0.10471975803375244d);
        double sinLatitude = Math.sin(latitudeRadians);
        double numerator = sinAltitude - Math.sin(dec) * sinLatitude;
        double cos = Math.cos(latitudeRadians);
        double hourAngle = numerator / (Math.cos(dec) * cos);
        // No crossing that day: hourAngle at or above 1 sets polarState 1, at or below -1 sets 0,
        // and both times become -1.
        if (hourAngle >= 1.0d) {
            this.polarState = 1;
            this.sunriseMillis = -1;
            this.sunsetMillis = -1;
            return;
        } else if (hourAngle <= -1.0d) {
            this.polarState = 0;
            this.sunriseMillis = -1;
            this.sunsetMillis = -1;
            return;
        }
        // The arc cosine as a fraction of a full turn, that is of a day; acos of 0 gives 0.25, a
        // quarter day.
        double dayFraction = (float) (Math.acos(hourAngle) / 6.283185307179586d);
        this.sunriseMillis = Math.round((solarTransit + dayFraction) * 8.64E7d) + 946728000000L;
        this.sunsetMillis = Math.round((solarTransit - dayFraction) * 8.64E7d) + 946728000000L;
        // polarState is 0 only when now lies strictly between sunsetMillis and sunriseMillis as
        // computed.
        if (this.sunsetMillis >= currentTimeMillis || this.sunriseMillis <= currentTimeMillis) {
            this.polarState = 1;
        } else {
            this.polarState = 0;
        }
    }
}
