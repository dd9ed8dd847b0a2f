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
        double d3 = Math.sin(2.0f * M) * 3.4906598739326E-4d + (sin + d);
        double M2 = Math.sin(M * 3.0f) * 5.236000106378924E-6d + d3 + 1.796593063d + Math.PI;
        double d4 = -longitude / 360.0d;
        double d5 = n - 9.0E-4f;
        double d6 = Math.round(d5 - d4) + 9.0E-4f;
        double d7 = Math.sin(d) * 0.0053d + (d6 + d4);
        double d8 = Math.sin(2.0d * M2) * -0.0069d + d7;
        double sin5 = Math.sin(M2);
        double dec = Math.asin(Math.sin(0.4092797040939331d) * sin5);
        double d11 = 0.01745329238474369d * latitude;
        // sun altitude of -6 degrees
        double sin1 = Math.sin(-0.10471975803375244d);
        double sin2 = Math.sin(d11);
        double d12 = sin1 - Math.sin(dec) * sin2;
        double cos = Math.cos(d11);
        double hourAngle = d12 / (Math.cos(dec) * cos);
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
        double d10 = (float) (Math.acos(hourAngle) / 6.283185307179586d);
        this.sunriseMillis = Math.round((d8 + d10) * 8.64E7d) + 946728000000L;
        this.sunsetMillis = Math.round((d8 - d10) * 8.64E7d) + 946728000000L;
        // polarState is 0 only when now lies strictly between sunsetMillis and sunriseMillis as
        // computed.
        if (this.sunsetMillis >= currentTimeMillis || this.sunriseMillis <= currentTimeMillis) {
            this.polarState = 1;
        } else {
            this.polarState = 0;
        }
    }
}
