package com.qualezo.lib.ui.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The app's texture view for camera previews and video, declared in layouts. It describes itself
 * with its resource id and size for logs.
 */
public class BaseTextureView extends TextureView {

    public BaseTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + getId() + ", " + getWidth() + "x" + getHeight() + "]";
    }
}
