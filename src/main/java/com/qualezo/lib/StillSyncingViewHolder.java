package com.qualezo.lib;

/**
 * The list row shown while the conversation's messages are still being synced from the phone's
 * store (row id -3). Its text is fixed in the layout; the row is not selectable.
 */
public class StillSyncingViewHolder extends RowHolder {
    public StillSyncingViewHolder(ViewWrapper wrapper) {
        super(wrapper);
        itemView.setLongClickable(false);
    }
}
