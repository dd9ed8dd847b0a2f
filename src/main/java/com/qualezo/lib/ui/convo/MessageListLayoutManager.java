/*
 * Linear layout manager for the message list that adds smoothScrollToIndex, which starts a
 * MessageListSmoothScroller aimed at one adapter position with the caller's snap preference; the
 * stored context exists to build that scroller.
 */
package com.qualezo.lib.ui.convo;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.qualezo.lib.MessageListSmoothScroller;
import com.qualezo.lib.ui.common.base.BaseLinearLayoutManager;

public class MessageListLayoutManager extends BaseLinearLayoutManager {
    public Context context;

    public MessageListLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    public void smoothScrollToIndex(int index, int snapPreference) {
        RecyclerView.SmoothScroller scroller = new MessageListSmoothScroller(this.context, this, snapPreference);
        scroller.setTargetPosition(index);
        startSmoothScroll(scroller);
    }
}
