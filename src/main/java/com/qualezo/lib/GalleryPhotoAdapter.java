/*
 * Binds gallery cursor rows to thumbnail cells and fetches thumbnails through an ImageCache.
 * onBindViewHolder keys each cell by message id. On a cache hit it sets the image directly;
 * otherwise it shows a placeholder and records the cell in holdersByKey. The cache builds values
 * through resolve, and its result events are handled in onEventMainThread, which fills the waiting
 * cell. The constructor registers on the event bus and starts the loader, and closeCursor
 * unregisters and stops it.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.util.ViewUtil;

import java.util.HashMap;
import java.util.Map;

public class GalleryPhotoAdapter extends CursorAdapter<CursorRow, ComponentViewHolder<? extends BasePresenter>> implements KeyResolver<GalleryPhotoAdapter.PhotoKey, Drawable> {
    public Size dataSource;
    /**
     * Cells still waiting for a thumbnail. An entry is dropped when its result event arrives or
     * when its cell is rebound to another photo.
     */
    public Map<PhotoKey, PhotoCell> holdersByKey = new HashMap<>();
    public ImageCache<PhotoKey, Drawable> imageLoader;

    public GalleryPhotoAdapter(Context context, Size dataSource, int cacheSize) {
        super(context);
        this.dataSource = dataSource;
        imageLoader = new ImageCache<>(this, cacheSize);
        App.getBus().register(this, false, 0);
        imageLoader.start();
    }

    @Override
    public long getItemId(int i) {
        return getItem(i).getId();
    }

    public void onEventMainThread(ImageCache.CacheEvent<PhotoKey, Drawable> cacheEvent) {
        // The entry is removed even when the result is null, so the mapping never outlives its
        // event. An event for a cell that has since been rebound finds no holder and is ignored.
        PhotoCell holder = holdersByKey.remove(cacheEvent.key);
        Object value = cacheEvent.result;
        if (value != null && holder != null) {
            Drawable image = (Drawable) value;
            holder.view.setViewVisible(true);
            holder.setImage(image);
        }
    }

    public long keyFor(PhotoCell cell) {
        return ((PhotoKey) cell.key).msgId;
    }

    @Override
    public void closeCursor() {
        super.closeCursor();
        App.getBus().unregister(this);
        imageLoader.stop();
    }

    @Override
    public ComponentViewHolder<? extends BasePresenter> createViewHolder(ViewFactory viewFactory, int i) {
        PhotoCell holder = new PhotoCell(getContext());
        ViewWrapper rootView = viewFactory.inflate(R.layout.pluspanel_gallery_photo_cell);
        holder.view = rootView;
        holder.image = (BaseImageView) rootView;
        // Every cell is sized to the same dataSource size.
        ViewUtil.setSize(holder.image, dataSource);
        holder.holder = new ComponentViewHolder<>(holder);
        return holder.holder;
    }

    @Override
    public void onBindViewHolder(ComponentViewHolder<? extends BasePresenter> component, int i) {
        CursorRow cursorRow = getItem(i);
        // The key combines the row id with a thumbnail request built from column 1 and that id.
        PhotoKey photoKey = new PhotoKey(cursorRow.getId(), cursorRow.requestFactory.create(cursorRow.getLong(1), cursorRow.getId()));
        PhotoCell holder = (PhotoCell) component.component;
        PhotoKey previousKey = (PhotoKey) holder.key;
        // A recycled cell cancels the pending load for its previous key and drops that mapping, so
        // a late result for the old photo is not drawn into this cell.
        if (previousKey != null) {
            imageLoader.cancelPending(previousKey);
            holdersByKey.remove(previousKey);
        }
        holder.key = photoKey;
        boolean selected = callback.isSelected(i);
        holder.image.setSelected(selected);
        boolean marked = cursorRow.getBoolean(2);
        // The overlay is created once per cell and reused. Its marked state comes from column 2
        // and is redrawn on each bind.
        if (holder.overlay == null) {
            holder.overlay = new CellOverlayDrawable(holder.context);
        }
        CellOverlayDrawable overlay = holder.overlay;
        overlay.marked = marked;
        overlay.invalidateSelf();
        Drawable image = imageLoader.get(photoKey);
        if (image != null) {
            holder.setImage(image);
            return;
        }
        // Show a placeholder until the thumbnail has been loaded
        holdersByKey.put(photoKey, holder);
        holder.setImage(getContext().getResources().getDrawable(R.drawable.pluspanel_gallery_photo_emptyimage));
    }

    @Override
    public Drawable resolve(PhotoKey key) {
        // Renders the thumbnail for the key's request, scales it by 1.0 and wraps it as a
        // BitmapDrawable for the cache.
        return new BitmapDrawable(getContext().getResources(), DensityUtil.scaleBitmap(ThumbnailRenderer.instance.getThumbnail(key.uri), 1.0f));
    }

    public static class PhotoKey {
        public long msgId;
        public ThumbnailRequest uri;

        public PhotoKey(long msgId, ThumbnailRequest uri) {
            this.msgId = msgId;
            this.uri = uri;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            StringBuilders.appendPrefix(this, sb, "[msgId=");
            return StringBuilders.appendSuffix(sb.append(this.msgId).append(",uri="), this.uri, "]");
        }

        /**
         * Equality uses only msgId; uri is not compared, so two keys for the same message match.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof PhotoKey)) {
                return false;
            }
            PhotoKey photoKey = (PhotoKey) o;
            if (this.msgId != photoKey.msgId) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit id into an int by XORing its high and low halves.
            return (int) (this.msgId ^ (this.msgId >>> 32));
        }
    }
}
