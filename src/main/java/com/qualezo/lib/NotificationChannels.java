package com.qualezo.lib;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.main.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.O)
public class NotificationChannels extends BaseComponent {

    public static NotificationChannels instance;
    public static boolean channelsCreated;

    public static void init(Context context) {
        NotificationChannels.instance = new NotificationChannels(context);
    }

    public static synchronized NotificationChannels getInstance() {
        instance.initChannels();
        return instance;
    }

    public NotificationManager notificationManager;
    public NotificationChannelManager channelHelper;

    public Map<ChannelId, ChannelBuilder> channelSpecs;
    public Map<String, NotificationChannelGroup> channelGroups;

    public static List<String> sendingChannelIds = Arrays.asList(SettingKeys.instance.enabledSetting.key, SettingKeys.instance.importanceSetting.key,
      SettingKeys.instance.ringtoneSetting.key, SettingKeys.instance.vibrateSetting.key,
      SettingKeys.instance.timeoutSetting.key, SettingKeys.instance.ledColorSetting.key);

    private static final String incomingGroupName = "3 incoming";
    private static final String generalGroupName = "6 general";

    public static final ChannelId defaultChannelId = ChannelId.of("\u0002", Contact.EMPTY.getName());
    public static final ChannelId quickComposeChannelId = ChannelId.of("11", "quickCompose");
    public static final ChannelId failedChannelId = ChannelId.of("33", "failed");
    public static final ChannelId repliedChannelId = ChannelId.of("55", "replied");
    public static final ChannelId othersChannelId = ChannelId.of("77", "others");

    public NotificationChannels(Context context) {
        super(context);
    }

