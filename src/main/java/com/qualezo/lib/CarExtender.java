/*
 * Builds a car extension bundle for a notification from an optional large icon, a nonzero accent
 * color and an optional unread conversation, then stores it in the builder's extras. The
 * conversation is flattened into a nested bundle. Each message becomes its own bundle with text
 * and author, the reply input is rebuilt as a platform RemoteInput, and the intents, participants
 * and timestamp are copied alongside.
 */
package com.qualezo.lib;

import android.app.PendingIntent;
import android.app.RemoteInput;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds Android Auto extras to a notification.
 */
public final class CarExtender implements Transformer
{

    /**
     * Key for the whole car bundle in the notification extras; the other three keys name entries
     * inside that bundle.
     */
    private static final String EXTRA_CAR_EXTENDER = "android.car.EXTENSIONS";
    private static final String EXTRA_LARGE_ICON = "large_icon";
    private static final String EXTRA_CONVERSATION = "car_conversation";
    private static final String EXTRA_COLOR = "app_color";

    /**
     * Zero means no color, so nothing is written to the bundle.
     */
    public int accentColor = 0;
    public Bitmap largeIcon;
    public UnreadConversation conversation;

    /**
     * Apply this extender to a notification builder.
     *
     * @param builder the notification builder to be modified.
     * @return the same builder.
     */
    @Override
    public NotificationCompatBuilder transform(NotificationCompatBuilder builder)
    {

        // Below Lollipop no car bundle is built and the builder comes back unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            return builder;
        }

        Bundle carExtensions = new Bundle();

        if (this.largeIcon != null)
        {
            carExtensions.putParcelable(EXTRA_LARGE_ICON, this.largeIcon);
        }
        if (this.accentColor != 0)
        {
            carExtensions.putInt(EXTRA_COLOR, this.accentColor);
        }

        if (this.conversation != null)
        {
            Bundle b = new Bundle();
            String author = null;
            // Every message gets the same author, the first participant, but only when there are
            // at least two participants; with zero or one participant the author is null.
            if (conversation.participants != null && conversation.participants.length > 1)
            {
                author = conversation.participants[0];
            }
            // The array is sized from getMessages, so a conversation with no messages yields an
            // empty messages array.
            Parcelable[] messageBundles = new Parcelable[conversation.getMessages().length];

            for (int i = 0; i < messageBundles.length; i++)
            {
                Bundle messageBundle = new Bundle();
                messageBundle.putString("text", conversation.getMessages()[i]);
                messageBundle.putString("author", author);
                messageBundles[i] = messageBundle;
            }
            b.putParcelableArray("messages", messageBundles);

            if (conversation.remoteInput != null)
            {
                ReplyInput input = conversation.remoteInput;
                // The ReplyInput fields are copied one by one into a platform RemoteInput built
                // under the same result key.
                b.putParcelable("remote_input", new RemoteInput.Builder(input.resultKey)
                        .setLabel(input.label)
                        .setChoices(input.choices)
                        .setAllowFreeFormInput(input.allowFreeFormInput)
                        .addExtras(input.extras)
                        .build());
            }
            // Either intent may be null; a null is stored under its key like any other value.
            b.putParcelable("on_reply", conversation.replyIntent);
            b.putParcelable("on_read", conversation.readIntent);
            b.putStringArray("participants", conversation.participants);
            b.putLong("timestamp", conversation.timestamp);

            carExtensions.putBundle(EXTRA_CONVERSATION, b);
        }

        // Putting under the fixed key replaces any car bundle that an earlier transform left in
        // the same extras.
        builder.getExtras().putBundle(EXTRA_CAR_EXTENDER, carExtensions);
        return builder;
    }

    /**
     * A conversation to be shown in a car.
     */
    public static class UnreadConversation
    {
        public final String[] messages;
        public final ReplyInput remoteInput;
        public final PendingIntent replyIntent;
        public final PendingIntent readIntent;
        public final String[] participants;
        public final long timestamp;

        /**
         * The read intent comes before the reply intent in the parameters, unlike the field order.
         */
        public UnreadConversation(String[] messages,
                           ReplyInput remoteInput,
                           PendingIntent readIntent,
                           PendingIntent replyIntent,
                           String[] participants,
                           long timestamp)
        {
            this.messages = messages;
            this.remoteInput = remoteInput;
            this.replyIntent = replyIntent;
            this.readIntent = readIntent;
            this.participants = participants;
            this.timestamp = timestamp;
        }

        public String[] getMessages()
        {
            return this.messages;
        }

        /**
         * Builder class for {@link UnreadConversation} objects.
         */
        public static class ConversationBuilder
        {
            public ReplyInput remoteInput;
            public PendingIntent replyIntent;
            public PendingIntent readIntent;
            public long timestamp;
            public final List<String> messages = new ArrayList<String>();
            public final String participant;

            public ConversationBuilder(String name)
            {
                this.participant = name;
            }
        }
    }
}
