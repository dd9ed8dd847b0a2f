/*
 * Loads a preview bitmap for a GiphyItem off the main thread. It first tries a URL that UrlCache
 * remembers under the item's name. Otherwise it searches through GifRequest and tries each
 * result's preview URL in turn, storing in UrlCache the first one that yields a bitmap. On the
 * main thread the bitmap goes into the shared LruCache. It is shown only if the ImageView still
 * reports this task as its loading task.
 */
package com.qualezo.lib;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.qualezo.lib.ui.common.plus.giphy.category.GiphyCategoryItemCell;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;

public class ImageLoadTask extends AsyncTaskBase<Void, Void, Bitmap>{
    /**
     * A weak reference, so a pending task does not keep the ImageView reachable.
     */
    public final WeakReference<ImageView> imageViewRef;

    public ImageFetcher imageFetcher;
    public GifRequest searchApi;
    public final GiphyItem request;

    public final LruCache<GiphyItem, Bitmap> memoryCache;

    public ImageLoadTask(ImageView loadingImageView, ImageFetcher imageFetcher,
                         GifRequest searchApi, GiphyItem request, LruCache<GiphyItem, Bitmap> memoryCache) {
        this.imageViewRef = new WeakReference<ImageView>(loadingImageView);
        this.imageFetcher = imageFetcher;
        this.searchApi = searchApi;
        this.request = request;

        this.memoryCache = memoryCache;
    }

    @Override
    public Bitmap doInBackground(Void... params) {
        try {
            if (isCancelled()) {
                return null;
            }

            final UrlCache urlCache = UrlCache.instance;
            URL previewUrl = urlCache.getUrl(request.name);
            // If the remembered URL yields no bitmap, a fresh search follows.
            if (previewUrl != null) {
                Bitmap previewBitmap = imageFetcher.fetchBitmap(previewUrl);
                if (previewBitmap != null) {
                    return previewBitmap;
                }
            }

            GifChangeEvents searchChangeEventHolder = searchApi.search(request.name, 5, 0);
            ArrayList<ChangeEvent> searchChangeEvents = searchChangeEventHolder.results;
            if (searchChangeEvents.isEmpty()) {
                return null;
            }
            // Cancellation is checked before each fetch, so a cancelled task stops between
            // results.
            for (ChangeEvent e : searchChangeEvents) {
                if (isCancelled()) {
                    return null;
                }

                GifDetails details = e.preview;
                URL url = details.url;
                if (url != null) {
                    Bitmap previewBitmap = imageFetcher.fetchBitmap(url);
                    if (previewBitmap != null) {
                        urlCache.putUrl(request.name, url);
                        return previewBitmap;
                    }
                }
            }
        } catch (IOException e) {
            // An IOException is logged and the result is null.
            Logger2.log("Txtr:app", "%s: doInBackground %s", this, e);
        }
        return null;
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            // The bitmap is cached even when the task was cancelled, so later requests for the
            // item can reuse it.
            memoryCache.put(request, bitmap);
            if (!isCancelled()) {
                if (imageViewRef != null) {
                    ImageView imageView = imageViewRef.get();
                    ImageLoadTask loadTask = GiphyCategoryItemCell.getLoadingTask(imageView);
                    // A recycled ImageView that has since started another task keeps that task's
                    // image instead of this stale one.
                    if (loadTask == this) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }
}
