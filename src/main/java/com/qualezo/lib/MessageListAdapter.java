/*
 * Adapts a message cursor to a RecyclerView. While suggestionsState reports it showing, an extra
 * suggestions row sits at position 0 above the messages. moveToItem maps adapter positions to
 * cursor rows, getItemViewType picks a layout from special ids or the message direction, and
 * createViewHolder inflates and configures the matching holder. suggestionsState must be assigned
 * before the adapter is queried, since every count, id and type lookup reads it.
 */
package com.qualezo.lib;

import android.content.Context;
import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

import com.cung.gintext.hollow.R;

public class MessageListAdapter extends CursorAdapter {

    public MessageListActionMode suggestionsHelper;
    public MessageDeleter suggestionsState;
    public ScrollHost bubbleStyle;
    public ItemProvider bubbleSettings;
    public ChangeLogMovementMethod bubbleLayout;
    public BubbleTimestampLayout bubbleCallbacks;

    public MessageListAdapter(Context context, ScrollHost bubbleStyle, ItemProvider bubbleSettings, ChangeLogMovementMethod bubbleLayout, BubbleTimestampLayout bubbleCallbacks) {
        super(context);
        this.bubbleStyle = bubbleStyle;
        this.bubbleSettings = bubbleSettings;
        this.bubbleLayout = bubbleLayout;
        this.bubbleCallbacks = bubbleCallbacks;

        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        // The suggestions row, when shown, comes on top of the messages
        return super.getItemCount() + (suggestionsState.isShowing() ? 1 : 0);
    }

    @Override
    public long getItemId(int position) {
        // A negative id like this one makes onBindViewHolder draw the row disabled.
        if (suggestionsState.isShowing() && position == 0) {
            // Stable id of the suggestions row
            return -2L;
        } else {
            return moveToItem(position).getId();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type codes: 5 is the suggestions row, 3 and 4 are the rows with ids -100 and -3, 1 and 2
        // are messages with direction 0 and 1. Anything else, including a null cursor, gives -1,
        // which createViewHolder rejects.
        if (suggestionsState.isShowing() && position == 0) {
            return 5;
        }
        else {
            MessageCursor item = moveToItem(position);
            if (item != null) {
                long id = item.getId();
                if (id == -100) {
                    return 3;
                }
                else if (id == -3) {
                    return 4;
                }
                int direction = item.getDirection();
                if (direction == 0) {
                    return 1;
                }
                else if (direction == 1) {
                    return 2;
                }
            }
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RowHolder vh = (RowHolder) holder;
        vh.bind(moveToItem(position));
        // A row shows as activated only while a selection callback exists and reports its position
        // as selected.
        vh.itemView.setActivated(callback != null && callback.isSelected(position));
        vh.itemView.setEnabled(vh.getItemId() >= 0);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        RowHolder sh = (RowHolder) viewHolder;
        if (sh instanceof BubbleViewHolder) {
            bubbleCallbacks.layoutTimestamp((BubbleViewHolder) sh);
        }
    }

    @Override
    public MessageCursor moveToItem(int position) {
        // With the suggestions row shown, position 3 reads cursor row 2.
        if (position > 0 && suggestionsState.isShowing()) {
            position--;
        }
        Cursor c = cursor;
        Cursor moved;
        // With no cursor, null is returned, which getItemViewType turns into type -1.
        if (c == null) {
            moved = null;
        } else {
            c.moveToPosition(position);
            // The moved cursor itself is returned, so the result reflects whatever row the cursor
            // was last moved to.
            moved = cursor;
        }
        return (MessageCursor) moved;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewFactory viewFactory, int viewType) {
        RowHolder vh;
        switch (viewType) {
            case 5:
                vh = new SuggestionsViewHolder(viewFactory.inflate(R.layout.convo_messagelist_suggestion_bubbles), suggestionsState);
                break;
            case 4:
                vh = new StillSyncingViewHolder(viewFactory.inflate(R.layout.convo_messagelist_bubble_still_syncing));
                break;
            case 3:
                vh = new StillQueryingViewHolder(viewFactory.inflate(R.layout.convo_messagelist_bubble_still_querying));
                break;
            case 2:
                vh = new BubbleViewHolder(viewFactory.inflate(R.layout.convo_messagelist_bubble_outgoing));
                break;
            case 1:
                vh = new BubbleViewHolder(viewFactory.inflate(R.layout.convo_messagelist_bubble_incoming));
                break;
            default:
                throw new IllegalArgumentException();
        }

        vh.bind(context, this, bubbleStyle, bubbleCallbacks);

        if (vh instanceof BubbleViewHolder) {
            BubbleViewHolder sh = (BubbleViewHolder) vh;
            // View type 1 asks for width 0 and any other type asks for width 1, the same values
            // getDirection uses for incoming and outgoing.
            int maxWidth = bubbleCallbacks.getMaxWidth(viewType == 1 ? 0 : 1);
            // The max width is pushed to the bubble view only when it differs from the value
            // cached on the holder.
            if (sh.maxWidth != maxWidth) {
                sh.maxWidth = maxWidth;
                sh.bubbleView.setMaxWidth(maxWidth);
            }
        }

        return vh;
    }
}
