package com.qualezo.lib;

/**
 * The list row shown at the top while older messages are still being read (row id -100). Its text
 * is fixed in the layout; the row is not selectable.
 */
public class StillQueryingViewHolder extends RowHolder {
    public StillQueryingViewHolder(ViewWrapper wrapper) {
        super(wrapper);
        itemView.setLongClickable(false);
    }
}
