package com.qualezo.lib;

import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * The system provider's canonical addresses (content://mms-sms/canonical-address/&lt;id&gt;),
 * the addresses that a thread's recipient_ids name, kept once looked up: an id keeps its address
 * for the life of the provider, and a sync reads the same ids for every thread of a contact.
 */
public class SmsCache {
    public final ContentQuerier resolver;
    public final Map<String, String> addresses = new HashMap<>();

    public SmsCache(ContentQuerier resolver) {
        this.resolver = resolver;
    }

    /** The address of a recipient id, or null when the provider has none for it. */
    public synchronized String getCanonicalAddress(String recipientId) {
        if (addresses.containsKey(recipientId)) {
            return addresses.get(recipientId);
        }
        String address = null;
        Cursor c = resolver.query(Uri.parse("content://mms-sms/canonical-address/" + recipientId), null, null, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    address = c.getString(0);
                }
            } finally {
                CommonUtils2.closeQuietly(c);
            }
        }
        if (address != null) {
            addresses.put(recipientId, address);
        }
        return address;
    }
}
