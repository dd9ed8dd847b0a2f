package com.qualezo.lib;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.GridLayoutManager;

import com.qualezo.lib.ui.common.base.BaseRecyclerView;
import com.qualezo.lib.util.ViewUtil;

import java.io.File;

/**
 * The photo page of the plus panel: a grid of the device's latest photos, newest first, after a
 * cell that opens the gallery app. Tapping a photo attaches it, holding it shows it large. The
 * photos are read on the database's background handler; the read is cancelled and the grid
 * released when the screen goes away.
 */
public class GalleryPanel extends BasePresenter implements PhotoCell.CellClickListener {
    /** At most this many photos are listed. */
    public static final int MAX_PHOTOS = 200;
    public static final int COLUMNS = 4;
    /** Request code of the gallery app's pick, an image pick for AttachmentPicker. */
    public static final int PICK_IMAGE_REQUEST = 202;

    public final PhotoQuery loader = new PhotoQuery(this);
    public final ViewMeasureController host;
    public final PhotoGalleryAdapter adapter;
    public GalleryPreview preview;

    public GalleryPanel(ThemedActivity activity, ViewMeasureController host, BaseRecyclerView grid, GalleryPreview preview) {
        super(activity);
        this.host = host;
        this.preview = preview;
        int cellSize = ViewUtil.getScreenSize(activity).width / COLUMNS;
        grid.setLayoutManager(new GridLayoutManager(activity, COLUMNS));
        adapter = new PhotoGalleryAdapter(activity, this, grid, new Size(cellSize, cellSize), MAX_PHOTOS);
        grid.setAdapter(adapter);
        preview.imageView.setOnClickListener(v -> preview.close(true));
    }

    /** Reads the photos again; the grid shows them once they are read. */
    public void load() {
        MessageDatabase.getInstance().handler.post(loader);
    }

    @Override
    public void onCellClick(PhotoCell cell, int position) {
        if (position == 0) {
            host.attachmentPicker.deliverResult(PICK_IMAGE_REQUEST, new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
            return;
        }
        Uri photo = Uri.fromFile(new File(adapter.getPath(cell)));
        host.sendArea.getSendText().addText(host.attachmentPicker.buildAttachment(photo, "image/*"));
        host.hidePanel(true);
    }

    @Override
    public boolean onCellLongClick(PhotoCell cell, int position) {
        if (position == 0) {
            return false;
        }
        preview.open(Uri.fromFile(new File(adapter.getPath(cell))));
        return true;
    }

    /**
     * Reads the file paths of the media store's photos, after an empty first row for the
     * open-the-gallery cell; once cancelled, a read delivers nothing.
     */
    public static class PhotoQuery implements Runnable {
        public final GalleryPanel panel;
        public volatile boolean cancelled;

        public PhotoQuery(GalleryPanel panel) {
            this.panel = panel;
        }

        public void cancel() {
            cancelled = true;
            MessageDatabase.getInstance().handler.removeCallbacks(this);
            panel.adapter.closeCursor();
        }

        @Override
        public void run() {
            final MatrixCursor found = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            found.addRow(new Object[]{""});
            Cursor c = panel.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (c != null) {
                try {
                    while (c.moveToNext() && found.getCount() <= MAX_PHOTOS && !cancelled) {
                        found.addRow(new Object[]{c.getString(0)});
                    }
                } finally {
                    c.close();
                }
            }
            UiThread.INSTANCE.post(() -> {
                if (!cancelled) {
                    panel.adapter.changeCursor(new GalleryItem(found));
                }
            });
        }
    }
}
