package com.qualezo.lib;

import android.content.Context;
import android.os.Handler;

public class ContentChangeObserver extends ContentObserverBase {
    public ChangeListener listener;

    public interface ChangeListener {
        void onContentChanged();
    }

    public ContentChangeObserver(Context context, Handler handler, ChangeListener onChangeListener) {
        super(context, handler);
        this.listener = onChangeListener;
    }

    /**
     * Every change goes to the listener; the selfChange flag is dropped.
     */
    @Override
    public void onChange(boolean selfChange) {
        this.listener.onContentChanged();
    }
}
