package com.qualezo.lib;

import android.content.Context;
import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.convo.BubbleView;
import com.qualezo.lib.ui.convo.RowLayout;
import com.qualezo.lib.ui.convo.TimestampView;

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

    /** Shows the message the cursor is on: its bubble and its time. */
    @Override
    public void bind(MessageCursor message) {
        bubbleView.bind(message, adapter.bubbleSettings, null);
        if (timestampArea != null) {
            // The "ts" column (read by getThreadId) holds the message time.
            timestampArea.set1(SmartDateFormatter.getInstance().formatTime(message.getThreadId()).toString());
        }
    }
}
