/*
 * Caches entries as files named by their key inside a subdirectory of the app's cache directory.
 * The cache registers itself with a shared registry, and trim asks that registry to clear files in
 * this directory according to the lifetime. put, get and getFile are synchronized on the instance,
 * while touch and remove are not.
 */
package com.qualezo.lib;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileCache implements CacheStore {
  public File directory;
  public long lifetimeMs;

  public FileCache(Context context, String subdirectoryName, long lifetimeMs) {
    directory = new File(context.getCacheDir(), subdirectoryName);
    if (!directory.exists())
      directory.mkdirs();
    this.lifetimeMs = lifetimeMs;
    CacheRegistry.getInstance().register(this);
  }

  public synchronized void put(String key, ThumbnailSource source) {
    File file = fileFor(key);

    try {
      InputStream is = source.openStream();
      // A null stream writes nothing and leaves any file already stored under the key as it was.
      if (is != null) {
        FileOutputStream os;
        try {
          os = new FileOutputStream(file);
        }
        catch (IOException e) {
          // The input is closed here because no copy runs when the output file cannot be opened;
          // the rethrow then reaches the outer handler.
          is.close();
          throw e;
        }
        StreamUtil.copy(is, os, true, true);
      }
    }
    catch (IOException e) {
      // On any IOException the file is deleted, so a failed write leaves no entry for get to
      // return.
      file.delete();
    }
  }

  public final File fileFor(String key) {
    return new File(directory, key);
  }

  public synchronized ThumbnailSource get(String key) {
    File file = fileFor(key);
    if (file.exists()) {
      return new FileImageSource(file);
    }
    return null;
  }

  public synchronized File getFile(String key) {
    return fileFor(key);
  }

  public boolean touch(String key) {
    File file = fileFor(key);
    if (file.exists()) {
      // Refreshing the modification time marks the entry as recently used for the registry's trim.
      return file.setLastModified(System.currentTimeMillis());
    }
    return false;
  }

  @Override
  public void trim() {
    CacheRegistry.getInstance().trim(directory, lifetimeMs);
  }

  @Override
  public String toString() {
    return ToStringHelper.describe(this);
  }

  public boolean remove(String key) {
    File file = fileFor(key);
    if (file.exists())
      return file.delete();
    // A missing file counts as already removed, so false comes only from a failed delete.
    return true;
  }
}
