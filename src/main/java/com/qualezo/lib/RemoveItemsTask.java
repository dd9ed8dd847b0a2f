/*
 * Plays each queued change through the owning adapter, then empties the batch and removes it from
 * the adapter's changesList.
 */
package com.qualezo.lib;

import java.util.ArrayList;
import java.util.Iterator;

public class RemoveItemsTask implements Runnable {
    public final ArrayList items;
    public final RecyclerAdapter owner;

    public RemoveItemsTask(RecyclerAdapter animator, ArrayList items) {
        this.owner = animator;
        this.items = items;
    }

    @Override
    public void run() {
        Iterator it = items.iterator();
        while (it.hasNext())
            this.owner.animateChangeImpl((RecyclerAdapter.ChangeInfo) it.next());
        items.clear();
        this.owner.changesList.remove(items);
    }
}
