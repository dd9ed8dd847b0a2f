/*
 * Grid adapter for category items. Each cell is bound with its item, an ImageFetcher over the
 * cache directory, a GifRequest and an in-memory bitmap LruCache. The cache's budget is a third of
 * the heap still free to grow at construction. The column count, spacing and square cell size are
 * computed from the GridView on the first getView and then reused for every cell.
 */
package com.qualezo.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.plus.giphy.category.GiphyCategoryItemCell;
import com.qualezo.lib.util.ViewUtil;

import java.io.File;
import java.util.ArrayList;

public class GiphyCategoryAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public final ArrayList<GiphyItem> items = new ArrayList<GiphyItem>();
    public GifRequest imageRequester =  new GifRequest();
    public ImageFetcher diskCache;
    /**
     * Budget is computed in bytes from heap figures in the constructor.
     */
    public LruCache<GiphyItem, Bitmap> bitmapCache;
    /**
     * Both stay 0 until the first getView lays out the grid; numColumns == 0 means the grid is not
     * yet configured.
     */
    public int cellSize  = 0;
    public int numColumns  = 0;

    public GiphyCategoryAdapter(Context context, File cacheDir) {
        inflater =  LayoutInflater.from(context);

        diskCache = new ImageFetcher(cacheDir);

        final Runtime runtime = Runtime.getRuntime();
        // Use 1/3 of the available memory for this memory cache.
        int maxMemory = (int) ((runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory()) / 3);
        // LruCache rejects a size of 0 or less, so the budget is at least 1.
        if (maxMemory <= 0) maxMemory = 1;
        bitmapCache = new GiphyBitmapCache(this, maxMemory);
    }

    /**
     * Static bridge to getBitmapByteCount for code that holds only the adapter.
     */
    public static int byteCountOf(GiphyCategoryAdapter adapter, Bitmap bitmap) {
        return adapter.getBitmapByteCount(bitmap);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when items changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiphyCategoryItemCell cell;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.giphy_categorygrid_cell, parent, false);
        }
        // parent must be a GridView and the inflated root a GiphyCategoryItemCell, or these casts
        // throw ClassCastException.
        GridView gridView = (GridView) parent;
        cell = (GiphyCategoryItemCell) convertView;

        final GiphyItem item = items.get(position);

        if (numColumns == 0) {
            // Target is 152 dp, but if that exceeds the grid's shorter side the cell becomes that
            // side minus the left padding counted twice.
            int boundsWidth = Math.min(gridView.getWidth(), gridView.getHeight());

            int hPadding = gridView.getPaddingLeft();

            cellSize = DensityUtil.dpToPx(152);
            if (cellSize > boundsWidth) {
                cellSize = boundsWidth - hPadding * 2;
            }

            int spacing = DensityUtil.dpToPx(12);

            int panelWidth = cellSize + spacing;
            // One extra spacing is added because n cells need only n-1 gaps; the left padding is
            // counted for both sides.
            int totalWidth = gridView.getWidth() + spacing - gridView.getPaddingLeft() * 2;
            int numCols = totalWidth / panelWidth;
            if (numCols == 0) {
                // Forced to one column so the division below never divides by zero.
                Logger3.d("Txtr:app", "%s: maybeConfigureGridView numCols 0!, grid width: %d, cellSize %d, spacing %d, padding %d", this, gridView.getWidth(), cellSize, spacing, gridView.getPaddingLeft());
                numCols = 1;
            }

            // The leftover width is shared among columns. At 1 px per dp, a 540 px grid with 10 px
            // padding gives totalWidth 532 and 3 columns of 164, leaving 40. That adds 13 to make
            // 165 px cells.
            cellSize += (totalWidth - panelWidth * numCols) / numCols;
            numColumns = numCols;

            gridView.setHorizontalSpacing(spacing);
            gridView.setVerticalSpacing(spacing);
            gridView.setNumColumns(numColumns);
        }

        // Cells are square.
        int size = cellSize;
        ViewUtil.setLayoutSize(cell, size, size);

        cell.bind(item, diskCache, imageRequester, bitmapCache);

        return convertView;
    }

    @SuppressLint("NewApi")
    public final int getBitmapByteCount(Bitmap bitmap) {
        // From KitKat on, the allocation size is used, which can exceed getByteCount when a bitmap
        // reuses a larger buffer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }
        return bitmap.getByteCount();
    }

}
