package com.qualezo.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cung.gintext.hollow.R;

/**
 * What the floating popup shows of one incoming message under a contact's settings: the title,
 * the sender and the text, or a neutral text while the contact's messages are kept private (their
 * text hidden).
 */
public class MessageSummary {
    /** Avatar size in the popup, in dp. */
    public static final int AVATAR_DP = 48;

    public final Context context;
    public final Item item;
    public final SettingKeys settings;
    public final boolean collapseNewlines;
    public final boolean showContactName;
    /** True when the message text must not be shown. */
    public final boolean privacyMode;
    public final Sender sender;
    public final CharSequence bodyText;

    public MessageSummary(Context context, Item item, SettingKeys settings, boolean collapseNewlines) {
        this.context = context;
        this.item = item;
        this.settings = settings;
        this.collapseNewlines = collapseNewlines;
        this.showContactName = settings.showContactNamePref.isOn();
        this.privacyMode = settings.privacyMode.isOn() || !settings.hasAvatarPref.isOn();
        this.sender = new Sender(item);
        String text = item.getText(showContactName);
        this.bodyText = formatText(text == null ? "" : text);
    }

    /** The conversation's names, or the app name while names are hidden. */
    public CharSequence getTitle() {
        return showContactName ? item.participants.getDisplayNames() : context.getString(R.string.app_name);
    }

    /** Newlines become spaces when collapseNewlines is set. */
    public CharSequence formatText(CharSequence text) {
        return collapseNewlines ? text.toString().replace('\n', ' ') : text;
    }

    /** "New message from NAME", or just "New message" while names are hidden. */
    public CharSequence buildPrivateText(Sender sender) {
        return showContactName
                ? context.getString(R.string.floatify_private_text_from, sender.name)
                : context.getString(R.string.convo_new_message_title);
    }

    public AvatarFactory getAvatarFactory() {
        return new AvatarFactory(context, item.convoId);
    }

    /** Who sent the message: in a group the member whose address it came from, else the contact. */
    public static class Sender {
        public final Contact contact;
        public final String name;

        public Sender(Item item) {
            RecipientList participants = item.participants;
            this.contact = participants.isGroup() ? participants.findByNumber(item.senderAddress) : participants.first();
            this.name = contact.getDisplayName();
        }
    }

    /** Round avatars for the popup, from the conversation's stored picture or the contact's. */
    public static class AvatarFactory {
        public final Context context;
        public final long convoId;

        public AvatarFactory(Context context, long convoId) {
            this.context = context;
            this.convoId = convoId;
        }

        public Drawable createAvatar(Contact contact) {
            DrawableLoader loader = new DrawableLoader(new RecipientList(contact), new SizeSpec(DensityUtil.dpToPx(AVATAR_DP)),
                    new DrawableLoader.DrawableFactory.RoundedDrawableFactory());
            return loader.getDrawable(convoId);
        }
    }
}
