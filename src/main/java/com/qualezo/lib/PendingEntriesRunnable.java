package com.qualezo.lib;

import java.util.ArrayList;

/**
 * Replays a batch of pending entries on the owner, then clears the batch
 * and removes it from the owner's list.
 */
public class PendingEntriesRunnable implements Runnable {
  public final RecyclerAdapter owner;
  public final ArrayList<RecyclerAdapter.MoveInfo> pending;

  public PendingEntriesRunnable(RecyclerAdapter owner, ArrayList<RecyclerAdapter.MoveInfo> pending) {
    this.owner = owner;
    this.pending = pending;
  }

  @Override
  public void run() {
    for (RecyclerAdapter.MoveInfo pendingTransition : pending) {
      // Entries are replayed in list order.
      owner.animateMoveImpl(pendingTransition.holder, pendingTransition.fromX, pendingTransition.fromY,
          pendingTransition.toX, pendingTransition.toY);
    }
    // Emptied and detached from owner.movesList after replay, so running again replays nothing.
    pending.clear();
    owner.movesList.remove(pending);
  }
}
