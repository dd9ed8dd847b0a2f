package com.qualezo.lib;

import java.util.Set;

/**
 * A service of the app's components, made by {@link ManagedServiceFactory} from the app and every
 * handler and listener registered for it.
 */
public final class ManagedService {
    public final AppComponent app;
    public final Set<Handler> handlers;
    public final Set<Listener> listeners;

    public ManagedService(AppComponent app, Set<Handler> handlers, Set<Listener> listeners) {
        this.app = app;
        this.handlers = handlers;
        this.listeners = listeners;
    }

    /** A component registered to handle the service's work. */
    public interface Handler {
    }

    /** A component registered to hear of the service's work. */
    public interface Listener {
    }
}
