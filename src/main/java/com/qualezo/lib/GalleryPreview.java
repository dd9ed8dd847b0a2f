package com.qualezo.lib;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

/**
 * The large view of one photo of the plus panel's gallery, laid over the photo grid. selection is
 * the photo shown, or null while the preview is closed.
 */
public class GalleryPreview {
    public static final long FADE_MS = 200L;

    public final ImageView imageView;
    public Uri selection;

    public GalleryPreview(ImageView imageView) {
        this.imageView = imageView;
    }

    /** Shows the photo over the grid. */
    public void open(Uri photo) {
        selection = photo;
        imageView.setImageURI(photo);
        imageView.animate().cancel();
        imageView.setAlpha(0f);
        imageView.setVisibility(View.VISIBLE);
        imageView.animate().alpha(1f).setDuration(FADE_MS).start();
    }

    /** Closes the preview, fading out when animated; the grid shows again. */
    public void close(boolean animated) {
        selection = null;
        imageView.animate().cancel();
        if (animated) {
            imageView.animate().alpha(0f).setDuration(FADE_MS).withEndAction(this::hide).start();
        }
        else {
            hide();
        }
    }

    private void hide() {
        imageView.setVisibility(View.GONE);
        imageView.setImageDrawable(null);
        imageView.setAlpha(1f);
    }
}
