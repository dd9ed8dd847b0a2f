package com.qualezo.lib;

import java.util.ArrayList;
import java.util.Iterator;

public class RemoveItemsTask implements Runnable {
    public final ArrayList items;
    public final DefaultItemAnimator owner;

    public RemoveItemsTask(DefaultItemAnimator animator, ArrayList items) {
        this.owner = animator;
        this.items = items;
    }

    @Override
    public void run() {
        Iterator it = items.iterator();
        while (it.hasNext())
            this.owner.removeItem((DefaultItemAnimator.ItemInfo) it.next());
        items.clear();
        this.owner.pendingRemovals.remove(items);
    }
}
