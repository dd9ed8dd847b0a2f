package com.qualezo.lib;

import java.util.List;

/**
 * The points and segments of an animation curve, and the decoding of its hex form: fixed-width
 * hex fields scaled to floats around the mid value 32767 (see {@link PointParser}, which reads
 * the same fields).
 */
public class CurveSpec {

    /** The handles and kind of one segment (0 cubic, 1-3 cubic variants, 4 linear, 5 quadratic, 6 step). */
    public static class Segment {
        public final CurvePoint control1;
        public final CurvePoint control2;
        public final int type;

        public Segment(CurvePoint control1, CurvePoint control2, int type) {
            this.control1 = control1;
            this.control2 = control2;
            this.type = type;
        }
    }

    /** A read position in a hex string. */
    public static class HexReader {
        public final String text;
        public int position;

        public HexReader(String text, int position) {
            this.text = text;
            this.position = position;
        }
    }

    public final List<CurvePoint> points;
    public final List<Segment> segments;

    public CurveSpec(List<CurvePoint> points, List<Segment> segments) {
        this.points = points;
        this.segments = segments;
    }

    /** Only digits and lowercase a-f; an empty string passes. */
    public static boolean isHex(String value) {
        return PointParser.isHex(value);
    }

    /**
     * Reads length hex digits and moves past them, even when the text is too short; -1 past the
     * end.
     */
    public static int readHex(HexReader reader, int length) {
        String hex = null;
        if (reader.position + length <= reader.text.length()) {
            hex = reader.text.substring(reader.position, reader.position + length);
        }
        reader.position += length;
        return hex != null ? Integer.parseInt(hex, 16) : -1;
    }

    /** A point's value: 0..65535 onto about -3..3. */
    public static float decodePointY(int value) {
        return PointParser.toFloat10922(value);
    }

    /** A handle's x offset: 0..65535 onto about -1..1 of the segment. */
    public static float decodeControlX(int value) {
        return PointParser.toFloat32767(value);
    }

    /** A handle's y offset: 0..65535 onto about -1.5..1.5. */
    public static float decodeControlY(int value) {
        return PointParser.toFloat21844(value);
    }
}
