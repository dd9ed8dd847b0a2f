/*
 * Spacing is 8 for four or fewer values, otherwise twice the count; 5 gives 10.
 */
package com.qualezo.lib;

public final class DimensionUtil {

    public static int computeSpacing(int numOfValues) {
        return numOfValues <= 4 ? 8 : numOfValues * 2;
    }
}
