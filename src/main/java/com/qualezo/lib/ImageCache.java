/*
 * Resolves keys into results and holds the results in an LRU cache. start() registers on the app
 * bus and starts a background "Fetcher" handler thread. onResolve() runs the resolver, clears the
 * pending entry and posts a CacheEvent. The main-thread event handler stores the result, so get()
 * sees it only after that event. Pending runnables are tracked per key so they can be pulled back
 * off the handler.
 */
package com.qualezo.lib;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.LruCache;

import com.qualezo.lib.ui.main.App;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Concept: throw a task on a thread, get back an object->object mapping eventually. The resolver does its work
 * off the main thread and the result is posted on the bus.
 */

public class ImageCache<KeyT, ResultT> {
   public final LruCache<KeyT, ResultT> cache;
   public KeyResolver<KeyT, ResultT> resolver;

   /**
    * Wrapped with Collections.synchronizedMap, so each single call on it is atomic across threads.
    */
   public Map<KeyT, Runnable> pendingRunnables;

   public Handler handler;

   public ImageCache(KeyResolver<KeyT, ResultT> res, int size) {
      this.resolver = res;
      this.pendingRunnables = Collections.synchronizedMap(new HashMap<KeyT, Runnable>());
      this.cache = new PostingLruCache(this, size);
   }

   public void start() {
      // handler stays null until start() runs. Before that, stop() throws NullPointerException,
      // and so does cancelPending() when it finds a pending runnable.
      App.getBus().register(this, false, 0);

      final HandlerThread thread = new HandlerThread("Fetcher", Process.THREAD_PRIORITY_BACKGROUND);
      thread.start();
      this.handler = new Handler(thread.getLooper());
   }

   public void stop() {
      App.getBus().unregister(this);

      // Quitting the looper drops any queued runnables. A later start() creates a new thread and
      // handler.
      this.handler.getLooper().quit();
   }

   public void onResolve(Object key) {
      // The pending entry is removed first, so a later cancelPending() for this key finds nothing.
      // resolve() runs synchronously on whichever thread calls this method.
      this.pendingRunnables.remove(key);
      final ResultT result = resolver.resolve((KeyT) key);
      App.getBus().post(new CacheEvent(key, result));
   }

   public final Runnable cancelPending(KeyT key) {
      if (key == null) {
         return null;
      }
      final Runnable prev = this.pendingRunnables.remove(key);
      if (prev != null) {
         this.handler.removeCallbacks(prev);
      }
      return prev;
   }

   public ResultT get(KeyT key) {
      if (key == null) {
         return null;
      } else {
         return this.cache.get(key);
      }
   }

   public void onEventMainThread(CacheEvent<KeyT, ResultT> event) {
      // Results enter the LRU only here; until this event arrives, get() returns null for the key.
      this.cache.put(event.key, event.result);
   }

   public void remove(KeyT gif) {
      if (gif != null) {
         // Cancels queued work before evicting. A resolve already running still posts its event
         // and puts the entry back.
         cancelPending(gif);
         this.cache.remove(gif);
      }
   }

   public static class CacheEvent<KeyT, ResultT> extends BaseEvent {
      public KeyT key;
      public ResultT result;

      public CacheEvent(KeyT key, ResultT result) {
         this.key = key;
         this.result = result;
      }

      @Override
      public String toString() {
         StringBuilder sb = new StringBuilder();
         StringHelper.appendHeader(this, sb, "[key=");
         return StringHelper.finishString(sb.append(key).append(",result="), result, "]");
      }
   }

   @Override
   public String toString() {
      return ToStringHelper.describe(this);
   }
}
