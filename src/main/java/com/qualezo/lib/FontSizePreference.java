/*
 * Settings row for text size: a tap opens TextSizeDialog through onResult. The row's value reads
 * "normal" at 100 and a percentage otherwise.
 */
package com.qualezo.lib;

import android.view.View;
import android.widget.TextView;

import com.cung.gintext.hollow.R;

public class FontSizePreference extends BasePreference<FontSizeValue> implements ResultListener2 {

  public FontSizePreference(PreferenceScreen screen) {
    super(screen, AppPreferences.getInstance().textSizePref);

    setTitle(R.string.settings_font_size_title);

    setResultListener((ResultListener2) this);
  }

  @Override
  public void onResult(BasePreference preference) {
    new TextSizeDialog().show(screen);
  }

  @Override
  public void bindView(View view) {
    TextView textView = (TextView) inflateValueView(view, R.id.title_row_holder, R.layout.settings_preference_value_text);
    // For example, a stored value of 120 shows "120%".
    textView.setText(pref.get() == 100 ? getString(R.string.settings_font_size_normal) : "" + pref.get() + "%");
  }
}
