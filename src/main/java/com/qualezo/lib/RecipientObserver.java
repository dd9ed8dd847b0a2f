package com.qualezo.lib;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the interested parts of the app (open conversations, notifications) when the
 * recipients of a conversation were saved with new details.
 */
public class RecipientObserver {

    /** Notified after a conversation's recipients changed. */
    public interface Listener {
        void onRecipientsChanged(RecipientList recipients);
    }

    public static final RecipientObserver instance = new RecipientObserver();

    public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public static RecipientObserver getInstance() {
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void onRecipientsChanged(RecipientList recipients) {
        for (Listener listener : listeners) {
            listener.onRecipientsChanged(recipients);
        }
    }
}
