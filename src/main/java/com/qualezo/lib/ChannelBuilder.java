/*
 * Builds an Android O notification channel in two steps. build() creates the channel from the id's
 * encoded form, the name, the importance and the group. getChannel() then applies the optional
 * sound, a vibration value and the light color name. build() must run first, because channel
 * starts null.
 */
package com.qualezo.lib;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.net.Uri;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.O)
public class ChannelBuilder
{
    public NotificationChannel channel;
    public ChannelId id;
    public boolean useSound = false;
    public Uri soundUri;
    public String groupId;
    public long timeout = -1L;
    public boolean hasTimeout;

    public ChannelBuilder build(ChannelId id, int importance, String groupName, CharSequence channelName)
    {
        this.id = id;
        channel = new NotificationChannel(id.encode(), channelName, importance);
        channel.setGroup(groupName);
        return this;
    }

    public NotificationChannel getChannel()
    {
        if(useSound)
        {
            channel.setSound(soundUri, NotificationChannelHelper.createNotificationAudioAttributes());
        }
        // The timeout is passed only when hasTimeout is set. For example, timeout 500 with
        // hasTimeout false passes -1.
        NotificationChannelHelper.setVibrationId(channel, Long.valueOf(hasTimeout ? timeout : -1L));
        NotificationChannelHelper.setLightColorName(channel, groupId);
        return channel;
    }
}
