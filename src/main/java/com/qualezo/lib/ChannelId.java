/*
 * Builds and parses notification channel ids of the form group|channel|account, for Android O and
 * later.
 */
package com.qualezo.lib;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.O)
public class ChannelId {
    public String groupId;
    public String channelId;
    public String accountId;

    public ChannelId(String groupId, String channelId, String accountId) {
        this.groupId = groupId;
        this.channelId = channelId;
        this.accountId = accountId;
    }

    public static ChannelId parse(NotificationChannel channel) {
        String id = channel.getId();
        // Split drops trailing empty parts, so "a|b|" gives two parts and throws, while
        // "news|Alerts|0" gives group news, channel Alerts and account "0".
        String[] parts = id.split("\\|");
        if (parts.length == 3) {
            return new ChannelId(parts[0], parts[1], parts[2]);
        } else if (parts.length == 1) {
            return new ChannelId("", parts[0], "");
        } else {
            throw new IllegalArgumentException("Can't parse id: " + id + ": " + parts.length);
        }
    }

    public ChannelId withAccountId() {
        // Changes this instance in place, using the current notifyCountPref value as text.
        accountId = "" + AppPreferences.getInstance().notifyCountPref.getValue();
        return this;
    }

    @Override
    public String toString() {
        return encode();
    }

    public static ChannelId of(String groupId, String channelId) {
        return new ChannelId(groupId, channelId, "");
    }

    public String encode() {
        // sanitize keeps the separator out of each part so parse splits the id back into three,
        // and an empty account id is written as "0".
        return sanitize(groupId) + "|" + sanitize(channelId) + "|" + (accountId.equals("") ? "0" : accountId);
    }

    public final String sanitize(String string) {
        String result = string.replace("|", " ");
        if (result.length() > 60) {
            result = result.substring(0, 60);
        }
        return result;
    }
}
