/*
 * One row of the GIF list. It is as wide as the screen minus padding and shows either a still
 * preview of its ChangeEvent with a color filter or that event's animation. bind sets the row
 * height from the GIF's aspect ratio and switches between preview and animation. As a
 * WeakListenerList listener, onEvent animates the row only when the event is its own item and
 * shows the preview otherwise. cacheDir is set only by bind, so events that arrive before the
 * first bind are ignored.
 */
package com.qualezo.lib.ui.common.plus.giphy.gifs;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.qualezo.lib.ChangeEvent;
import com.qualezo.lib.DensityUtil;
import com.qualezo.lib.GifAnimationSpec;
import com.qualezo.lib.GifSize;
import com.qualezo.lib.Size;
import com.qualezo.lib.WeakListenerList;
import com.qualezo.lib.ui.common.AnimatedImageView;
import com.qualezo.lib.ui.common.base.BaseLinearLayout;
import com.qualezo.lib.util.ViewUtil;
import com.smaato.soma.R;

import java.io.File;
import java.net.URL;

public class GifListRowLayout extends BaseLinearLayout implements WeakListenerList.ChangeListener {
    public AnimatedImageView image;
    /**
     * Null until the first bind.
     */
    public ChangeEvent item = null;
    /**
     * Holds the animate flag passed to the last bind; true means the animation was requested.
     */
    public boolean previewShown = false;
    public File cacheDir;

    public GifListRowLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        image = (AnimatedImageView) findViewById(R.id.image);
    }

    public final int getImageWidth() {
        // Uses the same width bind uses to size the row, so the animation spec fits the laid-out
        // image.
        return ViewUtil.getScreenWidth(null) - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public void onEvent(ChangeEvent gifChangeEvent) {
        if (cacheDir != null) {
            startAnimation(gifChangeEvent == item, cacheDir);
        }
    }

    private void setPreviewImage(ChangeEvent gifChangeEvent) {
        image.setAnimation(false);
        Bitmap previewBitmap = DensityUtil.loadBitmap(gifChangeEvent.previewFile);
        if (previewBitmap != null) {
            image.setImageBitmap(previewBitmap);
            // The color filter is applied only when the preview bitmap loads; startAnimation
            // clears it before animating.
            image.setColorFilter(1610612736);
        }
    }

    public final void startAnimation(boolean animate, File file) {
        // The preview is always set first; the animation then replaces it when animate is true.
        setPreviewImage(item);
        if (animate) {
            ChangeEvent gifChangeEvent = this.item;
            GifSize size = gifChangeEvent.gifSize;
            URL url = size.url;
            int i = size.width;
            int i2 = size.height;
            this.image.setColorFilter(null);
            AnimatedImageView animatedImageView = this.image;
            int imageWidth = getImageWidth();
            // For an image width of 1000 the spec size is 1000 by heightFor(1000), the same width
            // the row was sized for.
            Size w = new Size(imageWidth, gifChangeEvent.heightFor(imageWidth));
            GifSize size2 = gifChangeEvent.gifSize;
            animatedImageView.setAnimationSpec(new GifAnimationSpec(gifChangeEvent, w));
            this.image.setAnimation(true);
        }
    }

    public void bind(ChangeEvent gifChangeEvent, boolean animate, File file) {
        cacheDir = file;
        // Compared by identity; only a different item causes the image to be resized.
        if (item != gifChangeEvent) {
            item = gifChangeEvent;

            image.setAnimation(false);
            int paddedScreenWidth = ViewUtil.getScreenWidth(null) - getPaddingLeft() - getPaddingRight();
            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            GifSize size = gifChangeEvent.gifSize;
            // Float division keeps the ratio: with a padded width of 1000 and a 300x150 GIF,
            // 1000/300f*150 gives 500, where integer division would give 3*150 = 450.
            layoutParams.height = (int) ((((float) paddedScreenWidth) / size.width) * size.height);
            image.setLayoutParams(layoutParams);
            int i = layoutParams.height;
            startAnimation(animate, file);
        } else if (previewShown != animate) {
            startAnimation(animate, file);
        }
        previewShown = animate;
    }
}
