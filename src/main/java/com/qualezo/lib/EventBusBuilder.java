package com.qualezo.lib;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Settings of an {@link EventBus}: how subscriber failures are reported, whether unhandled events
 * are logged or reposted as {@link NoSubscriberEvent}, whether events reach subscribers of their
 * supertypes, and the executor that runs background and async delivery. By default everything is
 * logged and reported, inheritance is on and a cached thread pool runs the posters.
 */
public class EventBusBuilder {
    public static final ExecutorService DEFAULT_EXECUTOR_SERVICE = Executors.newCachedThreadPool();

    public boolean logSubscriberExceptions = true;
    public boolean logNoSubscriberMessages = true;
    public boolean sendSubscriberExceptionEvent = true;
    public boolean sendNoSubscriberEvent = true;
    public boolean throwSubscriberException;
    public boolean eventInheritance = true;
    public ExecutorService executorService = DEFAULT_EXECUTOR_SERVICE;
    /** Classes whose mistyped onEvent methods are skipped instead of failing registration. */
    public List<Class<?>> methodFinderSettings;

    /** Sets whether an event that reaches no subscriber is logged. */
    public EventBusBuilder logNoSubscriberMessages(boolean logNoSubscriberMessages) {
        this.logNoSubscriberMessages = logNoSubscriberMessages;
        return this;
    }

    /** Sets whether an event that reaches no subscriber is reposted as a {@link NoSubscriberEvent}. */
    public EventBusBuilder sendNoSubscriberEvent(boolean sendNoSubscriberEvent) {
        this.sendNoSubscriberEvent = sendNoSubscriberEvent;
        return this;
    }

    /**
     * Builds a bus with these settings and makes it the one {@link EventBus#getDefault()} returns.
     *
     * @throws ProcessingException when the default bus already exists, since events may already
     *     have gone through it
     */
    public EventBus installDefaultEventBus() {
        synchronized (EventBus.class) {
            if (EventBus.defaultInstance != null) {
                throw new ProcessingException("Default instance already exists."
                        + " It may be only set once before it's used the first time to ensure consistent behavior.");
            }
            EventBus.defaultInstance = build();
            return EventBus.defaultInstance;
        }
    }

    public EventBus build() {
        return new EventBus(this);
    }
}
