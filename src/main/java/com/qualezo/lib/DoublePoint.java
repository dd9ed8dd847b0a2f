/*
 * A mutable pair of doubles. The of() factory converts x through SpringConfig's tension conversion
 * and y through its friction conversion, and DEFAULT is of(40, 7).
 */
package com.qualezo.lib;

public class DoublePoint {
   public DoublePoint(double x, double y) {
      this.x = x;
      this.y = y;
   }

   public static DoublePoint DEFAULT = DoublePoint.of(40, 7);

   public double x;
   public double y;

   public static DoublePoint of(double x, double y) {
      return new DoublePoint(SpringConfig.tensionFromOrigami(x), SpringConfig.frictionFromOrigami(y));
   }
}
