/*
 * Holds lists of control points and segments and provides static helpers that read fixed-width
 * lowercase hex fields from text. Cursor pairs the text with a read position that readHex
 * advances. The toFloat helpers map the parsed integers to floats centred on 32767.
 */
package com.qualezo.lib;

import java.util.List;

public class PointParser {
    public List<ControlPoint> controlPoints = null;
    public List<Segment> segments = null;
    static class Cursor {
        public String text;
        public int position;

        public Cursor(String str, int pos) {
            this.text = str;
            this.position = pos;
        }
    }

    public static class Segment {
        public ControlPoint first;
        public ControlPoint second;
        public int type;

        public Segment(ControlPoint firstPoint, ControlPoint secondPoint, int segmentType) {
            this.first = firstPoint;
            this.second = secondPoint;
            this.type = segmentType;
        }
    }

    public PointParser(List<ControlPoint> pointList, List<Segment> segmentList) {
        this.controlPoints = pointList;
        this.segments = segmentList;
    }

    /**
     * Accepts only 0-9 and a-f, so uppercase hex returns false and an empty string returns true.
     */
    public static boolean isHex(String value) {
        int i = 0;
        while (i < value.length()) {
            char c = value.charAt(i);
            if ((c < '0' || c > '9') && (c < 'a' || c > 'f')) {
                return false;
            }
            i++;
        }
        return true;
    }

    /**
     * Reads length characters at position as base 16 and advances by length even on failure. The
     * text "7fff" gives 32767, which every toFloat helper maps to 0; reading past the end returns
     * -1.
     */
    public static int readHex(Cursor cursor, int length) {
        String hex = null;
        try {
            hex = cursor.text.substring(cursor.position, cursor.position + length);
        } catch (IndexOutOfBoundsException e) {
        }
        cursor.position += length;
        return hex != null ? Integer.parseInt(hex, 16) : -1;
    }

    public static float toFloat10922(int value) {
        return ((float) value - 32767.0f) / 10922.0f;
    }

    public static float toFloat21844(int value) {
        return ((float) value - 32767.0f) / 21844.0f;
    }

    /**
     * 0 maps to -1.0 and 65534 to 1.0.
     */
    public static float toFloat32767(int value) {
        return ((float) value - 32767.0f) / 32767.0f;
    }
}
