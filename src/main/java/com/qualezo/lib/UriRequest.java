package com.qualezo.lib;

import android.net.Uri;

public class UriRequest extends UriInputSource {
   public UriRequest(ContentQuerier var1) {
      super(var1, null);
   }

   /**
    * Replaces uri with the parsed string and returns this for chaining.
    */
   public UriRequest withUri(String var1) {
      this.uri = Uri.parse(var1);
      return this;
   }
}
