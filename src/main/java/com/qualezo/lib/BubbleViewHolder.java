package com.qualezo.lib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.convo.BubbleView;
import com.qualezo.lib.ui.convo.RowLayout;
import com.qualezo.lib.ui.convo.TimestampView;
import com.qualezo.lib.ui.convo.gallery.GalleryActivity;

/**
 * One message row: the sender's photo (incoming group messages), the bubble, the sending status
 * icon and the timestamp that a sideways swipe reveals.
 */
public class BubbleViewHolder extends RowHolder {
    public final BubbleView bubbleView;
    public final View photoArea;
    public final View statusIcon;
    public final TimestampView timestampArea;
    /** The bubble's current maximum width; -1 until the adapter sets it. */
    public int maxWidth = -1;
    public Context context;
    public MessageListAdapter adapter;
    public ScrollHost scrollHost;
    public BubbleTimestampLayout timestampLayout;

    public BubbleViewHolder(ViewWrapper wrapper) {
        super(wrapper);
        bubbleView = (BubbleView) itemView.findViewById(R.id.bubble);
        photoArea = itemView.findViewById(R.id.photo);
        statusIcon = itemView.findViewById(R.id.status_icon);
        timestampArea = (TimestampView) itemView.findViewById(R.id.timestamp);
        if (itemView instanceof RowLayout) {
            ((RowLayout) itemView).setHolder(this);
        }
    }

    @Override
    public void bind(Context context, MessageListAdapter adapter, ScrollHost scrollHost, BubbleTimestampLayout timestampLayout) {
        this.context = context;
        this.adapter = adapter;
        this.scrollHost = scrollHost;
        this.timestampLayout = timestampLayout;
        // The list's one link handler finds and opens the links of every bubble.
        bubbleView.setLinkClickMovementMethod(adapter.bubbleLayout);
        if (timestampArea != null && timestampLayout.recyclerView != null) {
            timestampArea.setPaint(timestampLayout.getTimestampPaint());
            timestampArea.setMaxSize(timestampLayout.getTimestampBounds());
        }
    }

    /** Shows the message the cursor is on: its bubble (with its sender in a group) and its time. */
    @Override
    public void bind(MessageCursor message) {
        bubbleView.bind(message, adapter.bubbleSettings, getSender(message));
        // Set after bind, which turns the bubble's clicks off: a tap plays or opens the message's
        // media, or else opens its menu (while messages are selected, it adds or drops the
        // message); a long press starts the selection.
        bubbleView.setOnClickListener(v -> onBubbleClick());
        bubbleView.setOnLongClickListener(v -> {
            ScrollHost.getSelectionTracker(scrollHost).select(getAdapterPosition(), true);
            return true;
        });
        if (timestampArea != null) {
            // The "ts" column (read by getThreadId) holds the message time.
            timestampArea.setPrimaryText(SmartDateFormatter.getInstance().formatTime(message.getThreadId()).toString());
        }
    }

    /**
     * The sender of a received message of a group conversation, whose photo and name the bubble
     * shows; null for any other message. Each sender's is made once and kept with the
     * conversation's avatars, which refresh its photo.
     */
    public final Attachment getSender(MessageCursor message) {
        ThumbnailDrawableLoader avatars = timestampLayout.bubbleSettings;
        // The "originator" column (11) holds the sender's number.
        String number = message.getString(11);
        if (message.getDirection() != 0 || !avatars.hasData || avatars.drawables == null || TextUtils.isEmpty(number)) {
            return null;
        }
        Attachment sender = avatars.drawables.get(number);
        if (sender == null) {
            sender = new Attachment(avatars.rendererInfo.findByNumber(number), avatars.buffer.width);
            sender.drawable.addLevel(0, 0, avatars.createDrawable(sender));
            avatars.drawables.put(number, sender);
        }
        return sender;
    }

    /**
     * A tap on the bubble: an audio clip plays or pauses, a picture or video opens in the gallery
     * at this message, a contact card opens in an app that shows cards; any other bubble, or any
     * bubble while messages are selected, goes to {@link #onBubbleTap}.
     */
    public final void onBubbleClick() {
        String type = bubbleView.contentType;
        if (ScrollHost.getSelectionTracker(scrollHost).hasSelection()) {
            onBubbleTap();
        } else if (bubbleView.animationHandler != null) {
            bubbleView.startAnimation();
        } else if (ContentType.isImage(type) || ContentType.isVideo(type)) {
            context.startActivity(GalleryActivity.newIntent(context, ScrollHost.getProvider(scrollHost).getConversationId(), getItemId()));
        } else if (ContentType.isVCard(type)) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW)
                        .setDataAndTypeAndNormalize(MessageContentProvider.getMediaBodyUri(getItemId()), type)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
            } catch (ActivityNotFoundException e) {
                onBubbleTap();
            }
        } else {
            onBubbleTap();
        }
    }

    public final void onBubbleTap() {
        int position = getAdapterPosition();
        AdapterCallback selection = ScrollHost.getSelectionTracker(scrollHost);
        if (selection.hasSelection()) {
            selection.select(position, !selection.isSelected(position));
            return;
        }
        Item item = MessageDatabase.getInstance().getMessageById(getItemId());
        if (item == null) {
            return;
        }
        // An MMS held for a tap (MmsReceiveHandler.holdDownload) downloads now.
        if (item.kind == 1 && MmsHttpClient.MMS_CONTENT_TYPE.equals(item.parts.get(0).contentType)) {
            MessageDatabase.getInstance().store.setFailedMms(item.queueId, false);
            MessageDatabase.getInstance().store.setMmsQueueNotBefore(item.queueId, -1L);
            MmsTransactionManager.getInstance().enqueueProgressAll();
            return;
        }
        MessageList message = new MessageList();
        message.add(item);
        RecipientList recipients = ScrollHost.getProvider(scrollHost).getRecipients();
        message.setRecipients(recipients);
        MenuItemView items = new MenuItemView();
        items.add(ButtonSpec.ofLabel(R.id.start_partial_copy, R.string.message_list_cab_copy));
        items.add(ButtonSpec.create(R.id.forward, true, R.drawable.abc_ic_menu_share_mtrl_alpha, R.string.message_list_cab_forward, 0, false));
        items.add(ButtonSpec.create(R.id.delete, true, R.drawable.ic_delete_black_24dp, R.string.message_list_cab_delete, 0, false));
        items.add(ButtonSpec.ofLabel(R.id.save, R.string.message_list_cab_save));
        items.add(ButtonSpec.ofLabel(R.id.retry_send, R.string.message_list_cab_retry_send));
        items.add(ButtonSpec.ofLabel(R.id.edit_scheduled, R.string.message_list_cab_edit_scheduled));
        items.add(ButtonSpec.ofLabel(com.smaato.soma.R.id.info, R.string.message_list_menu_details));
        items.add(ButtonSpec.create(R.id.multiple, true, R.drawable.abc_ic_menu_selectall_mtrl_alpha, R.string.message_list_menu_multiple, 0, false));
        // The selection bar's rules show only the actions that fit this message.
        ScrollHost.getCallbacks(scrollHost).updateMenuItems(items, message, recipients);
        MiniMenu.create((ThemedActivity) context, items, bubbleView,
                new BubbleMenuListener(scrollHost, bubbleView, message, position), message);
    }
}
