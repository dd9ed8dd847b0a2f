/*
 * Runnable that calls onInitializationFinished on the given SDK listener when run. A null listener
 * makes the run do nothing.
 */
package com.qualezo.lib;

import com.mopub.common.SdkInitializationListener;

public final class SdkInitNotifier implements Runnable {
  public final SdkInitializationListener listener;

  public SdkInitNotifier(final SdkInitializationListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    if (listener != null) {
      listener.onInitializationFinished();
    }
  }

}
