/*
 * FontSizeValue subclass that only forwards a key, an integer default and SharedPreferences to its
 * parent.
 */
package com.qualezo.lib;

import android.content.SharedPreferences;

public class PrefsBackedSettings extends FontSizeValue {

  public PrefsBackedSettings (String key, int defaultValue, SharedPreferences prefs) {
    super(key, defaultValue, prefs);
  }
}
