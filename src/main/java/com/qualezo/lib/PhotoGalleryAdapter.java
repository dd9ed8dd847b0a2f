/*
 * Feeds a cursor-backed photo grid in which position 0 is a launch cell and every other position
 * shows a photo loaded by path. Bitmaps come from an ImageCache that calls back into resolve. A
 * cache miss parks the bound cell in pendingHolders until a bus event reaches onEventMainThread.
 * Selection is a set of paths, pushed onto visible cells when toggled and restored on each bind.
 * closeCursor undoes the bus registration and cache start made in the constructor.
 */
package com.qualezo.lib;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.common.base.BaseRecyclerView;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.util.ViewUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PhotoGalleryAdapter extends CursorAdapter<GalleryItem, ComponentViewHolder<? extends BasePresenter>> implements KeyResolver<String, Bitmap> {
    public final ThemedActivity activity;
    public BaseRecyclerView recyclerView;
    public Size imageSize;
    public ImageCache<String, Bitmap> imageCache;
    public PhotoCell.CellClickListener cellClickListener;
    /**
     * Cells waiting for a bitmap, keyed by path. A second cell put under the same path replaces
     * the first. An entry is dropped when its cell is rebound or its event arrives.
     */
    public Map<String, PhotoCell> pendingHolders = new HashMap<>();
    public Set<String> selectedPaths = new HashSet<>();

    public PhotoGalleryAdapter(ThemedActivity context, PhotoCell.CellClickListener cellClickListener, BaseRecyclerView recyclerView, Size imageSize, int maxSize) {
        super(context);
        activity = context;
        this.cellClickListener = cellClickListener;
        this.recyclerView = recyclerView;
        this.imageSize = imageSize;
        imageCache = new ImageCache<>(this, maxSize);
        setHasStableIds(false);
        // Registration lets onEventMainThread receive the cache events; closeCursor unregisters
        // and stops the cache.
        App.getBus().register(this, false, 0);
        imageCache.start();
    }

    /**
     * Samples down while decoding, then scales so the image covers imageSize without upscaling.
     * For a 200x200 cell and a 400x300 sample, max(0.5, 0.667) gives 0.667, about 267x200.
     */
    public final Bitmap decodeScaledBitmap(String src) {
        FileImageSource src2 = new FileImageSource(new File(src));
        //get the metadata, no bitmap decoded yet
        ImageMetadata2 metadata = ImageMetadata2.probe(src2);
        // Decode a sampled bitmap, scaled down to be appoximately new bounds
        Bitmap sampledBitmap = DensityUtil.decodeSampled(src2, metadata, imageSize);
        // Scale to exact dimensions
        float scaleDownRate = Math.max(((float) imageSize.width) / sampledBitmap.getWidth(), ((float) imageSize.height) / sampledBitmap.getHeight());
        // if scale is > 1 return 1, so we don't upscale
        scaleDownRate = Math.min(1, scaleDownRate);
        return DensityUtil.scale(sampledBitmap, scaleDownRate, metadata.getOrientation());
    }

    /**
     * Updates only the cells attached to the RecyclerView; cells scrolled off pick up their state
     * from selectedPaths in onBindViewHolder.
     */
    public void toggleSelection(String path) {
        boolean wasSelected = selectedPaths.contains(path);
        if (wasSelected) {
            selectedPaths.remove(path);
        } else {
            selectedPaths.add(path);
        }
        boolean isSelected = !wasSelected;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            PhotoCell component = (PhotoCell) ((ComponentViewHolder) recyclerView.getChildViewHolder(child)).component;
            if (path.equals(getPath(component))) {
                component.imageView.setSelected(isSelected);
            }
        }
    }

    public void clearSelection() {
        // Iterates over a copy because each toggleSelection removes from selectedPaths. Afterwards
        // the set is empty and the visible cells are deselected.
        for (String path : new ArrayList<>(getSelectedPaths())) {
            toggleSelection(path);
        }
    }

    public int getSelectedCount() {
        return selectedPaths.size();
    }

    public Collection<String> getSelectedPaths() {
        // Returns the live set, not a copy.
        return selectedPaths;
    }

    public void onEventMainThread(ImageCache.CacheEvent<String, Bitmap> event) {
        // The entry is removed even when the result is null, so a failed load keeps the
        // placeholder.
        PhotoCell holder = pendingHolders.remove(event.key);
        if (event.result != null && holder != null) {
            BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), event.result);
            holder.view.setViewVisible(false);
            holder.setDrawable(drawable);
        }
    }

    public String getPath(PhotoCell cell) {
        return (String) cell.path;
    }

    @Override
    public void closeCursor() {
        super.closeCursor();
        App.getBus().unregister(this);
        imageCache.stop();
    }

    @Override
    public ComponentViewHolder<? extends BasePresenter> createViewHolder(ViewFactory viewFactory, int viewType) {
        // View type 0 gets the launch-gallery layout with its text tinted in the accent color.
        // Both types are wrapped in a PhotoCell sized to imageSize.
        ViewWrapper view = viewFactory.inflate(viewType == 0 ? R.layout.pluspanel_gallery_photo_cell_launch_gallery : R.layout.pluspanel_gallery_photo_cell);
        if (viewType == 0) {
            ((TextColorable) view).setTextColorDirect(activity.getActionBarDelegate().getResult().accentColor);
        }

        PhotoCell cell = new PhotoCell(getContext());
        cell.view = view;
        cell.imageView = (BaseImageView) view;
        ViewUtil.setSize(cell.imageView, imageSize);
        cell.holder = new ComponentViewHolder<>(cell);
        return cell.holder;
    }

    @Override
    public void onBindViewHolder(ComponentViewHolder<? extends BasePresenter> holder, int position) {
        // With this approach, we let the RecyclerView manage the views. So, bind the data into the existing view (which
        // might've been used before)
        String path = getItem(position).getString(0);
        PhotoCell cell = (PhotoCell) holder.component;
        cell.clickListener = cellClickListener;
        cell.position = position;
        cell.view.setOnClickListener(cell);
        cell.view.setOnLongClickListener(cell);
        // A recycled cell may still be waiting for its old path. Cancelling that load and dropping
        // the cell from pendingHolders stops a late event from painting the old image over the new
        // item.
        final String oldPath = (String) cell.path;
        if (oldPath != null) {
            imageCache.cancelPending(oldPath);
            pendingHolders.remove(oldPath);
        }
        cell.path = path;
        // Restored from the set because the recycled view may carry the state of another path.
        boolean isSelected = selectedPaths.contains(path);
        cell.imageView.setSelected(isSelected);
        // Only photo cells load a bitmap; the launch cell at position 0 gets no drawable here.
        if (getItemViewType(position) == 1) {
            final Bitmap bitmap = imageCache.get(path);
            if (bitmap != null) {
                cell.setDrawable(new BitmapDrawable(getContext().getResources(), bitmap));
            } else {
                // On a miss, the cell shows the empty-image drawable until the cache event for
                // this path arrives.
                pendingHolders.put(path, cell);
                cell.setDrawable(getContext().getResources().getDrawable(R.drawable.pluspanel_gallery_photo_emptyimage));
            }
        }
    }

    /**
     * BitmapCache2 stores the uncropped decode keyed by uri and imageSize, so each call still
     * crops. For a 200x300 cell the ratio is 1.5, and a cropped result narrower than 200 is scaled
     * up to width 200. Any exception gives null.
     */
    @Override
    public Bitmap resolve(String uri) {
        Bitmap ret = null;
        try {
            ret = BitmapCache2.getInstance().getBitmap(uri, imageSize);
            if (ret == null) {
                ret = decodeScaledBitmap(uri);
                if (ret != null) {
                    BitmapCache2.getInstance().putBitmap(uri, imageSize, ret);
                }
            }
            if (ret != null) {
                float rawHeightRatio = ((float) imageSize.height) / imageSize.width;
                ret = DensityUtil.cropToRatio(ret, rawHeightRatio);
                if (ret.getWidth() < imageSize.width) {
                    ret = DensityUtil.scale(ret, ((float) imageSize.width) / ret.getWidth(), Orientation.DEFAULT);
                }
            }
        } catch (Exception e) {
            ret = null;
            e.getMessage();
        }
        return ret;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }
}
