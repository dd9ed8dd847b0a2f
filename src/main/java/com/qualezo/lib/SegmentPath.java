/*
 * Immutable path from a start SegmentGroup to an end group, with a corner count. closed is true
 * only when both ends are the same object. Each Segment holds point and tangent float arrays whose
 * lengths must keep a 3:2 ratio.
 */
package com.qualezo.lib;

public final class SegmentPath {

    public final SegmentGroup start;
    public final SegmentGroup end;
    public final int cornerCount;
    public final boolean closed;

    public SegmentPath(
            SegmentGroup start,
            SegmentGroup end,
            int cornerCount) {
        this.start = start;
        this.end = end;
        this.cornerCount = cornerCount;
        // This is an identity comparison, so two distinct but equal groups give an open path.
        this.closed = start == end;
    }

    public SegmentPath(
            SegmentGroup start,
            int cornerCount) {
        this.start = start;
        // The single-group form always yields a closed path.
        this.end = start;
        this.cornerCount = cornerCount;
        this.closed = start == end;
    }

    public static final class Segment {
        public final int type;
        public final float[] points;
        public final float[] tangents;
        public final int cornerType;

        public Segment(
                int type,
                float[] points,
                float[] tangents,
                int cornerType) {
            this.type = type;
            // Long arithmetic avoids int overflow; for example, 6 point values require 4 tangent
            // values.
            Checks.checkArgument((points.length * 2L) == (tangents.length * 3L));
            this.points = points;
            this.tangents = tangents;
            this.cornerType = cornerType;
        }
    }

    public static final class SegmentGroup {
        public final Segment[] segments;

        public SegmentGroup(Segment... segments) {
            this.segments = segments;
        }
    }
}
