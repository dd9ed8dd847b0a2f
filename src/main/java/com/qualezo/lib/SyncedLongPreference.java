/*
 * A long preference whose reads and writes go through the NotificationChannels singleton together
 * with a sync key.
 */
package com.qualezo.lib;

import android.content.SharedPreferences;

public class SyncedLongPreference extends LongPreference {
	public final SettingKeys syncer;
	
	public SyncedLongPreference(String key, long defaultValue, SharedPreferences prefs, SettingKeys syncer) {
		super(key, defaultValue, prefs);
		this.syncer = syncer;
	}
	
	@Override
	public Long get() {
      return NotificationChannels.getInstance().<Long>getSetting(this, parseLong(getStoredValue()), syncer);
	}
	
	@Override
	public void set(Long value) {
      // The stored write is passed as a callback, so the value reaches storage only when
      // setSetting runs it.
      NotificationChannels.getInstance().<Long>setSetting(this, value, 
      	() -> super.set(value),
      	syncer);
	}

	@Override
	public String formatValue() {
		return format(get());
	}

	public long[] getRecipientIds() {
		ContactCache contacts = ContactCache.getInstance();
	  // The current value is used to look up a pattern, and that pattern's ids are returned.
	  return contacts.getPattern(get()).ids;
	}
}
