package com.qualezo.lib;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.cung.gintext.hollow.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects the pending messages of one conversation and builds the notification text, avatar,
 * conversation style and wear image pages from them.
 */
public class UnreadNotificationBuilder extends BaseComponent {

    public List<Item> messages;
    public Item message;
    public final boolean collapseNewlines;
    public boolean showContactName;
    public boolean hasAvatar;
    public String summary;
    public int count;
    public final boolean hasImage;


    public UnreadNotificationBuilder(final Context context, Item message, SettingKeys settings, boolean collapseNewlines) {
        super(context);
        this.message = message;
        showContactName = settings.showContactNamePref.isOn();
        hasAvatar = settings.hasAvatarPref.isOn();
        this.collapseNewlines = collapseNewlines;
        hasImage = settings.hasImagePref.isEnabled();

        List<Item> messages = new ArrayList<>();

        // The cursor is closed in finally even if reading a row throws, and a failing close is
        // ignored.
        MessageCursor msgCursor = MessageDatabase.getInstance().store.getUnreadMessages(message.convoId);

        try {
            while (msgCursor.cursor.moveToNext()) {
                Item oldestMsg = msgCursor.toMessage();
                // Each row takes the triggering message's participants instead of resolving its
                // own.
                oldestMsg.participants = message.participants;
                messages.add(oldestMsg);
            }

        } finally {
            try {
                msgCursor.cursor.close();
            } catch (Exception ignored) {
            }
        }

        // Reversed, so the list runs opposite to the query's row order.
        Collections.reverse(messages);
        this.messages = messages;

        count = messages.size();
        // count picks the singular or plural string; zero takes the plural.
        summary = formatString(count == 1 ? R.string.you_have_n_unread_messages_one : R.string.you_have_n_unread_messages_other, count);
    }

    public final String flatten(String text) {
        // Newlines become spaces only when collapseNewlines is set.
        return collapseNewlines ? text.replace("\n", " ") : text;
    }

    public final String bodyOf(Item m) {
        return m.getText(showContactName);
    }

    public CharSequence getContentText() {
        // Checks run in this order: image and avatar give the raw body; then a single message, or
        // API 24 and up, gives the flattened body. Without an avatar the count summary is always
        // returned.
        if (hasImage && hasAvatar) {
            return bodyOf(message);
        }
        if ((count <= 1 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && hasAvatar) {
            return flatten(bodyOf(message));
        }
        return summary;
    }

    public CharSequence getSubText() {
        return showContactName ? message.participants.getId() : null;
    }

    public final DrawableLoader buildAvatar() {
        // With names hidden, the avatar is built from an empty recipient list rather than the
        // contact.
        RecipientList participants = showContactName ? message.participants : RecipientList.emptyRecipients;

        ColorItem avatarStyle = ThemeManager.getStyleCache().styleFor(participants);

        int size = Logger2.resolve(android.R.dimen.notification_large_icon_width);
        SizeSpec sizeSpec = new SizeSpec(size);
        DrawableLoader.DrawableFactory.RoundedDrawableFactory options = new DrawableLoader.DrawableFactory.RoundedDrawableFactory();
        options.fillColor = avatarStyle.primaryColor;
        options.ringColor = avatarStyle.textColor;
        options.accentColor = avatarStyle.accentColor;
        return new DrawableLoader(participants, sizeSpec, options);
    }

    public CarExtender.UnreadConversation.ConversationBuilder buildStyle() {
        CarExtender.UnreadConversation.ConversationBuilder b = new CarExtender.UnreadConversation.ConversationBuilder(showContactName ? message.participants.getId() : null);
        for (Item message : messages) {
            b.messages.add(message.rawText);
        }
        return b;
    }

    public List<Notification> buildWearPages() {
        List<Notification> res = new ArrayList<>();

        for (Item message : messages) {
            for (AttachmentData part : message.parts) {
                if (!ContentType.isImage(part.contentType)) continue;

                // Each image part is decoded to fit within 280x280 dp, converted to pixels.
                int size = 280;
                int maxWidthDp = DensityUtil.dpToPx(size);
                Size maxSize = new Size(maxWidthDp, maxWidthDp);
                Bitmap img = DensityUtil.decodeBitmap(part.data, maxSize);
                // A part that fails to decode adds no page.
                if (img == null) continue;

                AppNotificationBuilder builder = NotificationChannels.getInstance().getChannelOrDefault(NotificationChannels.othersChannelId);

                NotificationStyle bigPictureStyle = new PictureNotificationStyle();
                bigPictureStyle.picture = img;
                builder.setStyle2(bigPictureStyle);

                WearNotificationOptions wearExtender = new WearNotificationOptions();
                wearExtender.flags |= 4;

                wearExtender.applyTo(builder);

                res.add(builder.build());
            }
        }
        return res;
    }

    /**
     * The wearable pages of this notification: one page per image in the pending messages.
     */
    public List<Notification> getNotificationPages() {
        return buildWearPages();
    }
}
