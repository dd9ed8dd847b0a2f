/*
 * A background thread that answers page, page-size and row-count requests from a
 * PagedCursor.PageSource and sends each result to replyHandler. start() must run before post(),
 * because it creates workerHandler. replyHandler must be assigned before requests are handled.
 */
package com.qualezo.lib;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class MessageHandlerThread extends HandlerThread implements Handler.Callback {
    public Handler replyHandler;
    public Handler workerHandler;
    public final PagedCursor.PageSource callbacks;

    public MessageHandlerThread(PagedCursor.PageSource callbacks) {
        super("qht");
        this.callbacks = callbacks;
    }

    public void post(int pageIdx) {
        // Negative codes are reserved for the page-size and row-count requests handled below.
        if (pageIdx < 0) {
            throw new IllegalArgumentException();
        }
        // Removing queued requests for the same page first means a page requested repeatedly is
        // queried once.
        this.workerHandler.removeMessages(pageIdx);
        this.workerHandler.sendMessage(Message.obtain(null, pageIdx));
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == -124) { // POST_PAGE_SIZE
            this.replyHandler.sendMessage(Message.obtain(null, -124, callbacks.getPageSize(), 0));
        } else if (msg.what >= 0) { // Page request
            // Pages are 200 rows long, so page 3 queries offset 600 and count 200. The reply's
            // what echoes the page index.
            this.replyHandler.sendMessage(Message.obtain(null, msg.what, callbacks.queryPage(msg.what * 200, 200)));
        } else if (msg.what == -123) { // POST_ROW_COUNT
            this.replyHandler.sendMessage(Message.obtain(null, -123, callbacks.getRowCount(), 0));
        }
        return true;
    }

    @Override
    public synchronized void start() {
        super.start();
        workerHandler = new Handler(getLooper(), this);
    }

}
