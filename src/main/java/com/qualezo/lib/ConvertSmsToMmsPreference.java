/*
 * Settings row for the SMS-to-MMS conversion setting. It wraps the record list's matching fields
 * in a BooleanSetting, shows the rendered value beside the title, and opens
 * ConvertSmsToMmsSettings on the same screen when a result arrives.
 */
package com.qualezo.lib;

import android.view.View;
import android.widget.TextView;

import com.cung.gintext.hollow.R;

public class ConvertSmsToMmsPreference extends BasePreference<BooleanSetting<String>> implements ResultListener2 {
   public ConvertSmsToMmsPreference(PreferenceScreen screen, RecordList convertSmsToMmsChangeListener) {
      super(screen, new BooleanSetting<>(convertSmsToMmsChangeListener.getMatchingFields(SettingKeys.Setting.CONVERT_SMS_TO_MMS)));
      this.setTitle(R.string.convert_sms_to_mms_title);
      this.setResultListener(this);
   }

   @Override
   public void onResult(BasePreference preference) {
      (new ConvertSmsToMmsSettings()).show(this.screen);
   }

   @Override
   public void bindView(View view) {
      TextView valueView = ((TextView)this.findOrInflateView(view, R.id.title_row_holder, R.layout.settings_preference_value_text));
      // When the wrapped fields disagree (hasConflict), the value text is left blank and
      // updateSummary shows the conflict string in its place.
      valueView.setText(this.value.hasConflict() ? "" : ListenerTag.valueRenderer.render(this.screen, this.value));
   }

   @Override
   public void updateSummary() {
      this.summary = this.value.hasConflict() ? this.getString(R.string.settings_conflict) : this.getString(R.string.convert_sms_to_mms_summary);
   }
}
