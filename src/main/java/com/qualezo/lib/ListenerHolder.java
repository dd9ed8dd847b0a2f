/*
 * Provides a key type that identifies a listener by reference and an event type by string value,
 * plus a holder whose notifyListeners first rejects a null notifier.
 */
package com.qualezo.lib;

public final class ListenerHolder<L> {
    public final void notifyListeners(Notifier<? super L> notifier) {
        Logger2.checkNotNull(notifier, "Notifier must not be null");
        throw null;
    }

    public final void release() {
    }

    public interface Notifier<L> {
    }

    public static final class ListenerKey<L> {
        public L listener;
        public String eventType;

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ListenerKey)) {
                return false;
            }
            ListenerKey<L> other = (ListenerKey) obj;
            return listener == other.listener && eventType.equals(other.eventType);
        }

        @Override
        public final int hashCode() {
            // Matches equals: an identity hash for the listener and a value hash for eventType,
            // which must be non-null here and in equals.
            return (System.identityHashCode(this.listener) * 31) + this.eventType.hashCode();
        }
    }
}
