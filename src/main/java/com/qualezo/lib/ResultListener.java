package com.qualezo.lib;

/**
 * Callbacks for a task reporting its start, progress, result and stop.
 */
public interface ResultListener {

  void onResult(Item id);

  void onProgress(int progress);

  void onStart();

  void onStop();
  /** A problem the user is told about, as a string resource. */
  void onError(int messageRes);

}
