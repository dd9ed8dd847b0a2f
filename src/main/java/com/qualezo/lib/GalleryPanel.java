package com.qualezo.lib;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo page of the plus panel: the device's latest photos, newest first, read on the
 * database's background handler, with a preview of one of them. The read is cancelled when the
 * screen goes away.
 */
public class GalleryPanel extends BasePresenter {
    /** At most this many photos are listed. */
    public static final int MAX_PHOTOS = 200;

    public final PhotoQuery loader = new PhotoQuery(this);
    public final List<Uri> photos = new ArrayList<>();
    public GalleryPreview preview;

    public GalleryPanel(ThemedActivity activity, GalleryPreview preview) {
        super(activity);
        this.preview = preview;
    }

    /** Reads the photos again; the list is replaced once they are read. */
    public void load() {
        MessageDatabase.getInstance().handler.post(loader);
    }

    /** Tapping a photo shows it large. */
    public void showPreview(int position) {
        if (preview != null && position >= 0 && position < photos.size()) {
            preview.open(photos.get(position));
        }
    }

    /** Reads the photo list of the media store; once cancelled, a read delivers nothing. */
    public static class PhotoQuery implements Runnable {
        public final GalleryPanel panel;
        public volatile boolean cancelled;

        public PhotoQuery(GalleryPanel panel) {
            this.panel = panel;
        }

        public void cancel() {
            cancelled = true;
            MessageDatabase.getInstance().handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            final List<Uri> found = new ArrayList<>();
            Cursor c = panel.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] {MediaStore.Images.Media._ID}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (c != null) {
                try {
                    while (c.moveToNext() && found.size() < MAX_PHOTOS && !cancelled) {
                        found.add(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(c.getLong(0))));
                    }
                } finally {
                    c.close();
                }
            }
            UiThread.INSTANCE.post(() -> {
                if (!cancelled) {
                    panel.photos.clear();
                    panel.photos.addAll(found);
                }
            });
        }
    }
}
