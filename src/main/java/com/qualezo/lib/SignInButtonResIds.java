/*
 * Holds eleven int constants named for sign-in button text colors and tint, whose values run
 * consecutively, one apart, in declaration order. As compile-time constants they are copied into
 * the classes that read them, so changing a value requires those classes to be recompiled.
 */
package com.qualezo.lib;

public final class SignInButtonResIds {
    public static final int common_google_signin_btn_text_dark = 2130903063;
    public static final int common_google_signin_btn_text_dark_default = 2130903064;
    public static final int common_google_signin_btn_text_dark_disabled = 2130903065;
    public static final int common_google_signin_btn_text_dark_focused = 2130903066;
    public static final int common_google_signin_btn_text_dark_pressed = 2130903067;
    public static final int common_google_signin_btn_text_light = 2130903068;
    public static final int common_google_signin_btn_text_light_default = 2130903069;
    public static final int common_google_signin_btn_text_light_disabled = 2130903070;
    public static final int common_google_signin_btn_text_light_focused = 2130903071;
    public static final int common_google_signin_btn_text_light_pressed = 2130903072;
    public static final int common_google_signin_btn_tint = 2130903073;
}
