/*
 * Maps an input fraction to an output value between two control points, bending the curve near
 * each end with parameters read from two extra control points. The constructor caches the
 * horizontal span plus the factor, weight and rate of each control point. getInterpolation blends
 * a linear y with two accelerated terms and normalizes by their sum.
 */
package com.qualezo.lib;

public class DualCurveInterpolator implements Interpolator2 {
  public ControlPoint startPoint;
  public ControlPoint endPoint;
  public float endWeight;
  public float startWeight;
  public float startFactor;
  public float endFactor;
  public float deltaX;
  public float startRate;
  public float endRate;

  public DualCurveInterpolator(ControlPoint startPoint, ControlPoint endPoint, ControlPoint startControl, ControlPoint endControl) {
    this.startPoint = startPoint;
    this.endPoint = endPoint;
    this.deltaX = endPoint.x - startPoint.x;
    this.startFactor = ControlPoint.factorOf(startControl);
    this.endFactor = ControlPoint.factorOf(endControl);
    this.startWeight = ControlPoint.weightOf(startControl);
    this.endWeight = ControlPoint.weightOf(endControl);
    this.startRate = ControlPoint.rateOf(startControl);
    this.endRate = ControlPoint.rateOf(endControl);
  }

  @Override
  public float getInterpolation(float x) {
    // A zero-width span returns the start y whatever x is.
    if (deltaX == 0) {
      return startPoint.y;
    }

    float invX = 1f - x;
    float startWeightedX = startWeight * x;
    float endWeightedX = -endWeight * invX;

    float startAccel =  startFactor * (invX) / (startRate * x + 1);
    float endAccel = endFactor * (x) / (endRate * invX + 1);

    // Dividing the linear part and both accelerated terms by this sum turns them into weights that
    // add to one. At x = 0 the end term is 0 and startAccel becomes startFactor / (startFactor +
    // 1), so the result reduces to exactly startPoint.y; at x = 1 it likewise reduces to
    // endPoint.y.
    float interpolatedDy = startAccel + endAccel + 1;

    startAccel /= interpolatedDy;
    endAccel /= interpolatedDy;

    float linearStartY = (startPoint.y * invX + endPoint.y * x) / interpolatedDy;
    float linearEndY = (startPoint.y + startWeightedX) * startAccel + (endPoint.y + endWeightedX) * endAccel;
    return linearStartY + linearEndY;
  }
}
