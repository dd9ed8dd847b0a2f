/*
 * Base RecyclerView holder built from a ViewWrapper's view. Both bind overloads do nothing here,
 * so subclasses override the one they use. toString adds the class name and item id.
 */
package com.qualezo.lib;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RowHolder extends RecyclerView.ViewHolder {

   public RowHolder(ViewWrapper wrapper) {
      super(wrapper.getView());
   }

   @Override
   public String toString() {
      return this.getClass().getSimpleName()+"[id=" + this.getItemId() + "," + super.toString() + "]";
   }

   public void bind(MessageCursor messageCursor) {}

   public void bind(Context context, MessageListAdapter cursorAdapter, ScrollHost scrollHost, BubbleTimestampLayout rowHolder) {}
}
