package com.qualezo.lib;

import java.util.ArrayList;

/**
 * Replays a batch of pending entries on the owner, then clears the batch
 * and removes it from the owner's list.
 */
public class PendingEntriesRunnable implements Runnable {
  public final DefaultItemAnimator owner;
  public final ArrayList<DefaultItemAnimator.b> pending;

  public PendingEntriesRunnable(DefaultItemAnimator owner, ArrayList<DefaultItemAnimator.b> pending) {
    this.owner = owner;
    this.pending = pending;
  }

  @Override
  public void run() {
    for (DefaultItemAnimator.b pendingTransition : pending) {
      // Entries are replayed in list order.
      owner.b(pendingTransition.a, pendingTransition.b, pendingTransition.c,
          pendingTransition.d, pendingTransition.e);
    }
    // Emptied and detached from owner.n after replay, so running again replays nothing.
    pending.clear();
    owner.n.remove(pending);
  }
}
