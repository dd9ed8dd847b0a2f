/*
 * Enumerates four named video data keys with no extra state.
 */
package com.qualezo.lib;

public enum VideoDataKey {
   ERRORCODE,
   CONTENTPLAYHEAD,
   CACHEBUSTING,
   ASSETURI;

   private VideoDataKey() {
   }
}
