package com.qualezo.lib;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

/** A {@link ContentObserver} that keeps the context it was made for. */
public abstract class ContentObserverBase extends ContentObserver {

    public final Context context;

    public ContentObserverBase(Context context, Handler handler) {
        super(handler);
        this.context = context;
    }
}
