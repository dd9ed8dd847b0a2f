/*
 * Holds one parsed path command, a type character and its float parameters. Its addArc appends an
 * elliptical arc to an android.graphics.Path as cubic Bézier curves. addArc maps both end points
 * into a space where the ellipse is a unit circle and finds the circle centre on the side chosen
 * by the two flags. It then measures the start angle and sweep there, maps the centre back and
 * emits one cubic for each started quarter-turn.
 */
package com.qualezo.lib;

import android.graphics.Path;
import android.util.Log;

public class PathDataNode {

    public char type;
    public float[] params;

    /**
     * Keeps a reference to the passed array rather than copying it, so later writes to that array
     * show in this node.
     */
    public PathDataNode(char type, float[] params) {
        this.type = type;
        this.params = params;
    }

    public static void addArc(Path p,
                               float x0, float y0,
                               float x1, float y1,
                               float a, float b,
                               float theta,
                               boolean isMoreThanHalf,
                               boolean isPositiveArc) {

        /* Convert rotation angle from degrees to radians */
        double thetaD = Math.toRadians(theta);
        /* Pre-compute rotation matrix entries */
        double cosTheta = Math.cos(thetaD);
        double sinTheta = Math.sin(thetaD);
        /* Transform (x0, y0) and (x1, y1) into unit space */
        /* using (inverse) rotation, followed by (inverse) scale */
        double x0p = (x0 * cosTheta + y0 * sinTheta) / a;
        double y0p = (-x0 * sinTheta + y0 * cosTheta) / b;
        double x1p = (x1 * cosTheta + y1 * sinTheta) / a;
        double y1p = (-x1 * sinTheta + y1 * cosTheta) / b;

    /* Compute differences and averages */
        double dx = x0p - x1p;
        double dy = y0p - y1p;
        double xm = (x0p + x1p) / 2;
        double ym = (y0p + y1p) / 2;
    /* Solve for intersecting unit circles */
        double dsq = dx * dx + dy * dy;
        if (dsq == 0.0) {
            Log.w("PathParser", " Points are coincident");
            return; /* Points are coincident */
        }
        // disc times dsq is the squared distance from the chord midpoint to a circle centre in
        // unit space, so s times (dx, dy) is that perpendicular offset. A negative disc means the
        // chord is longer than 2, the unit circle's diameter. Example: dx 1, dy 0 gives disc 0.75,
        // s about 0.866, and the centre sits 0.866 from the midpoint.
        double disc = 1.0 / dsq - 1.0 / 4.0;
        if (disc < 0.0) {
            Log.w("PathParser", "Points are too far apart " + dsq);
            // A chord that is too long is handled by scaling both radii by the unit-space chord
            // length divided by 1.99999 and recursing. This makes the new chord just under 2, so
            // the next pass has a non-negative disc. Example: dsq 9 gives chord 3 and a factor of
            // about 1.500008.
            float adjust = (float) (Math.sqrt(dsq) / 1.99999);
            addArc(p, x0, y0, x1, y1, a * adjust,
                    b * adjust, theta, isMoreThanHalf, isPositiveArc);
            return; /* Points are too far apart */
        }
        double s = Math.sqrt(disc);
        double sdx = s * dx;
        double sdy = s * dy;
        double cx;
        double cy;
        // Two circles pass through both points; equal flags take the centre on one side of the
        // chord and differing flags take the mirror centre on the other side.
        if (isMoreThanHalf == isPositiveArc) {
            cx = xm - sdy;
            cy = ym + sdx;
        } else {
            cx = xm + sdy;
            cy = ym - sdx;
        }

        double eta0 = Math.atan2((y0p - cy), (x0p - cx));

        double eta1 = Math.atan2((y1p - cy), (x1p - cx));

        double sweep = (eta1 - eta0);
        // atan2 returns angles in -π..π, so the raw difference can run the wrong way. One full
        // turn is added or subtracted to make its sign match isPositiveArc. Example: eta0 3.0 and
        // eta1 -3.0 on a positive arc turn -6.0 into about 0.283.
        if (isPositiveArc != (sweep >= 0)) {
            if (sweep > 0) {
                sweep -= 2 * Math.PI;
            } else {
                sweep += 2 * Math.PI;
            }
        }

        // The centre goes back to path space by scaling with a and b and then rotating by theta.
        // tcx holds the old x because both new coordinates need it.
        cx *= a;
        cy *= b;
        double tcx = cx;
        cx = cx * cosTheta - cy * sinTheta;
        cy = tcx * sinTheta + cy * cosTheta;

        /**
         * Second iteration: We've found the rotated ellipse, including its
         * start/stop angles. Now approximate it using sub-arcs...
         */
        int segments = (int) Math.ceil(Math.abs(sweep * 4 / Math.PI));

        double eta = eta0;
        double cosEta = Math.cos(eta0);
        double sinEta = Math.sin(eta0);
        double p1x = x0;
        double p1y = y0;

        // ep1 is the ellipse's derivative at the start angle. Each segment's two control points
        // step from its end points along these derivatives, scaled by alpha.
        double ep1x = (-a * cosTheta * sinEta) - (b * sinTheta * cosEta);
        double ep1y = (-a * sinTheta * sinEta) + (b * cosTheta * cosEta);

        double et =  sweep / segments;

        for (int i = 0; i < segments; i++) {
            double eta2 = eta + et;
            double cosEta2 = Math.cos(eta2);
            double sinEta2 = Math.sin(eta2);
            double p2x = cx + (a * cosTheta * cosEta2) - (b * sinTheta * sinEta2);
            double p2y = cy + (a * sinTheta * cosEta2) + (b * cosTheta * sinEta2);
            double p2dx = (-a * cosTheta * sinEta2) - (b * sinTheta * cosEta2);
            double p2dy = (-a * sinTheta * sinEta2) + (b * cosTheta * cosEta2);

            double tanDiff2 = Math.tan((eta2 - eta) / 2);
            // For a quarter-turn segment, tan(π/4) is 1, so alpha = 1 * (sqrt(7) - 1) / 3, about
            // 0.5486.
            double alpha =
                    Math.sin(eta2 - eta) * (Math.sqrt(4 + (3 * tanDiff2 * tanDiff2)) - 1) / 3;

            p.rLineTo(0,0);
            p.cubicTo((float) (p1x + alpha * ep1x), (float) (p1y + alpha * ep1y),
                    (float) (p2x - alpha * p2dx), (float) (p2y - alpha * p2dy), (float) p2x, (float) p2y);
            // The end point and end derivative become the next segment's start, so consecutive
            // cubics share tangents.
            eta  = eta2;
            p1x = p2x;
            p1y = p2y;
            ep1x = p2dx;
            ep1y = p2dy;
        }
    }

    /**
     * Takes params through Checks.copyOfRange over their full length. A source node with null
     * params makes n.params.length throw.
     */
    public PathDataNode(PathDataNode n) {
        this.type = n.type;
        this.params = Checks.copyOfRange(n.params, 0, n.params.length);
    }
}
