/*
 * Plain holder of public references to the views of a native ad layout that includes a
 * MediaLayout, each starting null.
 */
package com.qualezo.lib;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mopub.common.VisibleForTesting;
import com.mopub.nativeads.MediaLayout;

public class NativeMediaViewHolder {
    @VisibleForTesting
    public static final NativeMediaViewHolder instance = new NativeMediaViewHolder();
    
    public TextView titleView;
    public TextView textView;
    public TextView ctaView;
    public MediaLayout mediaLayout;
    public ImageView iconView;
    public ImageView mainImageView;
    public View root;
}
