package com.qualezo.lib;

import java.util.ArrayList;

/**
 * Replays a batch of pending entries on the owner, then clears the batch
 * and removes it from the owner's list.
 */
public class PendingEntriesRunnable implements Runnable {
  public final Ue owner;
  public final ArrayList<Ue.b> pending;

  public PendingEntriesRunnable(Ue owner, ArrayList<Ue.b> pending) {
    this.owner = owner;
    this.pending = pending;
  }

  @Override
  public void run() {
    for (Ue.b pendingTransition : pending) {
      // Entries are replayed in list order.
      owner.b(pendingTransition.a, pendingTransition.b, pendingTransition.c,
          pendingTransition.d, pendingTransition.e);
    }
    // Emptied and detached from owner.n after replay, so running again replays nothing.
    pending.clear();
    owner.n.remove(pending);
  }
}
