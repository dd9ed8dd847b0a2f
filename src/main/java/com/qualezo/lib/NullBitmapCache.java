/*
 * A Cache2 that stores nothing: put and clear do nothing, get returns null, and both counts stay
 * zero.
 */
package com.qualezo.lib;

import android.graphics.Bitmap;

public final class NullBitmapCache implements Cache2 {
   public int getCount() {
      return 0;
   }

   public void put(String key, Bitmap bitmap) {
   }

   public void clear() {
   }

   public Bitmap get(String key) {
      return null;
   }

   public int size() {
      return 0;
   }
}
