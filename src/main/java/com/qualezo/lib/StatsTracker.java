/*
 * Collects image cache statistics on a dedicated background thread. Callers send messages to
 * statsHandler, and StatsHandler updates counters, running totals and averages one message at a
 * time on that thread. The constructor starts the thread before building the handler on its
 * looper. createSnapshot copies the current values together with the cache's size and maximum size
 * and the wall-clock time.
 */
package com.qualezo.lib;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

public class StatsTracker {
  public final Cache2 cache;
  public final HandlerThread statsThread;
  public final Handler statsHandler;

  public long cacheHits;
  public long cacheMisses;
  public long totalOriginalBitmapSize;
  public long totalTransformedBitmapSize;
  public long totalDownloadSize;
  public long averageOriginalBitmapSize;
  public long averageTransformedBitmapSize;
  public long averageDownloadSize;
  public int originalBitmapCount;
  public int transformedBitmapCount;
  public int downloadCount;

  public StatsTracker(Cache2 cache) {
    this.cache = cache;
    // Runs at background priority so statistics work does not compete with foreground threads.
    this.statsThread = new HandlerThread("Picasso-Stats", Process.THREAD_PRIORITY_BACKGROUND);
    statsThread.start();
    BitmapUtil.flushLooper(statsThread.getLooper());
    this.statsHandler = new StatsHandler(statsThread.getLooper(), this);
  }

  public StatsSnapshot createSnapshot() {
    return new StatsSnapshot(cache.maxSize(), cache.size(), cacheHits, cacheMisses,
                             totalDownloadSize, totalOriginalBitmapSize, totalTransformedBitmapSize,
                             averageDownloadSize, averageOriginalBitmapSize, averageTransformedBitmapSize,
                             downloadCount, originalBitmapCount, transformedBitmapCount,
                             System.currentTimeMillis());
  }

  public final void recordBitmap(Bitmap bitmap, int hitCount) {
    int byteCount = BitmapUtil.getByteCount(bitmap);
    // hitCount becomes the message code and the byte count becomes arg1, so hitCount picks a
    // handler case: 2 records an original bitmap and 3 a transformed one.
    statsHandler.sendMessage(statsHandler.obtainMessage(hitCount, byteCount, 0));
  }

  static class StatsHandler extends Handler {
    public final StatsTracker tracker;

    public StatsHandler(Looper looper, StatsTracker tracker) {
      super(looper);
      this.tracker = tracker;
    }

    @Override public void handleMessage(Message msg) {
      switch (msg.what) {
        // cache hit
        case 0: {
          tracker.cacheHits++;
          break;
        }

        // cache miss
        case 1:
          tracker.cacheMisses++;
          break;

        // original bitmap decoded
        case 2:
          tracker.originalBitmapCount++;
          tracker.totalOriginalBitmapSize += msg.arg1;
          tracker.averageOriginalBitmapSize =
              tracker.totalOriginalBitmapSize / tracker.originalBitmapCount;
          break;

        // bitmap transformed
        case 3:
          tracker.transformedBitmapCount++;
          tracker.totalTransformedBitmapSize += msg.arg1;
          tracker.averageTransformedBitmapSize =
              tracker.totalTransformedBitmapSize / tracker.transformedBitmapCount;
          break;

        // download finished
        case 4:
          tracker.downloadCount++;
          // Download sizes arrive in obj as a Long, not in arg1; a message without a Long in obj
          // throws here.
          tracker.totalDownloadSize += (Long) msg.obj;
          tracker.averageDownloadSize =
              tracker.totalDownloadSize / tracker.downloadCount;
          break;

        default:
          // Unknown codes are thrown as an AssertionError from a runnable posted to
          // BackgroundHandler.handler instead of from handleMessage itself.
          BackgroundHandler.handler.post(() -> {
            throw new AssertionError("Unhandled stats message." + msg.what);
          });
      }
    }
  }
}
