package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/**
 * The attribute arrays the custom views read their XML attributes with. Each view reads the
 * values by index, in the order declared in res/values/ui-kit.xml.
 */
public final class Styleables {

    /** Theming attributes shared by the base views (index 0..24). */
    public static final int[] customStyle = R.styleable.customStyle;

    public static final int[] CoverFlow = R.styleable.CoverFlow;

    public static final int[] FixedTabsViewWithSlider = R.styleable.FixedTabsViewWithSlider;

    public static final int[] ToggleImageButton = R.styleable.ToggleImageButton;

    private Styleables() {
    }
}
