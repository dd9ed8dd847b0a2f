/*
 * Plain holder of public references to the text, image and root views of a native ad layout with a
 * privacy icon, each starting null.
 */
package com.qualezo.lib;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mopub.common.VisibleForTesting;

public class NativeViewHolder {
    @VisibleForTesting
    public static final NativeViewHolder instance = new NativeViewHolder();

    public TextView titleView;
    public TextView textView;
    public TextView ctaView;
    public ImageView mainImageView;
    public ImageView iconView;
    public ImageView privacyIconView;
    public View root;
}
