package com.qualezo.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.cung.gintext.hollow.R;

/**
 * Icons drawn as bitmaps at the screen's density (the notification action icons that wearables and
 * cars show as pictures). The density they were drawn at is kept in the preferences: when it
 * changes, the drawn icons no longer fit and the cache is cleared.
 */
public class IconCache {
    public static IconCache instance;

    /** The cache's preferences. */
    public static class Prefs {
        /** The density the cached icons were drawn at, as Float.toString wrote it; empty when unknown. */
        public final StringPreference cachedScale;

        public Prefs(SharedPreferences prefs) {
            cachedScale = new StringPreference("iconCacheScale", "", prefs);
        }
    }

    /** The drawn icons by drawable id; entries stays null until the first icon is drawn. */
    public static class Store {
        public SparseArray<IconEntry> entries;

        public synchronized void put(IconEntry entry) {
            if (entries == null) {
                entries = new SparseArray<>();
            }
            entries.put(entry.resId, entry);
        }

        public synchronized IconEntry get(int resId) {
            return entries == null ? null : entries.get(resId);
        }
    }

    public final Context context;
    public final Store store = new Store();
    public Prefs prefs;

    public IconCache(Context context) {
        this.context = context;
    }

    public static synchronized IconCache get() {
        if (instance == null) {
            instance = new IconCache(AppContextHolder.get());
        }
        return instance;
    }

    public synchronized Prefs getPrefs() {
        if (prefs == null) {
            prefs = new Prefs(AppPreferences.getInstance().prefs);
        }
        return prefs;
    }

    /** The sets drawn ahead of need: the actions of a conversation's notification. */
    public IconSet[] getDefaultSets() {
        return new IconSet[] {
                new IconSet("notificationActions", 24,
                        R.drawable.ic_wearable_reply, R.drawable.ic_wearable_mark_as_read, R.drawable.ic_wearable_call)
        };
    }

    /** Draws every icon of the set that is not drawn yet. */
    public void preload(IconSet set) {
        for (int resId : set.resIds) {
            if (store.get(resId) == null) {
                Bitmap bitmap = draw(resId, set.sizeDp);
                if (bitmap != null) {
                    store.put(new IconEntry(resId, bitmap));
                }
            }
        }
    }

    /** The icon drawn at this size, drawing it on first use; null when it cannot be drawn. */
    public Bitmap getIcon(int resId, int sizeDp) {
        IconEntry entry = store.get(resId);
        if (entry == null) {
            Bitmap bitmap = draw(resId, sizeDp);
            if (bitmap == null) {
                return null;
            }
            entry = new IconEntry(resId, bitmap);
            store.put(entry);
        }
        return entry.bitmap;
    }

    /** Forgets every drawn icon. */
    public synchronized void clear() {
        synchronized (store) {
            store.entries = null;
        }
    }

    public final Bitmap draw(int resId, int sizeDp) {
        Drawable drawable = context.getResources().getDrawable(resId, null);
        if (drawable == null) {
            return null;
        }
        int size = Math.max(1, Math.round(sizeDp * context.getResources().getDisplayMetrics().density));
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(canvas);
        return bitmap;
    }
}
