/*
 * Memoises one value per key while holding a lock on the map. On a miss it treats this instance as
 * a KeyedEntry.Cache and the key as an Integer, then builds a KeyedEntry from that cache's source
 * and settings and stores it.
 */
package com.qualezo.lib;

import java.util.HashMap;
import java.util.Map;

public abstract class KeyedCache<K, V> {
   public final Map<K, V> cache = new HashMap();

   public final V getOrCreate(K key) {
      synchronized(this.cache) {
         if(this.cache.containsKey(key)) {
            return this.cache.get(key);
         } else {
            KeyedEntry.Cache entryCache = (KeyedEntry.Cache)this;
            Integer index = (Integer)key;
            KeyedEntry entry = new KeyedEntry(entryCache.source, index, entryCache.settings, null);
            this.cache.put(key, (V)entry);
            return (V)entry;
         }
      }
   }
}
