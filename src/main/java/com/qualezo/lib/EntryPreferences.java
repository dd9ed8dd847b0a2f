/*
 * Stores a list of entries as a single string preference. Each entry becomes a message proto, the
 * array is serialized to bytes and Base64-encoded, and the result is written with set. The parent
 * gets null as its default value.
 */
package com.qualezo.lib;

import android.content.SharedPreferences;

public class EntryPreferences
        extends StringPreference {

  public EntryPreferences(String key, SharedPreferences prefs) {
    super(key, null, prefs);
  }

  public void saveEntries(ContactList2 entries) {
    MessageArray arr = new MessageArray();
    arr.entries = new SmsMessageProto[entries.size()];

    for (int i = 0; i < entries.size(); i++) {
      EntryItem e = entries.get(i);
      SmsMessageProto p = new SmsMessageProto();

      p.number = e.number;
      // Bit 1 marks the number as present and is always set. Bits 2 and 4 are set only when textA
      // or textB is non-null. For example, bitField0_ 5 means a number and textB only.
      p.bitField0_ |= 1;

      if (e.textA != null) {
        p.textA = e.textA;
        p.bitField0_ |= 2;
      }

      if (e.textB != null) {
        p.textB = e.textB;
        p.bitField0_ |= 4;
      }

      arr.entries[i] = p;
    }

    set(Base64Utils.encodeBase64(ProtoMessage3.toByteArray(arr)));
  }
}
