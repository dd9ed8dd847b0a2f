package com.qualezo.lib;

/**
 * A subscriber object together with one of its handler methods and its delivery priority.
 */
public final class Subscription {
    public final Object subscriber;
    public final SubscriberMethod subscriberMethod;
    public final int priority;
    /**
     * Cleared when the subscriber is unregistered, so events already queued for it are dropped.
     */
    public volatile boolean active;

    public Subscription(Object subscriber, SubscriberMethod subscriberMethod, int priority) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
        this.priority = priority;
        this.active = true;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Subscription)) {
            return false;
        }
        Subscription that = (Subscription) other;
        return subscriber == that.subscriber && subscriberMethod.equals(that.subscriberMethod);
    }

    @Override
    public int hashCode() {
        return subscriber.hashCode() + subscriberMethod.methodString().hashCode();
    }
}
