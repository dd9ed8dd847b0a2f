package com.qualezo.lib;

import android.content.Context;
import android.view.View;
import android.widget.Button;

public class ListenerButton extends Button {
    public final NativeAdViewHolder host;

    /**
     * Instantiates a new listener button.
     *
     * @param holder the holder
     * @param context the context
     */
    public ListenerButton(final NativeAdViewHolder holder, final Context context)
    {
        super(context);
        host = holder;
    }

    /**
     * The listener is also stored on the holder, so the holder always sees the current one,
     * including null.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener)
    {
        super.setOnClickListener(listener);
        host.clickListener = listener;
    }
}