    public void deleteChannel(Identifiable3 contact) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        ensureSetup();
        channelHelper.deleteChannel(toChannelId(contact));
    }

    /**
     * After the settings stored under lookupKey were reset, the contact's own channels no longer
     * apply: they are deleted, so its notifications use the default channel until new settings
     * make a channel again. The default channel, which holds the defaults themselves, stays.
     */
    public void update(String lookupKey) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        ensureSetup();
        String name = defaultChannelId.sanitize(lookupKey);
        List<ChannelId> stale = new ArrayList<>();
        channelHelper.forEachChannel(channel -> {
            ChannelId id = ChannelId.parse(channel);
            if (name.equals(id.channelId) && !defaultChannelId.groupId.equals(id.groupId)) {
                stale.add(id);
            }
        });
        for (ChannelId id : stale) {
            channelHelper.deleteChannel(id);
        }
    }

    public AppNotificationBuilder createBuilder(ChannelId channelId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new AppNotificationBuilder(context);
        }
        ensureSetup();
        String channelIdStr = mergeChannel(channelId).getId();
        return new AppNotificationBuilder(context, channelIdStr);
    }

    /**
     * A builder on the given app channel; before API 26 a builder without channel.
     */
    public AppNotificationBuilder getChannelOrDefault(ChannelId channelId) {
        return createBuilder(channelId);
    }

    public AppNotificationBuilder createBuilderFor(Identifiable3 contact) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new AppNotificationBuilder(context);
        }
        ensureSetup();
        String channelIdStr = getChannelOrDefault(contact).getId();
        return new AppNotificationBuilder(context, channelIdStr);
    }

    public void updateChannelName(Identifiable3 contact) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        ensureSetup();
        ChannelId channelId = ChannelId.of(contact.getId(), contact.getName());
        String name = contact.getId();
        NotificationChannel existingChannel = channelHelper.findChannel(channelId);
        if (existingChannel != null && !TextUtils.equals(name, existingChannel.getName())) {
            channelId.withAccountId();
            NotificationChannel newChannel = channelHelper.copyChannel(existingChannel, channelId);
            newChannel.setName(name);
            channelHelper.updateChannel(newChannel);
        }
    }

    public final void initChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        if (channelSpecs != null) return;

        channelSpecs = new HashMap<>();

        ChannelBuilder incoming = new ChannelBuilder();
        incoming.build(defaultChannelId, NotificationManager.IMPORTANCE_HIGH, incomingGroupName, getString(R.string.notification_channel_incoming_messages_default));
        incoming.timeout = -11L;
        incoming.groupId = "blue";
        add(incoming);

        ChannelBuilder quickCompose = new ChannelBuilder();
        quickCompose.build(quickComposeChannelId, NotificationManager.IMPORTANCE_MIN, generalGroupName,
          getString(R.string.notification_channel_quick_compose));
        quickCompose.channel.setShowBadge(false);
        add(quickCompose);

        ChannelBuilder failed = new ChannelBuilder();
        failed.build(failedChannelId, NotificationManager.IMPORTANCE_DEFAULT, generalGroupName,
          getString(R.string.notification_channel_failed));
        failed.timeout = -11L;
        failed.hasTimeout = true;
        add(failed);

        ChannelBuilder replied = new ChannelBuilder();
        replied.build(repliedChannelId, NotificationManager.IMPORTANCE_LOW, generalGroupName,
          getString(R.string.notification_channel_reply_sent));
        replied.channel.setShowBadge(false);
        add(replied);

        ChannelBuilder others = new ChannelBuilder();
        others.build(othersChannelId, NotificationManager.IMPORTANCE_LOW, generalGroupName,
          getString(R.string.notification_channel_others));
        others.channel.setShowBadge(false);
        add(others);

        channelGroups = new HashMap<>();

        channelGroups.put(incomingGroupName, new NotificationChannelGroup(incomingGroupName, context.getString(R.string.notification_channel_group_incoming_messages)));
        channelGroups.put(generalGroupName, new NotificationChannelGroup(generalGroupName, context.getString(R.string.notification_channel_group_general)));

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        channelHelper = new NotificationChannelManager(notificationManager);
    }

    public void ensureSetup() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        synchronized (this) {
            if (channelsCreated) {
                return;
            }

            channelsCreated = true;

            notificationManager.createNotificationChannelGroups(Arrays.asList(
              channelGroupOrThrow(incomingGroupName),
              channelGroupOrThrow(generalGroupName)));

            if (channelHelper.findChannel(defaultChannelId) == null) {
                MessageDatabase db = MessageDatabase.getInstance();
                List<String> keyNames = sendingChannelIds;
                MessageCursor2 cur = db.store.getConvosByKeys(keyNames);
                try {
                    while (cur.cursor.moveToNext()) {
                        createChannelFromSettings(true, cur.getAddress());
                    }
                } finally {
                    try {
                        cur.cursor.close();
                    } catch (Exception e) {
                    }
                }

                createChannelFromSettings(true, RecipientList.defaultRecipients);
                AppPreferences.getInstance().voiceConfirmCountPref.set(App.app.getVersionCode());
            }

            setChannelEnabled(defaultChannelId, true);
            setChannelEnabled(failedChannelId, true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                setChannelEnabled(repliedChannelId, true);
            }

            setChannelEnabled(othersChannelId, true);

            migrateChannels();
        }
    }

    private void add(ChannelBuilder channelBuilder) {
        channelSpecs.put(channelBuilder.id, channelBuilder);
    }

    // One-time channel fixes, applied according to the last migrated app version code.
    public final void migrateChannels() {
        int oldVersion = AppPreferences.getInstance().voiceConfirmCountPref.get();

        if (oldVersion < 40692) {
            ResultCallback3<NotificationChannel> channelHandler = channel -> {
                if (channel.getAudioAttributes().getUsage() != AudioAttributes.USAGE_NOTIFICATION) {
                    ChannelId channelId = ChannelId.parse(channel);
                    channelId.withAccountId();
                    channelHelper.updateChannel(channelHelper.copyChannel(channel, channelId));
                }
            };
            ensureSetup();
            channelHelper.forEachChannel(channelHandler);

            ResultCallback3<NotificationChannel> noVibrationHandler = channel -> {
                if (!channel.shouldVibrate()) {
                    ChannelId channelId = ChannelId.parse(channel);
                    channelId.withAccountId();
                    NotificationChannel newChannel = channelHelper.copyChannel(channel, channelId);
                    NotificationChannelHelper.setVibrationId(newChannel, -1L);
                    channelHelper.updateChannel(newChannel);
                }
            };
            ensureSetup();
            channelHelper.forEachChannel(noVibrationHandler);

            NotificationChannel channel = buildChannel(othersChannelId);
            ChannelId channelId = ChannelId.parse(channel);
            channelId.withAccountId();
            NotificationChannel newChannel = channelHelper.copyChannel(channel, channelId);
            NotificationChannelHelper.setVibrationId(newChannel, -1L);
            channelHelper.updateChannel(newChannel);

            AppPreferences.getInstance().voiceConfirmCountPref.set(40692);
        }
        if (oldVersion < 41900) {
            NotificationChannel channel = buildChannel(failedChannelId);
            ChannelId channelId = ChannelId.parse(channel);
            channelId.withAccountId();
            NotificationChannel newChannel = channelHelper.copyChannel(channel, channelId);
            NotificationChannelHelper.setVibrationId(newChannel, -11L);
            channelHelper.updateChannel(newChannel);

            AppPreferences.getInstance().voiceConfirmCountPref.set(41900);
        }
    }

    public void setChannelEnabled(ChannelId channelId, boolean enabled) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        ensureSetup();
        NotificationChannel channel = mergeChannel(channelId);
        if (enabled) {
            channelHelper.createChannel(channel);
        } else {
            channelHelper.recreateChannel(channel);
        }
    }

    public void saveChannelSettings(RecipientList ur) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        ensureSetup();
        NotificationChannel channel = channelHelper.findChannel(toChannelId(ur));
        if (channel == null) {
            return;
        }
        channelHelper.recreateChannel(channel);

        SettingKeys keys = MessageDatabase.getInstance().getContactFor(ur);
        keys.enabledSetting.setValue(Boolean.toString(NotificationChannelHelper.isChannelEnabled(channel)));
        keys.ringtoneSetting.setValue(NotificationChannelHelper.getSound(channel) != null ? NotificationChannelHelper.getSound(channel).toString() : null);
        keys.vibrateSetting.setValue(NotificationChannelHelper.getVibrationId(channel).toString());
        keys.ledColorSetting.setValue(NotificationChannelHelper.getLightColorName(channel));
    }

    public final NotificationChannel getChannelOrDefault(Identifiable3 contact) {
        NotificationChannel channel = channelHelper.findChannel(toChannelId(contact));
        if (channel == null) {
            channel = channelHelper.findChannel(defaultChannelId);
        }
        if (channel == null) {
            throw new RuntimeException("No channel for " + contact.getName() + " or " + defaultChannelId);
        }
        return channel;
    }

    public void createChannelIfMissing(RecipientList ur) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        ensureSetup();
        if (channelHelper.findChannel(toChannelId(ur)) != null) {
            return;
        }
        createChannelFromSettings(false, ur);
    }

    public boolean isChannelAvailable(Identifiable3 id, String str) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        ensureSetup();

        if (!sendingChannelIds.contains(str)) {
            return false;
        }

        return channelHelper.findChannel(toChannelId(id)) != null;
    }

    public void setChannelImportance(Contact forContact, String modePref) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        ensureSetup();

        if (!forContact.equals(Contact.EMPTY)) {
            setChannelImportance(Contact.EMPTY, MessageDatabase.getInstance().getContactRecord(Contact.EMPTY).importanceSetting.getValue());
        }

        channelHelper.invalidateChannelCache();
        NotificationChannel channel = channelHelper.findChannel(toChannelId(forContact));
        if (channel == null) return;

        final int oldImportance = channel.getImportance();
        int importance;
        if (modePref.equals(ChoicePreference2.modeDisabled)) {
            importance = NotificationManager.IMPORTANCE_HIGH;
        } else {
            importance = NotificationManager.IMPORTANCE_DEFAULT;
        }

        if (oldImportance == NotificationManager.IMPORTANCE_NONE || oldImportance == importance) {
            return;
        }

        ChannelId channelId = ChannelId.parse(channel);
        channelId.withAccountId();
        NotificationChannel newChannel = channelHelper.copyChannel(channel, channelId);
        newChannel.setImportance(importance);

        channelHelper.updateChannel(newChannel);
    }

    public final NotificationChannel buildChannel(ChannelId channelId) {
        ChannelBuilder builder = channelSpecs.get(channelId);
        if (builder == null) {
            throw new IllegalArgumentException(channelId.encode());
        }
        return builder.getChannel();
    }

    public <T> T getSetting(BasePref<T> pref, T defaultValue, SettingKeys keys) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return defaultValue;
        }

        ensureSetup();

        NotificationChannel channel = getChannelOrDefault(keys.contact);

        String prefId = pref.key;

        if (prefId.equals("enableNotifications")) {
            return (T) NotificationChannelHelper.isChannelEnabled(channel);
        } else if (prefId.equals("ringtone")) {
            return (T) NotificationChannelHelper.getSound(channel);
        } else if (prefId.equals("vibratePattern")) {
            return (T) NotificationChannelHelper.getVibrationId(channel);
        } else if (prefId.equals("ledBlinkColor")) {
            return (T) NotificationChannelHelper.getLightColorName(channel);
        } else {
            throw new IllegalArgumentException(prefId);
        }
    }

    public <T> void setSetting(final BasePref<T> pref, final T value, final Runnable onInvalidate, SettingKeys keys) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            onInvalidate.run();
            return;
        }

        ensureSetup();

        ChannelId channelId = toChannelId(keys.contact);
        channelId.withAccountId();
        NotificationChannel channel = channelHelper.findChannel(channelId);
        boolean fromDefault = channel == null;
        if (fromDefault) {
            channel = channelHelper.findChannel(defaultChannelId);
        }

        // A contact's first own channel starts as a copy of the default one, renamed; the default
        // channel itself stays as it is.
        NotificationChannel newChannel = channelHelper.copyChannel(channel, channelId);
        if (fromDefault) {
            newChannel.setName(keys.contact.getId());
        }
        boolean invalidate = true;

        String prefId = pref.key;

        if (prefId.equals("headsupStyle")) {
            NotificationChannelHelper.setChannelImportance(newChannel, importanceFor(keys.enabledSetting.isEnabled(), (String) value));
            invalidate = false;
        } else if (prefId.equals("enableNotifications")) {
            NotificationChannelHelper.setChannelImportance(newChannel, importanceFor((Boolean) value, keys.importanceSetting.getValue()));
            invalidate = false;
        } else if (prefId.equals("ringtone")) {
            newChannel.setSound((Uri) value, NotificationChannelHelper.createNotificationAudioAttributes());
            invalidate = false;
        } else if (prefId.equals("vibratePattern")) {
            NotificationChannelHelper.setVibrationId(newChannel, (Long) value);
        } else if (prefId.equals("ledBlinkColor")) {
            NotificationChannelHelper.setLightColorName(newChannel, (String) value);
        } else {
            throw new IllegalArgumentException(prefId);
        }

        channelHelper.updateChannel(newChannel);

        if (invalidate) {
            keys.notifyChanged();
        }
    }

    private NotificationChannelGroup channelGroupOrThrow(String groupName) {
        NotificationChannelGroup group = channelGroups.get(groupName);
        if (group == null) {
            throw new IllegalArgumentException(groupName);
        }
        return group;
    }

    public final NotificationChannel mergeChannel(ChannelId channelId) {
        NotificationChannel newChannel = buildChannel(channelId);
        NotificationChannel oldChannel = channelHelper.findChannel(channelId);
        if (oldChannel != null) {
            oldChannel.setName(newChannel.getName());
            oldChannel.setDescription(newChannel.getDescription());
            return oldChannel;
        }
        return newChannel;
    }

    public static ChannelId toChannelId(Identifiable3 val) {
        return ChannelId.of(val.isEnabled() ? defaultChannelId.groupId : val.getId(), val.getName());
    }

    public final void createChannelFromSettings(boolean migrate, RecipientList ur) {

        SettingKeys keys = MessageDatabase.getInstance().getContactFor(ur);
        if (!migrate && !keys.enabledSetting.hasValue()
          && !keys.importanceSetting.hasValue()
          && !keys.ringtoneSetting.hasValue()
          && !keys.vibrateSetting.hasValue()
          && !keys.timeoutSetting.hasValue()
          && !keys.ledColorSetting.hasValue()) {
            return;
        }

        Contact contact = keys.contact;
        ChannelBuilder channelBuilder;
        if (contact.isEnabled()) {
            channelBuilder = new ChannelBuilder();
            channelBuilder.channel = mergeChannel(defaultChannelId);
        } else {
            channelBuilder = new ChannelBuilder();
            ChannelId channelId = ChannelId.of(contact.getId(), contact.getName());
            channelId.withAccountId();
            channelBuilder.build(channelId, NotificationManager.IMPORTANCE_NONE, incomingGroupName, contact.getId());
        }

        int importance = importanceFor(Boolean.parseBoolean(keys.enabledSetting.getValue()), keys.importanceSetting.getValue());
        NotificationChannelHelper.setChannelImportance(channelBuilder.channel, importance);

        String ringtone = keys.ringtoneSetting.getValue();
        channelBuilder.soundUri = ringtone == null ? null : Uri.parse(ringtone);
        channelBuilder.useSound = true;

        channelBuilder.timeout = Long.parseLong(keys.vibrateSetting.getValue());
        channelBuilder.hasTimeout = !keys.timeoutSetting.getValue().equals("2");
        channelBuilder.groupId = keys.ledColorSetting.getValue();
        channelHelper.createChannel(channelBuilder.getChannel());

        keys.enabledSetting.remove();
        keys.ringtoneSetting.remove();
        keys.vibrateSetting.remove();
        keys.timeoutSetting.remove();
        keys.ledColorSetting.remove();
    }

    public final int importanceFor(boolean enabled, String modePref) {
        if (!enabled) {
            return NotificationManager.IMPORTANCE_NONE;
        }
        return modePref.equals(ChoicePreference2.modeDisabled) ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT;
    }
}
