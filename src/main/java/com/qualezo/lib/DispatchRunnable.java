/*
 * Runnable that, when run, sets its owning scroll host's state to 0.
 */
package com.qualezo.lib;

public class DispatchRunnable implements Runnable {
  public final ScrollHost owner;

  public DispatchRunnable(ScrollHost owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    this.owner.setState(0);
  }
}
