/*
 * Keeps decoded bitmaps keyed by a 64-bit hash of an EmojiSequence plus a sample size, and can
 * recycle and drop them all at once. lookupKey is a single mutable key that update rewrites in
 * place. A key stored in the map must not be updated afterwards, because its hash would change.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

public class BitmapCache extends BaseComponent {
    public final CacheKey lookupKey = new CacheKey();
    public final HashMap<CacheKey, Bitmap> bitmaps = new HashMap<CacheKey, Bitmap>();
    
    public BitmapCache(Context context) {
        super(context);
    }
    
    public void recycleBitmaps() {
        // Recycled bitmaps can no longer be drawn, so the map is cleared right after to stop them
        // from being returned again.
        for (Bitmap bitmap : this.bitmaps.values()) {
        	bitmap.recycle();
        }
        
        this.bitmaps.clear();
    }
    

    static class CacheKey {
        public long sourceId;
        public int sampleSize;
        
        public CacheKey() {
		}
        
        public CacheKey(EmojiSequence code, int sampleSize) {
			this.update(code, sampleSize);
		}

		public CacheKey update(EmojiSequence code, int sampleSize) {
        	this.sourceId = code.longHash();
        	this.sampleSize = sampleSize;
        	return this;
        }

		@Override
		public boolean equals(Object obj) {
			if (this == obj) return true;
			// Uses an exact class check, so an instance of a subclass is never equal to a
			// CacheKey.
			if (obj == null || CacheKey.class != obj.getClass()) return false;

			CacheKey cacheKey = (CacheKey) obj;

			if (sourceId != cacheKey.sourceId) return false;
			if (sampleSize != cacheKey.sampleSize) return false;

			return true;
		}

		@Override
		public int hashCode() {
			// Folds the 64-bit sourceId into 32 bits the way Long.hashCode does, then mixes in
			// sampleSize with the usual factor of 31.
			int result = (int) (sourceId ^ (sourceId >>> 32));
			result = 31 * result + sampleSize;
			return result;
		}
	}
}
