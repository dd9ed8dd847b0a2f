/*
 * Holds one load request's settings and its target for a BackgroundHandler, with subclasses
 * deciding what happens on success or on error. The target is held only weakly, through a
 * reference tied to the handler's queue, so a pending load does not keep it alive.
 */
package com.qualezo.lib;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public abstract class Action2<T> {
   public final BackgroundHandler picasso;
   public final Request2 request;
   public final WeakReference<T> target;
   public final boolean skipMemoryCache;
   public final int memoryPolicy;
   public final int placeholderResId;
   public final int errorResId;
   public final Drawable errorDrawable;
   public final String tag;
   public final Object key;
   public boolean completed;
   public boolean cancelled;

   public Action2(BackgroundHandler picasso, T target, Request2 requestData, int placeholderResId, int errorResId, int memoryPolicy, Drawable drawable, String tag, Object key, boolean noFade) {
      this.picasso = picasso;
      this.request = requestData;
      // TargetRef registers with the handler's referenceQueue, so once the target is collected the
      // reference is enqueued there. Its action field lets whatever drains that queue find this
      // Action2. A null target leaves the field null.
      this.target = target == null ? null : new TargetRef(this, target, picasso.referenceQueue);
      this.placeholderResId = placeholderResId;
      this.errorResId = errorResId;
      this.skipMemoryCache = noFade;
      this.memoryPolicy = memoryPolicy;
      this.errorDrawable = drawable;
      this.tag = tag;
      // Without an explicit key the action itself becomes the key, so no two keyless actions share
      // one.
      this.key = key != null ? key : this;
   }

   public void cancel() {
      this.cancelled = true;
   }

   public T getTarget() {
      // Returns null both when no target was given and when the target has already been collected.
      return this.target == null ? null : this.target.get();
   }

   public abstract void complete(Bitmap bitmap, BackgroundHandler.LoadedFrom from);

   public abstract void error();

   static class TargetRef<M> extends WeakReference<M> {
      public final Action2 action;

      public TargetRef(Action2 action, M referent, ReferenceQueue<? super M> q) {
         super(referent, q);
         this.action = action;
      }
   }
}
