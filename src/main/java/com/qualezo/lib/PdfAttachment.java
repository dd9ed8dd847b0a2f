/*
 * Builds a thumbnail for an attached PDF by opening its content URI, rendering page 0 into a white
 * bitmap scaled to fit the requested size and keeping it as the thumbnail drawable. setListener
 * only makes sure a loader exists.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

/** A PDF document attached as it is; its thumbnail is its first page. */
public class PdfAttachment extends Attachment2 {

    public PdfAttachment(Context context, Uri uri, String mimeType) {
        super(context, uri, mimeType);
    }

    @Override
    public void setListener(ImageLimits limits) {
        // The loader is created once; later calls keep the existing one.
        if (loader == null) {
            loader = createLoader(uri);
        }
    }

    /** Renders the first page to fit size; a document that cannot be read gets no thumbnail. */
    @Override
    public void accept(Size size) {
        ParcelFileDescriptor fd = null;
        PdfRenderer renderer = null;
        try {
            fd = context.getContentResolver().openFileDescriptor(uri, "r");
            // A provider that returns no descriptor leaves the thumbnail unset.
            if (fd == null) {
                return;
            }
            renderer = new PdfRenderer(fd);
            // An empty document has no page 0 to render.
            if (renderer.getPageCount() == 0) {
                return;
            }
            PdfRenderer.Page page = renderer.openPage(0);
            try {
                // One scale for both sides keeps the page's shape: a 612 by 792 page into 200 by
                // 300 takes min(0.327, 0.379) and gives a 200 by 259 bitmap; each side is at least
                // 1 pixel.
                float scale = Math.min(size.width / (float) page.getWidth(), size.height / (float) page.getHeight());
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(page.getWidth() * scale)),
                        Math.max(1, Math.round(page.getHeight() * scale)), Bitmap.Config.ARGB_8888);
                // The bitmap is filled white first, so areas the page does not paint show as paper
                // rather than transparent.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                thumbnail = new BitmapDrawable(context.getResources(), bitmap);
            } finally {
                page.close();
            }
        } catch (IOException | RuntimeException e) {
            // Open and render failures are only logged, leaving no thumbnail.
            Logger3.d("Txtr:mms", "%s: no pdf thumbnail: %s", this, e);
        } finally {
            // Renderer and descriptor are released on every path, the early returns included.
            if (renderer != null) {
                renderer.close();
            }
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException ignored) {
                    // nothing to release
                }
            }
        }
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
