/*
 * Adapts a weak-callback task to an item callback: compute loads a message from the database,
 * using the key as a Long id, and onResult forwards the Item.
 */
package com.qualezo.lib;

public class LongKeyLoaderAdapter implements WeakCallbackTask.Callback {
    public final ItemCallback callback;
    public WeakCallbackTask<?, ?> cache;

    public LongKeyLoaderAdapter(ItemCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object compute(Object key) {
        Long id = (Long) key;
        return MessageDatabase.getInstance().getMessage(id);
    }

    @Override
    public void onResult(Object key, Object item0) {
        Item item = (Item) item0;
        callback.onItemLoaded(item);
    }

    public interface ItemCallback {
        void onItemLoaded(Item item);
    }

}
