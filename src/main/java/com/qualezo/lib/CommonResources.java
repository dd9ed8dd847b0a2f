/*
 * Holds a fixed set of named int constants. Most are initialized inline. Five are blank finals
 * that get their values in the static initializer instead.
 */
package com.qualezo.lib;

public final class CommonResources {

   /**
    * Blank final; its value is assigned in the static block below.
    */
   public static final int common_full_open_on_phone;
   public static final int common_google_signin_btn_icon_dark;
   /**
    * Initialized inline with a literal, so this is a compile-time constant that callers copy at
    * compile time. Changing it needs those callers recompiled. The blank finals are read at run
    * time instead.
    */
   public static final int common_google_signin_btn_icon_dark_focused = 2131034155;
   public static final int common_google_signin_btn_icon_dark_normal = 2131034156;
   public static final int common_google_signin_btn_icon_dark_normal_background = 2131034157;
   public static final int common_google_signin_btn_icon_disabled = 2131034158;
   public static final int common_google_signin_btn_icon_light;
   public static final int common_google_signin_btn_icon_light_focused = 2131034160;
   public static final int common_google_signin_btn_icon_light_normal = 2131034161;
   public static final int common_google_signin_btn_icon_light_normal_background = 2131034162;
   public static final int common_google_signin_btn_text_dark;
   public static final int common_google_signin_btn_text_dark_focused = 2131034164;
   public static final int common_google_signin_btn_text_dark_normal = 2131034165;
   public static final int common_google_signin_btn_text_dark_normal_background = 2131034166;
   public static final int common_google_signin_btn_text_disabled = 2131034167;
   public static final int common_google_signin_btn_text_light;
   public static final int common_google_signin_btn_text_light_focused = 2131034169;
   public static final int common_google_signin_btn_text_light_normal = 2131034170;
   public static final int common_google_signin_btn_text_light_normal_background = 2131034171;
   public static final int googleg_disabled_color_18 = 2131034229;
   public static final int googleg_standard_color_18 = 2131034230;

   static {
      common_full_open_on_phone = 2131034153;
      common_google_signin_btn_icon_dark = 2131034154;
      common_google_signin_btn_icon_light = 2131034159;
      common_google_signin_btn_text_dark = 2131034163;
      common_google_signin_btn_text_light = 2131034168;
   }

}
