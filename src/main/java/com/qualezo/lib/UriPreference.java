/*
 * Stores a Uri preference as its string form, keeping null as null in both directions. get parses
 * the stored string and passes it, with the SettingKeys default, to NotificationChannels,
 * returning its answer. set hands NotificationChannels the new Uri and the default together with a
 * callback that performs the actual string store.
 */
package com.qualezo.lib;

import android.content.SharedPreferences;
import android.net.Uri;

public class UriPreference extends BasePref {
  public final SettingKeys defaultValue;

  public UriPreference(String key, Uri dValue, SharedPreferences prefs, SettingKeys defaultValue) {
    super(key, uriToString(dValue), prefs);
    this.defaultValue = defaultValue;
  }

  public static String uriToString(Uri uri) {
    if (uri == null) {
      return null;
    } else {
      return uri.toString();
    }
  }

  public static Uri parseUri(String str) {
    if (str == null) {
      return null;
    } else {
      return Uri.parse(str);
    }
  }

  @Override
  public void set(Object object) {
    Uri value = (Uri) object;
    NotificationChannels.getInstance().setSetting(this, value, () -> setUri(value), defaultValue);
  }

  private void setUri(Uri value) {
    storeString(uriToString(value));
  }

  @Override
  public Uri get() {
    return NotificationChannels.getInstance().getSetting(this, parseUri(loadString()), defaultValue);
  }

  @Override
  public String getAsString() {
    return uriToString(get());
  }

}
