/*
 * Settings for one InMobi native ad slot in the chat list, filled in field by field by the caller.
 * Defaults are a 30000 ms timeout and refresh, 7 retries and 50 items. The slot counts as enabled
 * only when it has an account id, a placement id and the valid flag. createRequest hands this
 * config and retryCount to an InMobiNativeAdapter.
 */
package com.qualezo.lib;

import android.content.Context;
import android.text.TextUtils;

public class InmobiChatListConfig implements AdLayout2 {

    public int order;
    public String accountId = null;
    public long placementId = -1;
    public boolean valid = false;
    public long timeoutMs = 30000;
    public long refreshMs = 30000;
    public boolean paused = false;
    public boolean hidden = false;
    public boolean disabled = false;
    public boolean optedOut = false;
    public boolean clickable = false;
    public int retryCount = 7;
    public int maxItems = 50;

    @Override
    public int getOrder() {
        return order;
    }

    public InmobiChatListConfig() {

    }

    public InmobiChatListConfig(int order) {
        this.order = order;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        JSONer.appendHeader(this, s, "[order=");
        // Produces the header followed by text like "[order=2,aId=abc,plId=1234]".
        return JSONer.appendLongAndClose(s.append(order)
         .append(",aId=").append(accountId)
         .append(",plId="), placementId, "]");
    }

    @Override
    public boolean isEnabled() {
        // All three must hold: accountId "abc" with placementId 1234 is still disabled while valid
        // is false, and placementId -1 means unset.
        return !TextUtils.isEmpty(accountId) && placementId != -1 && valid;
    }

    @Override
    public boolean loadsEagerly() {
        // Eager loading follows the clickable flag.
        return clickable;
    }

    @Override
    public long getTimeoutMillis() {
        return timeoutMs;
    }

    public long getRefreshMs() {
        return refreshMs;
    }

    public int getMaxItems() {
        return maxItems;
    }

    public String getChatListName() {
        return "inmobiChatListOnList";
    }

    @Override
    public String getName() {
        return "inmobiChatListOnList";
    }

    @Override
    public Callback3 createRequest(Context context, AdHost host) {
        return new InMobiNativeAdapter(context, retryCount, this, host);
    }
}
