/*
 * Wraps a NotificationManager for API 26 and later and keeps a cached list of its channels,
 * leaving out the "miscellaneous" one. Every cache read or change in this class happens under
 * lock. Create, delete and bus change events clear the cache, so the next getChannels call reloads
 * it. findChannel matches a ChannelId against stored ids; updateChannel replaces a channel by
 * deleting its match and then creating the new one; copyChannel builds a new channel that carries
 * an existing one's settings.
 */
package com.qualezo.lib;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.text.TextUtils;

import com.qualezo.lib.ui.main.App;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.O)
public class NotificationChannelManager {

    public NotificationManager notificationManager;
    public List<NotificationChannel> channelCache;
    /**
     * Java monitors are reentrant, so updateChannel and deleteChannel can call other locked
     * methods while holding it.
     */
    public final Object lock = new Object();
    
    public NotificationChannelManager(NotificationManager notificationManager) {
        this.notificationManager = notificationManager;

        App.getBus().register(this, false, 0);
    }

    public void createChannel(NotificationChannel channel) {
        synchronized (lock) {
            notificationManager.createNotificationChannel(channel);
            // Cleared after creation so that the next lookup sees the new channel.
            channelCache = null;
        }
    }

    public void recreateChannel(NotificationChannel channel) {
        // Only deletes the channel matching the parsed id; the caller must create the replacement,
        // as updateChannel does.
        deleteChannel(ChannelId.parse(channel));
    }

    public void updateChannel(NotificationChannel updatedChannel) {
        synchronized (lock) {
            recreateChannel(updatedChannel);
            createChannel(updatedChannel);
        }
    }

    public void onEventMainThread(ChannelEvents.Changed e) {
        invalidateChannelCache();
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }

    public NotificationChannel findChannel(ChannelId channelId) {
        synchronized (lock) {
            for (NotificationChannel channel : getChannels()) {
                String existingChannelId = channel.getId();
                // Ids without '|' must equal the requested id exactly.
                int firstIndexOf = existingChannelId.indexOf('|');
                if (firstIndexOf == -1) {
                    if (existingChannelId.equals(channelId.channelId)) {
                        return channel;
                    }
                    continue;
                }
                // Compare the part between the first and last separator, at most 60 chars
                firstIndexOf++;
                int lastIndexOf = existingChannelId.lastIndexOf('|');

                // Example: for "a|abc|7" the start moves to 2 and the last '|' is at 5, so 3 chars
                // are compared and "abc" matches. With a single '|' the length is -1, which never
                // equals the requested length, so such ids never match.
                int lengthToTest =
                        Math.min(
                                lastIndexOf - firstIndexOf,
                                60);
                // Both sides are capped at 60, so ids that agree in their first 60 chars match
                // even if they differ after that.
                if (lengthToTest == Math.min(channelId.channelId.length(), 60)) {
                    if (existingChannelId.regionMatches(firstIndexOf, channelId.channelId, 0, lengthToTest)) {
                        return channel;
                    }
                }
            }
        }
        return null;
    }

    public void deleteChannel(ChannelId channelId) {
        synchronized (lock) {
            NotificationChannel channel = findChannel(channelId);

            if (channel != null) {
                notificationManager.deleteNotificationChannel(channel.getId());
                channelCache = null;
            }
        }
    }

    public void forEachChannel(ResultCallback3<NotificationChannel> block) {
        synchronized (lock) {
            // The block runs while lock is held.
            for (NotificationChannel channel : getChannels()) {
                block.onResult(channel);
            }
        }
    }

    public final List<NotificationChannel> getChannels() {
        // Rebuilt lazily; every caller in this class holds lock while this runs.
        if (channelCache == null) {
            channelCache = new ArrayList<>();
            for (NotificationChannel channel : notificationManager.getNotificationChannels()) {
                if(TextUtils.equals("miscellaneous", channel.getId())) continue;
                channelCache.add(channel);
            }
        }


        return channelCache;
    }

    public NotificationChannel copyChannel(NotificationChannel existingChannel, ChannelId newChannelId) {
        // A re-created channel id gets its deleted channel's settings back, so each copy takes the
        // next channel sequence number ("ncsn").
        AppPreferences.getInstance().notifyCountPref.increaseBy(1);
        newChannelId.withAccountId();
        // Only builds the channel; it is not registered with the NotificationManager until it is
        // passed to createChannel.
        NotificationChannel newChannel = new NotificationChannel(newChannelId.encode(), existingChannel.getName(), existingChannel.getImportance());

        newChannel.setSound(
                existingChannel.getSound(),
                NotificationChannelHelper.createNotificationAudioAttributes());

        newChannel.setLightColor(existingChannel.getLightColor());
        newChannel.enableLights(existingChannel.shouldShowLights());
        newChannel.setVibrationPattern(existingChannel.getVibrationPattern());
        newChannel.enableVibration(existingChannel.shouldVibrate());
        newChannel.setBypassDnd(existingChannel.canBypassDnd());
        newChannel.setGroup(existingChannel.getGroup());
        newChannel.setDescription(existingChannel.getDescription());
        newChannel.setShowBadge(existingChannel.canShowBadge());
        newChannel.setLockscreenVisibility(existingChannel.getLockscreenVisibility());

        if (NotificationChannelHelper.isHuaweiOrHonor())
        {
            // Any exception while copying the blockable flag is ignored, and the copy keeps its
            // default for that setting.
            try {
                NotificationChannelHelper.setBlockableSystem(
                        newChannel,
                        NotificationChannelHelper.getBlockableSystem(existingChannel).booleanValue());
            } catch (Exception e) {
                // No-op
            }
        }

        return newChannel;
    }

    public void invalidateChannelCache() {
        synchronized (lock) {
            channelCache = null;
        }
    }
}
