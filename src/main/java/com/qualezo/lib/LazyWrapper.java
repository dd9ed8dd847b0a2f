/*
 * Caches the MessageDatabase lookup for source on first call; a null result is looked up again on
 * each call.
 */
package com.qualezo.lib;

public class LazyWrapper {
    public RecipientList source;
    public SettingKeys cached;

    public SettingKeys getCached() {
        if (cached == null) {
            cached = MessageDatabase.getInstance().getContactFor(source);
        }
        return cached;
    }
}
