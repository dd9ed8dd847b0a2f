/*
 * Builds emoji sprite pages for one set, each a grid of 12 columns by 4 rows of square cells
 * pageSize pixels wide. refresh copies the set and decodes saved PNG pages when it can; otherwise
 * it draws each emoji's resolved bitmap into its cell. It then publishes pages and items on the
 * main thread and writes newly drawn pages to disk.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;

import com.qualezo.lib.ui.common.plus.emojis.EmojisView;
import com.qualezo.lib.ui.main.App;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EmojiSpriteCache extends BaseComponent {

  public String cachePath;
  public ApiCompat listener;
  public volatile List<Bitmap> pages;
  public RecentList emojiSet;
  public int pageSize;
  public Rect srcRect;
  public Rect drawRect;

  public EmojiSpriteCache (Context context, File cacheDir, RecentList emojiSet, ApiCompat listener) {
    super(context);
    this.emojiSet = emojiSet;
    this.listener = listener;
    // Page files are this base plus the page index, so a set named smileys uses smileys.0,
    // smileys.1 and so on inside cacheDir.
    this.cachePath = new File(cacheDir, "" + emojiSet.name + ".").getAbsolutePath();
    this.pageSize = EmojisView.cellSize;
    srcRect = new Rect();
  }

  public final List<Bitmap> renderPages(RecentList emojis) {
    SystemClock.uptimeMillis();
    List<Bitmap> pages = new ArrayList<>();

    // An empty list yields null rather than an empty list, so refresh publishes null pages and
    // saves nothing.
    if (emojis.size() == 0) return null;

    // A zero preference leaves each sequence as filled; any other value goes to withSkinTone for
    // sequences the listener accepts.
    int size = AppPreferences.getInstance().emojiSizePref.get();
    int perPage = 48; // 12 columns x 4 rows
    // Ceiling division: 100 emojis give (100 + 47) / 48 = 3 pages, the last holding 4.
    int pageCount = (emojis.size() + perPage - 1) / perPage;

    for (int p = 0; p < pageCount; p ++) {
      Bitmap page = BitmapUtils.createBitmap(pageSize * 12, pageSize * 4, Bitmap.Config.ARGB_8888);
      if (page == null) return null;
      pages.add(page);

      if (drawRect == null) {
        drawRect = new Rect(0, 0, pageSize, pageSize);
      }

      EmojiSequence emojiSequence = new EmojiSequence();
      Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
      Canvas canvas = new Canvas(page);
      for (int i = 0; i < perPage; i ++) {
        int index = p * perPage + i;
        if (index < emojis.size()) {
          emojis.fill(index, emojiSequence);
          if (size != 0) {
            if (listener.accepts(emojiSequence)) {
              emojiSequence.withSkinTone(size);
            }
          }
          CachedBitmap cachedBitmap = listener.resolve(emojiSequence);
          if (cachedBitmap != null) {
            srcRect.set(0, 0, cachedBitmap.size.width, cachedBitmap.size.height);
            // The longer side is fitted to the cell: a 64x32 source in a 48-pixel cell gives scale
            // 0.75 and a 48x24 target.
            float scale = (float) pageSize / (srcRect.height() > srcRect.width() ? srcRect.height() : srcRect.width());
            drawRect.set(0, 0, (int) (srcRect.width() * scale), (int) (srcRect.height() * scale));
            int row = i / 12;
            // Cell i sits at column i - row * 12 and row i / 12, centered in its cell: for i = 13
            // and that 48x24 target, x = 48 and y = 12 + 48 = 60.
            drawRect.offsetTo((pageSize - drawRect.width()) / 2 + (i - row * 12) * pageSize, (pageSize - drawRect.height()) / 2 + row * pageSize);

            if (cachedBitmap.bitmap != null) {
              canvas.drawBitmap(cachedBitmap.bitmap, srcRect, drawRect, paint);
            }
          }
        } else {
          break;
        }
      }
    }

    return pages;
  }

  public void refresh () {
    try {
      RecentList set = emojiSet;
      ApiCompat listener = this.listener;
      RecentList emojis = set.copy();
      // The copy is filled and drawn from, and its items replace the shared set's items only on
      // the main thread.
      emojis.setListener(listener);

      boolean missing = false;
      // Rendering happens only when some page file is missing or fails to decode.
      // The recents change between pages, so their sprites are drawn anew, not read back.
      List<Bitmap> pages = set.defaultEntries.length > 0 ? loadPages(cachePath, emojis) : null;
      if (pages == null) {
        pages = renderPages(emojis);
        missing = true;
      }

      final List<Bitmap> finalPages = pages;
      this.listener.clear();
      CommonUtils2.runOnMainThread(() -> {
        EmojiSpriteCache.this.pages = finalPages;
        emojiSet.items = emojis.items;
        emojiSet.cache = null;
        App.getBus().post(new AppState.EmojiException(emojiSet.name));
      });

      // Only freshly drawn pages are written, since loaded ones were read from these same files.
      if (missing && pages != null) {
        savePages(cachePath, pages);
      }
    } catch (IOException e) {
    }
  }

  public final List<Bitmap> loadPages (String pagePathBase, RecentList emojis) {
    SystemClock.uptimeMillis();
    int perPage = 48;
    List<Bitmap> pages = null;
    // The page count follows the current list size, and any absent or undecodable file makes the
    // whole result null, so refresh redraws every page.
    int pageCount = (emojis.size() + perPage - 1) / perPage;
    for (int p = 0; p < pageCount; p ++) {
      String pathString = pagePathBase + p;
      File pagePath = new File(pathString);
      if (!pagePath.exists()) return null;
      Bitmap bitmap = BitmapUtils.decodeFile(pathString, new BitmapUtils.DecodeOptions());
      if (bitmap == null) return null;
      if (pages == null) {
        pages = new ArrayList<>();
      }
      pages.add(bitmap);
    }
    return pages;
  }

  public final void savePages (String pagePathBase, List<Bitmap> pages)
    throws FileNotFoundException {
    // Each page is written to pagePathBase plus its index, and the stream is closed even if
    // compress throws; an unopenable file throws FileNotFoundException.
    for (int i = 0; i < pages.size(); i ++) {
      File pagePath = new File(pagePathBase + i);
      Bitmap page = pages.get(i);
      FileOutputStream out = new FileOutputStream(pagePath);
      try {
        page.compress(Bitmap.CompressFormat.PNG, 85, out);
      } finally {
        CommonUtils2.closeQuietly(out);
      }
    }
  }
}
