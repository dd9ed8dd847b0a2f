/*
 * Integer resource identifiers for the base, default, dark and light card view styles.
 */
package com.qualezo.lib;

public final class CardViewStyle {
    public static final int Base_CardView = 2131492891;

    public static final int CardView = 2131492892;

    public static final int CardView_Dark = 2131492893;

    public static final int CardView_Light = 2131492894;
}
