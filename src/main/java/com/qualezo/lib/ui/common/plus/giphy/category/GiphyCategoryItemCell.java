/*
 * A single grid cell that shows a category item's title and thumbnail. bind shows a cached bitmap
 * at once; otherwise it starts an ImageLoadTask on the thread pool and puts an AsyncDrawable in
 * the image view that holds a weak reference to that task. getLoadingTask reads the reference
 * back, so a recycled cell keeps a task already loading the same item and cancels a task that is
 * loading a different one.
 */
package com.qualezo.lib.ui.common.plus.giphy.category;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.ImageView;

import com.qualezo.lib.AsyncDrawable;
import com.qualezo.lib.GifRequest;
import com.qualezo.lib.GiphyItem;
import com.qualezo.lib.ImageFetcher;
import com.qualezo.lib.ImageLoadTask;
import com.qualezo.lib.Logger3;
import com.qualezo.lib.ui.common.base.BaseFrameLayout;
import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.smaato.soma.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.RejectedExecutionException;

public class GiphyCategoryItemCell extends BaseFrameLayout {
    public GiphyItem gif;
    public BaseImageView image;
    public BaseTextView title;

    public GiphyCategoryItemCell(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Returns null when the view is null, when its drawable is not an AsyncDrawable, or when the
     * task reference is missing or already collected.
     */
    public static ImageLoadTask getLoadingTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                WeakReference<ImageLoadTask> taskReference = ((AsyncDrawable) drawable).taskReference;
                if (taskReference != null) {
                    return taskReference.get();
                }
            }
        }
        return null;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        image = (BaseImageView) findViewById(R.id.image);
        title = (BaseTextView) findViewById(R.id.title);
    }

    public void bind(GiphyItem gifItem, ImageFetcher imageFetcher, GifRequest gifRequest, LruCache<GiphyItem, Bitmap> bitmapCache) {
        // Items are compared by identity, so rebinding the same item returns at once and starts no
        // new load.
        if (gif != gifItem) {
            gif = gifItem;
            title.setText(gifItem.name);
            Bitmap bitmap = bitmapCache.get(gifItem);
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
                return;
            }
            ImageLoadTask loadingTask = getLoadingTask(image);
            // A new task is needed unless one is already loading this exact item; a task for a
            // different item is cancelled first.
            boolean isStale = true;
            if (loadingTask != null) {
                if (loadingTask.request == gifItem) {
                    isStale = false;
                } else {
                    loadingTask.cancel(true);
                }
            }
            if (isStale) {
                ImageLoadTask imageLoadTask = new ImageLoadTask(image, imageFetcher, gifRequest, gifItem, bitmapCache);
                // The placeholder must carry the new task before it runs, so a rebind during
                // loading finds it through getLoadingTask.
                image.setImageDrawable(new AsyncDrawable(imageLoadTask, getContext().getResources().getColor(com.cung.gintext.hollow.R.color.common_giphy_categorygrid_cell_image_empty_color)));
                try {
                    // THREAD_POOL_EXECUTOR lets several cells load in parallel rather than one
                    // after another on the serial default.
                    imageLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (RejectedExecutionException e) {
                    // On rejection the placeholder stays and only a log line is written; the cell
                    // is not retried until it is bound to a different item.
                    Logger3.d("Txtr:app", "%s: bind(%s, %s, %s, %s) failed to schedule async task %s", this, gifItem, imageFetcher, gifRequest, bitmapCache, e);
                }
            }
        }
    }
}
