/*
 * Listener registry that keeps only weak references, so registering a listener does not keep it
 * alive. notifyListeners first drops references whose listener was collected, then calls each live
 * listener in the order added.
 */
package com.qualezo.lib;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class WeakListenerList
{

     public final ArrayList<WeakReference<ChangeListener>> listeners = new ArrayList<>();

    public void addListener(ChangeListener listener)
    {
        // Null is ignored, and a listener already registered, compared by identity, is not added
        // twice.
        if (listener == null) return;

        WeakReference<ChangeListener> item = null;

        for (WeakReference<ChangeListener> l : listeners)
        {
            if (l.get() == listener)
            {
                item = l;
                break;
            }
        }

        if (item == null)
        {
            listeners.add(new WeakReference<ChangeListener>(listener));
        }
    }

    public void notifyListeners(ChangeEvent event)
    {
        // Cleared references are gathered first and removed after the loop, because removing from
        // the list while iterating it with for-each would throw ConcurrentModificationException.
        ArrayList<WeakReference<ChangeListener>> removalList = new ArrayList<WeakReference<ChangeListener>>();
        for (WeakReference<ChangeListener> l : listeners) {
            if (l.get() == null) removalList.add(l);
        }

        this.listeners.removeAll(removalList);

        for (WeakReference<ChangeListener> l : listeners) {
            // get is checked again because a listener can be collected between the pruning pass
            // and this call.
            ChangeListener listener = l.get();
            if (listener != null) listener.onEvent(event);
        }
    }

    public interface ChangeListener
    {

        public void onEvent(ChangeEvent event);
    }

}
