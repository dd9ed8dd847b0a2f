/*
 * Exception built from a message; the constructor passes only msg on to BaseException.
 */
package com.qualezo.lib;

import android.net.Uri;

public class UriException extends BaseException {
  public UriException(String msg, Uri uri) {
    super(msg);
  }
}
