/*
 * Runnable that unregisters the owner's receiver from the context it was registered on.
 */
package com.qualezo.lib;

public class UnregisterTask implements Runnable {
  public final ReceiverHost owner;

  public UnregisterTask(ReceiverHost owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    ReceiverHost.Receiver receiver = owner.receiver;
    // unregisterReceiver throws IllegalArgumentException if this receiver is not registered.
    receiver.host.context.unregisterReceiver(receiver);
  }
}
