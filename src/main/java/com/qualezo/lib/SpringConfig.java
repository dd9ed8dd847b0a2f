package com.qualezo.lib;

/**
 * Tension and friction of a damped spring. Values given in Origami (Quartz Composer) units are
 * converted to physical ones with the same formulas the Origami tool uses.
 */
public class SpringConfig {

    public static final SpringConfig defaultConfig = fromOrigamiTensionAndFriction(40.0, 7.0);

    public double tension;
    public double friction;

    public SpringConfig(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
    }

    /** Builds a configuration from Origami tension and friction. */
    public static SpringConfig fromOrigamiTensionAndFriction(double origamiTension, double origamiFriction) {
        return new SpringConfig(tensionFromOrigami(origamiTension), frictionFromOrigami(origamiFriction));
    }

    public static double tensionFromOrigami(double value) {
        return value == 0 ? 0 : (value - 30.0) * 3.62 + 194.0;
    }

    public static double frictionFromOrigami(double value) {
        return value == 0 ? 0 : (value - 8.0) * 3.0 + 25.0;
    }

    @Override
    public String toString() {
        return "SpringConfig[tension=" + tension + ", friction=" + friction + "]";
    }
}
