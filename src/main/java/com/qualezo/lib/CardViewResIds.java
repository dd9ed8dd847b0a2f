/*
 * Holds three int resource identifiers under cardview names. One is assigned in a static
 * initializer and the other two inline.
 */
package com.qualezo.lib;

public final class CardViewResIds {

    public static final int cardview_compat_inset_shadow;

    public static final int cardview_default_elevation = 2130968584;

    public static final int cardview_default_radius = 2130968585;

    static {
        cardview_compat_inset_shadow = 2130968583;
    }
}
