/*
 * Draws a filled circle centred in its bounds that shows while the drawable is selected and
 * animates whenever the selection changes. onStateChange turns the platform's selected state into
 * a call to setSelected. setSelected stamps startTime, builds a CurveInterpolator from a compact
 * curve description and sets durationMs. draw reads those three fields: inside the animation
 * window it grows the radius from innerRadius toward outerRadius along the curve, raises alpha and
 * requests another frame; outside the window it draws the full circle only when selected.
 * onBoundsChange sizes both radii from the smaller side of the bounds.
 */
package com.qualezo.lib;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CircleRippleDrawable extends DebugDrawable {
    public Paint paint;
    public double scale;
    /**
     * innerRadius and outerRadius act as diameters: draw halves them before use.
     */
    public int innerRadius;
    public int outerRadius;
    public boolean selected;

    /**
     * startTime (uptime ms) and durationMs define the animation window (startTime, startTime +
     * durationMs]; interpolator shapes progress within it.
     */
    public long startTime;
    public int durationMs;
    public CurveInterpolator interpolator;

    public CircleRippleDrawable(int color, double scale) {
        this.scale = scale;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        long now = SystemClock.uptimeMillis();
        // The window excludes startTime and includes its end: with startTime 1000 and durationMs
        // 250, frames at 1001 through 1250 animate.
        boolean drawAnimatedFrame = now > startTime && now <= startTime + durationMs;
        float radius;
        if (drawAnimatedFrame) {
            // Requesting a redraw from inside draw keeps frames coming until the window closes;
            // the frame after that takes the static branch.
            invalidateSelf();
            // Elapsed time scaled onto 0..1: 125 ms into a 250 ms run gives 0.5. The same value
            // drives alpha from 100 up to 255.
            float v = (float) CommonUtils2.mapRange(now - startTime, 0, durationMs, 0.0, 1.0);
            float f = interpolator.getInterpolation(v);
            // With outerRadius 64 and innerRadius 32, curve output 0.5 gives (32 + 32 * 0.5) / 2 =
            // 24 pixels.
            radius = ((innerRadius + (outerRadius - innerRadius) * f)) / 2;
            paint.setAlpha((int)CommonUtils2.mapRange(v, 0, 1.0, 100.0, 255.0));
        }
        else {
            // Integer division: outerRadius 65 gives a radius of 32.
            radius = outerRadius / 2;
            paint.setAlpha(255);
        }
        // Once a deselect animation ends neither condition holds, so nothing is drawn.
        if (selected || drawAnimatedFrame) {
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, paint);
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // Bounds of 100 by 80 with scale 0.8 give outerRadius 64 and innerRadius 32, so the drawn
        // radius runs from 16 to 32 pixels.
        int size = Math.min(bounds.width(), bounds.height());
        outerRadius = (int)(size * scale);
        innerRadius = (int)(outerRadius * .5f);
    }

    @Override
    public boolean onStateChange(int[] state) {
        // Any occurrence of state_selected in the array counts as selected.
        boolean selected = false;
        for (int i : state) {
            if (i == android.R.attr.state_selected) {
                selected = true;
                break;
            }
        }
        // The return value is computed before finally runs setSelected, so it compares against the
        // old selection and is true only when the selection changed, which tells the platform the
        // drawable needs redrawing.
        try {
            return this.selected != selected;
        }
        finally {
            setSelected(selected);
        }
    }

    public final void setSelected(boolean selected) {
        // Repeating the current selection returns early and leaves a running animation untouched.
        boolean reset = this.selected != selected;
        this.selected = selected;
        if (!reset) {
            return;
        }
        startTime = SystemClock.uptimeMillis();

        // Selection and deselection each use their own curve description, parsed below.
        String curveSpec = selected ? "?p=7ffffffe4d90fffe98d3fffe&l=58c56bb66588db796f58e16853f" : "?p=fffe7fff&l=4";

        // "?p=" holds the hex-encoded points, "&l=" the hex-encoded segment types and control points
        int pointsStart = curveSpec.indexOf("?p=");
        int segmentsStart = curveSpec.indexOf("&l=");
        CurveSpec spec = null;
        // When both markers are missing a default two-point curve from (0,0) to (1,0) with one
        // cubic segment is used; otherwise the text after each marker is taken as its hex payload.
        if (segmentsStart >= pointsStart) {
            if (pointsStart == -1 && segmentsStart == -1) {
                List<CurvePoint> points = new LinkedList<>();
                List<CurveSpec.Segment> segments = new LinkedList<>();
                points.add(new CurvePoint(0.0F, 0.0F));
                points.add(new CurvePoint(1.0F, 0.0F));
                segments.add(new CurveSpec.Segment(new CurvePoint(0.33F, 0.0F), new CurvePoint(-0.33F, 0.0F), 0));
                spec = new CurveSpec(points, segments);
            } else {
                String pointsHex = curveSpec.substring(pointsStart + 3, segmentsStart);
                String segmentsHex = curveSpec.substring(segmentsStart + 3);

                // check that the segment data has exactly the length its types require
                boolean valid = false;
                // Each point takes 8 hex digits, but the first 8 hold the y values of the fixed
                // start and end points, so a payload of length n describes n / 8 + 1 points and
                // needs one segment fewer than that.
                if (CurveSpec.isHex(pointsHex) && CurveSpec.isHex(segmentsHex) && pointsHex.length() % 8 == 0) {
                    int pointCount = (int) Math.floor(pointsHex.length() / 8) + 1;
                    int segmentIndex = 0;
                    int pos = 0;
                    scan:
                    while (true) {
                        if (segmentIndex >= pointCount - 1) {
                            valid = pos == segmentsHex.length();
                            break;
                        }
                        int next = pos + 1;
                        String typeDigit = null;
                        // Reading past the end throws; that becomes type -1 and ends the scan with
                        // valid still false.
                        try {
                            typeDigit = segmentsHex.substring(pos, next);
                        } catch (IndexOutOfBoundsException e) {
                        }
                        // Each segment is one type digit followed by its control data: type 0
                        // carries two control points (16 digits), types 1, 2, 3 and 5 carry one (8
                        // digits), and types 4 and 6 carry none. With a 16-digit points payload (3
                        // points, 2 segments), "44" passes while "4" or "444" fails.
                        switch (typeDigit != null ? Integer.parseInt(typeDigit, 16) : -1) {
                            case 0:
                                next += 16;
                                break;
                            case 1:
                            case 2:
                            case 3:
                            case 5:
                                next += 8;
                                break;
                            case 4:
                            case 6:
                                break;
                            default:
                                // Any other digit, including 7 through f, ends the scan with valid
                                // still false.
                                break scan;
                        }
                        pos = next;
                        // Control data running past the end stops the scan with valid still false.
                        if (pos > segmentsHex.length()) {
                            break;
                        }
                        segmentIndex++;
                    }
                }

                if (valid) {
                    List<CurvePoint> points = new LinkedList<>();
                    // Start and end are read first and fixed at x 0 and x 1. Each later group of 8
                    // digits is an intermediate point whose x is its first 4-digit value over
                    // 65535, so 0000 gives 0 and ffff gives 1. The list is kept in start,
                    // intermediates, end order.
                    CurveSpec.HexReader pointReader = new CurveSpec.HexReader(pointsHex, 0);
                    CurvePoint start = new CurvePoint(0.0F, CurveSpec.decodePointY(CurveSpec.readHex(pointReader, 4)));
                    CurvePoint end = new CurvePoint(1.0F, CurveSpec.decodePointY(CurveSpec.readHex(pointReader, 4)));
                    points.add(start);
                    while (pointReader.position < pointsHex.length()) {
                        points.add(new CurvePoint(CurveSpec.readHex(pointReader, 4) / 65535.0F, CurveSpec.decodePointY(CurveSpec.readHex(pointReader, 4))));
                    }
                    points.add(end);

                    List<CurveSpec.Segment> segments = new LinkedList<>();
                    CurveSpec.HexReader segmentReader = new CurveSpec.HexReader(segmentsHex, 0);
                    int index = 0;
                    // Segment i joins points i and i + 1; type 3 reads those points, which is why
                    // the point list is completed first.
                    while (segmentReader.position < segmentsHex.length()) {
                        int type = CurveSpec.readHex(segmentReader, 1);
                        CurvePoint control1;
                        CurvePoint control2;
                        if (type == 0) {
                            control1 = new CurvePoint(CurveSpec.decodeControlX(CurveSpec.readHex(segmentReader, 4)), CurveSpec.decodeControlY(CurveSpec.readHex(segmentReader, 4)));
                            control2 = new CurvePoint(CurveSpec.decodeControlX(CurveSpec.readHex(segmentReader, 4)), CurveSpec.decodeControlY(CurveSpec.readHex(segmentReader, 4)));
                        } else if (type == 1) {
                            control1 = new CurvePoint(0.0F, 0.0F);
                            control2 = new CurvePoint(CurveSpec.decodeControlX(CurveSpec.readHex(segmentReader, 4)), CurveSpec.decodeControlY(CurveSpec.readHex(segmentReader, 4)));
                        } else if (type == 2) {
                            control1 = new CurvePoint(CurveSpec.decodeControlX(CurveSpec.readHex(segmentReader, 4)), CurveSpec.decodeControlY(CurveSpec.readHex(segmentReader, 4)));
                            control2 = new CurvePoint(0.0F, 0.0F);
                        } else if (type == 3) {
                            // Type 3 stores one control point and derives the second as from +
                            // control1 - to, relative to the end point.
                            CurvePoint from = points.get(index);
                            CurvePoint to = points.get(index + 1);
                            control1 = new CurvePoint(CurveSpec.decodeControlX(CurveSpec.readHex(segmentReader, 4)), CurveSpec.decodeControlY(CurveSpec.readHex(segmentReader, 4)));
                            float x = from.x + control1.x;
                            float y = from.y + control1.y;
                            control2 = new CurvePoint(x - to.x, y - to.y);
                        } else {
                            // Types 4 and 6 carry no control points; type 5 carries one.
                            control1 = type == 5
                                    ? new CurvePoint(CurveSpec.decodeControlX(CurveSpec.readHex(segmentReader, 4)), CurveSpec.decodeControlY(CurveSpec.readHex(segmentReader, 4))) : null;
                            control2 = null;
                        }
                        segments.add(new CurveSpec.Segment(control1, control2, type));
                        index++;
                    }
                    spec = new CurveSpec(points, segments);
                }
            }
        }

        // build one curve part per segment; an unknown segment type leaves no interpolator
        CurveInterpolator curve = null;
        if (spec != null) {
            ArrayList<CurvePoint> points = new ArrayList<>();
            points.addAll(spec.points);
            ArrayList<CurveInterpolator.Part> parts = new ArrayList<>();
            Iterator<CurveSpec.Segment> iterator = spec.segments.iterator();
            int index = 0;
            boolean complete = true;
            while (iterator.hasNext()) {
                CurveSpec.Segment segment = iterator.next();
                // The shared index advances one point per segment, so segment n runs from point n
                // to point n + 1.
                CurvePoint from = points.get(index);
                index++;
                CurvePoint to = points.get(index);
                CurvePoint control1 = segment.control1;
                CurvePoint control2 = segment.control2;
                Curve part;
                switch (segment.type) {
                    case 0:
                        part = new CubicCurve(from, to, control1, control2);
                        break;
                    case 1: {
                        // Types 1 and 2 use the origin for the control point they do not carry.
                        CurvePoint origin = new CurvePoint(0.0F, 0.0F);
                        part = new CubicCurve(from, to, origin, control2);
                        break;
                    }
                    case 2: {
                        CurvePoint origin = new CurvePoint(0.0F, 0.0F);
                        part = new CubicCurve(from, to, control1, origin);
                        break;
                    }
                    case 3: {
                        // Type 3 recomputes its second control point from control1 rather than
                        // using the stored one; both give the same value.
                        float x = from.x + control1.x;
                        float y = from.y + control1.y;
                        CurvePoint mirrored = new CurvePoint(x - to.x, y - to.y);
                        part = new CubicCurve(from, to, control1, mirrored);
                        break;
                    }
                    case 4:
                        part = new LinearCurve(from, to);
                        break;
                    case 5:
                        part = new QuadraticCurve(from, to, control1);
                        break;
                    case 6:
                        part = new StepCurve(from);
                        break;
                    default:
                        part = null;
                        break;
                }
                if (part == null) {
                    complete = false;
                    break;
                }
                // widthScale rescales x into the segment's own 0..1 span: points at x 0.25 and
                // 0.75 give width 0.5 and scale 2. A zero or negative width gets 0 instead of a
                // division.
                float width = to.x - from.x;
                float widthScale = width > 0.0F ? 1.0F / width : 0.0F;
                parts.add(new CurveInterpolator.Part(part, widthScale));
            }
            // A partial list of parts is dropped, leaving interpolator null.
            if (complete) {
                curve = new CurveInterpolator(points, parts);
            }
        }
        interpolator = curve;
        // Selection animates over 250 ms, deselection over 200 ms.
        durationMs = selected ? 250 : 200;
        // Starts the first frame of the new animation.
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
