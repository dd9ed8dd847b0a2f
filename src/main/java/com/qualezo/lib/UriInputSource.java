/*
 * Gives stream and length access to a content URI through a ContentQuerier. openStream returns
 * null for a null URI or a missing file. getLength tries the asset descriptor's length first,
 * falls back to counting the bytes of a freshly opened stream, and caches the answer from the
 * first call.
 */
package com.qualezo.lib;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class UriInputSource implements UriProvider {
  public Uri uri;
  public ContentQuerier resolver;
  public Long cachedLength;

  public UriInputSource(ContentQuerier resolver, Uri uri) {
    this.resolver = resolver;
    this.uri = uri;
  }

  @Override
  public InputStream openStream() {
    if (uri == null) {
      return null;
    }
    try {
      return resolver.openInputStream(uri);
    } catch (FileNotFoundException e) {
      return null;
    }
  }

  @Override
  public long getLength() {
    // The length is a boxed Long, so null means not yet computed. Whatever value is found, even
    // -1, is stored, so later changes to the content are not seen.
    if (cachedLength == null) {
      long len = -1;

      if (uri != null) {
        try {
          AssetFileDescriptor fd = resolver.contentResolver.openAssetFileDescriptor(uri, "r");

          if (fd != null) {
            try {
              len = fd.getLength();
            } finally {
              StreamUtils.closeQuietly(fd);
            }
          }
        } catch (FileNotFoundException e) {
        } catch (SecurityException e) {
        }
      }

      // Fall back to reading the whole stream when the descriptor gives no length
      if (len == -1) {
        // openStream can return null here, when the URI is null or the file is not found.
        len = StreamUtil.countBytes(openStream());
      }

      cachedLength = len;
    }

    return cachedLength;
  }

  @Override
  public Uri getUri() {
    return this.uri;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    StringBuilders.appendPrefix(this, sb, "[uri=");
    return StringBuilders.append(sb, this.uri, "]");
  }
}
