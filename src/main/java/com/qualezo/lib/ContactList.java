/*
 * Keeps SoundPlayer entries in a public list and scans it in list order on each lookup. A key
 * lookup returns the first match or null; a tag lookup returns all matches, possibly an empty
 * list.
 */
package com.qualezo.lib;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactList {
   public List<SoundPlayer> entries = new ArrayList<>();

   public SoundPlayer findByKey(String key) {
      Iterator<SoundPlayer> iterator = this.entries.iterator();

      SoundPlayer player;
      // Stops at the first entry whose key equals the argument; an entry whose key is null throws
      // NullPointerException here.
      do {
         if(!iterator.hasNext()) {
            return null;
         }

         player = iterator.next();
      } while(!player.key.equals(key));

      return player;
   }

   public List<SoundPlayer> findByTag(String tag) {
      List<SoundPlayer> matches = new ArrayList<>();
      Iterator<SoundPlayer> iterator = this.entries.iterator();

      while(iterator.hasNext()) {
         SoundPlayer player = iterator.next();
         if(player.tag.equals(tag)) {
            matches.add(player);
         }
      }

      return matches;
   }
}
