package com.qualezo.lib;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the location a video file carries in ISO 6709 form, e.g. "+37.4219-122.0840/" or
 * "+37.4219-122.0840+030.0/" (latitude, longitude, optional altitude).
 */
public final class GeoParser {
    private static final Pattern ISO_6709 =
            Pattern.compile("([+-]\\d+(?:\\.\\d+)?)([+-]\\d+(?:\\.\\d+)?)(?:[+-]\\d+(?:\\.\\d+)?)?/?");

    private GeoParser() {
    }

    /** {latitude, longitude} in degrees, or null for null or unreadable text or out-of-range values. */
    public static double[] parse(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = ISO_6709.matcher(text.trim());
        if (!m.matches()) {
            return null;
        }
        double lat = Double.parseDouble(m.group(1));
        double lon = Double.parseDouble(m.group(2));
        if (Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            return null;
        }
        return new double[] {lat, lon};
    }
}
