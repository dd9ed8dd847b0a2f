/*
 * Forwards each conversation refresh event to the Callback's onRefresh, ignoring the event's
 * contents.
 */
package com.qualezo.lib;

import android.content.Context;

public class ListenerView extends BaseComponent {
    public Callback callback;

    public ListenerView(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    public void onEventMainThread(ConversationObserver.RefreshEvent refreshEvent) {
        this.callback.onRefresh();
    }

    public interface Callback {
        void onRefresh();
    }
}
