package com.qualezo.lib;

/** Applies the value of its spring as the scale of a view while the spring moves. */
public class ScaleSpringListener implements SpringListener {

    /** Scales closer than this count as the same. */
    public static final double EPSILON = 0.001;

    public final ScalableView view;
    public Spring spring;

    public ScaleSpringListener(ScalableView view) {
        this.view = view;
    }

    public boolean isSameValue(double a, double b) {
        return Math.abs(a - b) < EPSILON;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        view.setScale((float) spring.getCurrentValue());
    }

    @Override
    public void onSpringAtRest(Spring spring) {
        view.setScale((float) spring.getCurrentValue());
    }
}
