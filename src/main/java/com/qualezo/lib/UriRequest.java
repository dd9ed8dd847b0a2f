/*
 * Sets the source's uri by parsing a string, returning itself so calls can chain.
 */
package com.qualezo.lib;

import android.net.Uri;

public class UriRequest extends UriInputSource {
   public UriRequest(ContentQuerier resolver) {
      super(resolver, null);
   }

   public UriRequest withUri(String uriString) {
      this.uri = Uri.parse(uriString);
      return this;
   }
}
