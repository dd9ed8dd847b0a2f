package com.qualezo.lib;

import java.lang.reflect.Method;

/**
 * One event handler method of a subscriber class: the method, the thread it is called on and the
 * event type it takes.
 */
public final class SubscriberMethod {

    /**
     * Where the bus calls a handler; {@link EventBus#dispatchToThread} relies on this order.
     */
    public enum ThreadMode {
        /** On the posting thread ({@code onEvent}). */
        POSTING,
        /** On the main thread ({@code onEventMainThread}). */
        MAIN,
        /** Off the main thread ({@code onEventBackgroundThread}). */
        BACKGROUND,
        /** Always on a separate worker ({@code onEventAsync}). */
        ASYNC
    }

    public final Method method;
    public final ThreadMode threadMode;
    public final Class<?> eventType;
    /** Built on first equals, to compare methods cheaply. */
    public String methodString;

    public SubscriberMethod(Method method, ThreadMode threadMode, Class<?> eventType) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SubscriberMethod)) {
            return false;
        }
        SubscriberMethod that = (SubscriberMethod) other;
        return methodString().equals(that.methodString());
    }

    public final synchronized String methodString() {
        if (methodString == null) {
            methodString = method.getDeclaringClass().getName() + '#' + method.getName() + '(' + eventType.getName();
        }
        return methodString;
    }

    @Override
    public int hashCode() {
        return method.hashCode();
    }
}
