/*
 * Contract for media at a Uri: write, fetch, fetch into a caller buffer, or delete, each returning
 * an int.
 */
package com.qualezo.lib;

import android.net.Uri;

import java.io.IOException;

public interface MediaFetcher {
  int write(Uri uri, PendingMessage message) throws IOException;
  int fetch(Uri uri, PendingMessage message) throws IOException;
  int fetchInto(Uri uri, PendingMessage message, byte[] buffer) throws IOException;
  int delete(Uri uri, PendingMessage message) throws IOException;
}
