/*
 * Delivers posted event objects to registered handler methods. register asks
 * SubscriberMethodFinder for the handlers of the subscriber's class and files a Subscription for
 * each one under its event type, in descending priority; typesBySubscriber records those types so
 * unregister can undo the work. post queues events per thread and drains them in order, matching
 * each event to its own class and, when eventInheritance is set, to all its supertypes and
 * interfaces. dispatchToThread then either calls the handler at once or hands it to the
 * main-thread, background or async poster. Builder flags decide whether handler failures are
 * thrown, logged or reposted as events.
 */
package com.qualezo.lib;

import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

public class EventBus {
    public static String TAG = "Txtr:bus";
    public static final EventBusBuilder DEFAULT_BUILDER = new EventBusBuilder();

    /**
     * This cache is static, so the hierarchy lists are shared by every EventBus instance; access
     * is guarded by synchronizing on the map itself.
     */
    public static final Map<Class<?>, List<Class<?>>> eventTypesCache = new HashMap<>();

    /**
     * Each thread gets its own PostingThreadState, so the queues and posting flags of different
     * threads never mix.
     */
    public final ThreadLocal<PostingThreadState> currentPostingThreadState = new PostingThreadLocal(this);

    /**
     * Both maps are plain HashMaps guarded by the bus's monitor. The lists inside them are
     * copy-on-write, so posting can iterate over them outside the lock.
     */
    public final Map<Class<?>, CopyOnWriteArrayList<Subscription>> subscriptionsByEventType;
    public final Map<Object, List<Class<?>>> typesBySubscriber;
    public final Map<Class<?>, Object> stickyEvents;

    public final MainThreadPoster mainThreadPoster;
    public final BackgroundPoster backgroundPoster;
    public final AsyncPoster asyncPoster;
    public final SubscriberMethodFinder subscriberMethodFinder;
    public final ExecutorService executorService;

    public final boolean throwSubscriberException;
    public final boolean logSubscriberExceptions;
    public final boolean logNoSubscriberMessages;
    public final boolean sendSubscriberExceptionEvent;
    public final boolean sendNoSubscriberEvent;
    public final boolean eventInheritance;

    public static EventBusBuilder builder() {
        return new EventBusBuilder();
    }

    public static volatile EventBus defaultInstance;

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists. The second null check, made under the lock, stops two racing threads from each
     * creating an instance.
     */
    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    public EventBus() {
        this(DEFAULT_BUILDER);
    }

    /**
     * Each instance starts with empty maps and its own posters, each bound to this bus. The flags
     * are copied from the builder once, so later changes to the builder do not reach an existing
     * bus.
     */
    public EventBus(EventBusBuilder builder) {
        subscriptionsByEventType = new HashMap<>();
        typesBySubscriber = new HashMap<>();
        stickyEvents = new ConcurrentHashMap<>();

        mainThreadPoster = new MainThreadPoster(this, Looper.getMainLooper(), 10);
        backgroundPoster = new BackgroundPoster(this);
        asyncPoster = new AsyncPoster(this);

        subscriberMethodFinder = new SubscriberMethodFinder(builder.methodFinderSettings);
        throwSubscriberException = builder.throwSubscriberException;
        logSubscriberExceptions = builder.logSubscriberExceptions;
        logNoSubscriberMessages = builder.logNoSubscriberMessages;
        sendSubscriberExceptionEvent = builder.sendSubscriberExceptionEvent;
        sendNoSubscriberEvent = builder.sendNoSubscriberEvent;
        eventInheritance = builder.eventInheritance;
        executorService = builder.executorService;
    }

    /**
     * Each removed subscription is marked inactive, so events already queued in a poster for it
     * are dropped by invokeFromPoster and never reach a subscriber that has unregistered. A null
     * or unknown subscriber changes nothing.
     */
    public synchronized void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        List<Class<?>> subscribedTypes = typesBySubscriber.get(subscriber);
        if (subscribedTypes != null) {
            for (Class<?> eventType : subscribedTypes) {
                List<Subscription> subscriptions = subscriptionsByEventType.get(eventType);
                if (subscriptions != null) {
                    int size = subscriptions.size();
                    for (int i = 0; i < size; i++) {
                        Subscription subscription = subscriptions.get(i);
                        if (subscription.subscriber == subscriber) {
                            subscription.active = false;
                            // Removing index i shifts the next element into i, so i and size both
                            // step back to avoid skipping that element.
                            subscriptions.remove(i);
                            i--;
                            size--;
                        }
                    }
                }
            }
            typesBySubscriber.remove(subscriber);
        }
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return typesBySubscriber.containsKey(subscriber);
    }

    /**
     * Registers every handler method of the subscriber: not sticky, priority 0.
     */
    public void register(Object subscriber) {
        registerSubscriber(subscriber, false, 0);
    }

    /**
     * Registers every handler method of the subscriber. A sticky registration gets the last sticky
     * event of each handled type at once; higher priorities are called first.
     */
    public void register(Object subscriber, boolean sticky, int priority) {
        registerSubscriber(subscriber, sticky, priority);
    }

    /**
     * The bus lock is held for the whole class, so all handler methods of one subscriber are added
     * as a single step.
     */
    public final synchronized void registerSubscriber(Object subscriber, boolean sticky, int priority) {
        for (SubscriberMethod subscriberMethod : subscriberMethodFinder.findSubscriberMethods(subscriber.getClass())) {
            addSubscription(subscriber, subscriberMethod, sticky, priority);
        }
    }

    public final void addSubscription(Object subscriber, SubscriberMethod subscriberMethod, boolean sticky, int priority) {
        Class<?> eventType = subscriberMethod.eventType;
        CopyOnWriteArrayList<Subscription> subscriptions = subscriptionsByEventType.get(eventType);
        Subscription newSubscription = new Subscription(subscriber, subscriberMethod, priority);
        if (subscriptions == null) {
            subscriptions = new CopyOnWriteArrayList<>();
            subscriptionsByEventType.put(eventType, subscriptions);
        } else {
            // The duplicate check uses Subscription's equality. Registering the same subscriber
            // method again is ignored, and its first priority stays in effect.
            if (subscriptions.contains(newSubscription)) {
                return;
            }
        }

        // keep the list ordered by descending priority
        int size = subscriptions.size();
        // The new subscription goes in front of the first entry with a strictly lower priority, so
        // entries with equal priority keep their registration order. Example: with existing
        // priorities 5, 3, 3, a new 4 is inserted at index 1, while a new 3 passes every entry and
        // is appended when i equals size.
        for (int i = 0; i <= size; i++) {
            if (i == size || newSubscription.priority > subscriptions.get(i).priority) {
                subscriptions.add(i, newSubscription);
                break;
            }
        }

        List<Class<?>> subscribedEvents = typesBySubscriber.get(subscriber);
        if (subscribedEvents == null) {
            subscribedEvents = new ArrayList<>();
            typesBySubscriber.put(subscriber, subscribedEvents);
        }
        subscribedEvents.add(eventType);

        // A sticky registration at once delivers the stored event of this type, if there is one,
        // to the new subscription alone. It routes by whether the registering thread is the main
        // looper's thread.
        if (sticky) {
            Object stickyEvent;
            synchronized (stickyEvents) {
                stickyEvent = stickyEvents.get(eventType);
            }
            if (stickyEvent != null) {
                dispatchToThread(newSubscription, stickyEvent, Looper.getMainLooper() == Looper.myLooper());
            }
        }
    }

    /**
     * An event posted from inside a handler on the same thread is only appended here, because
     * isPosting is already true. The outer loop drains it afterwards, so delivery runs in queue
     * order rather than recursively.
     */
    public void post(Object eventObject) {
        PostingThreadState postingState = currentPostingThreadState.get();
        List<Object> eventQueue = postingState.eventQueue;
        eventQueue.add(eventObject);

        if (!postingState.isPosting) {
            postingState.isMainThread = Looper.getMainLooper() == Looper.myLooper();
            postingState.isPosting = true;
            // canceled must be false between posts, since postSingleEventForClass clears it after
            // every subscription; finding it set here means the state has leaked, and posting
            // stops with an exception.
            if (postingState.canceled) {
                throw new ProcessingException("Internal error. Abort state was not reset");
            }
            try {
                while (!eventQueue.isEmpty()) {
                    postSingleEvent(eventQueue.remove(0), postingState);
                }
            } finally {
                postingState.isPosting = false;
                postingState.isMainThread = false;
            }
        }
    }

    public final void postSingleEvent(Object event, PostingThreadState postingState) {
        Class<?> eventClass = event.getClass();
        boolean subscriptionFound = false;
        // With inheritance, the event is offered to the subscriptions of every type from
        // lookupAllEventTypes, and it counts as handled if any one of those types had subscribers.
        if (eventInheritance) {
            List<Class<?>> eventTypes = lookupAllEventTypes(eventClass);
            int countTypes = eventTypes.size();
            for (int i = 0; i < countTypes; i++) {
                Class<?> clazz = eventTypes.get(i);
                subscriptionFound |= postSingleEventForClass(event, postingState, clazz);
            }
        } else {
            subscriptionFound = postSingleEventForClass(event, postingState, eventClass);
        }
        if (!subscriptionFound) {
            boolean logNoSubscriberMessages = this.logNoSubscriberMessages;
            if (logNoSubscriberMessages) {
                Log.d(TAG, StringHelper.newBuilder("No subscribers registered for event ").append(eventClass).toString());
            }
            // Leaving out these two event classes stops an unhandled NoSubscriberEvent or
            // SubscriberExceptionEvent from producing yet another NoSubscriberEvent, over and
            // over.
            if (sendNoSubscriberEvent && eventClass != NoSubscriberEvent.class &&
                    eventClass != SubscriberExceptionEvent.class) {
                post(new NoSubscriberEvent(this, event));
            }
        }
    }

    public final boolean postSingleEventForClass(Object event, PostingThreadState postingState, Class<?> eventClass) {
        CopyOnWriteArrayList<Subscription> subscriptions;
        // Only the map lookup needs the lock. Iterating the copy-on-write list afterwards works on
        // a snapshot, so handlers may register or unregister during delivery.
        synchronized (this) {
            subscriptions = subscriptionsByEventType.get(eventClass);
        }

        if (subscriptions == null || subscriptions.isEmpty()) {
            return false;
        }
        for (Subscription subscription : subscriptions) {
            boolean aborted = false;
            try {
                dispatchToThread(subscription, event, postingState.isMainThread);
                // A handler may set canceled during its call to stop delivery to the remaining
                // lower-priority subscriptions. The finally block resets it either way, so the
                // cancel affects only this event.
                aborted = postingState.canceled;
            } finally {
                postingState.canceled = false;
            }
            if (aborted) {
                break;
            }
        }
        // Returns true whenever subscriptions existed, even if delivery was stopped early.
        return true;
    }

    public final void dispatchToThread(Subscription subscription, Object event, boolean isMainThread) {
        // Ordinal 0 runs on the posting thread. Ordinal 1 runs at once if posting from the main
        // thread and otherwise goes to the main-thread poster. Ordinal 2 goes to the background
        // poster only when posting from the main thread and otherwise runs at once. Ordinal 3
        // always goes to the async poster.
        switch (subscription.subscriberMethod.threadMode.ordinal()) {
            case 0:
                invokeSubscriber(subscription, event);
                break;
            case 1:
                if (isMainThread) {
                    invokeSubscriber(subscription, event);
                } else {
                    mainThreadPoster.enqueue(subscription, event);
                }
                break;
            case 2:
                if (isMainThread) {
                    backgroundPoster.enqueue(subscription, event);
                } else {
                    invokeSubscriber(subscription, event);
                }
                break;
            case 3:
                asyncPoster.enqueue(subscription, event);
                break;
            default:
                throw new IllegalStateException(StringHelper.newBuilder("Unknown thread mode: ").append(subscription.subscriberMethod.threadMode).toString());
        }
    }

    public final List<Class<?>> lookupAllEventTypes(Class<?> eventClass) {
        synchronized (eventTypesCache) {
            List<Class<?>> eventTypes = eventTypesCache.get(eventClass);
            if (eventTypes == null) {
                eventTypes = new ArrayList<>();
                Class<?> clazz = eventClass;
                while (clazz != null) {
                    eventTypes.add(clazz);
                    addInterfaces(eventTypes, clazz.getInterfaces());
                    clazz = clazz.getSuperclass();
                }
                eventTypesCache.put(eventClass, eventTypes);
            }
            return eventTypes;
        }
    }

    public static void addInterfaces(List<Class<?>> eventTypes, Class<?>[] interfaces) {
        for (Class<?> interfaceClass : interfaces) {
            if (!eventTypes.contains(interfaceClass)) {
                eventTypes.add(interfaceClass);
                addInterfaces(eventTypes, interfaceClass.getInterfaces());
            }
        }
    }

    /**
     * event and subscription are read before the PendingPost is passed to recycle, so the call
     * does not use the recycled object. A subscription that was unregistered while the post waited
     * is skipped.
     */
    public void invokeFromPoster(PendingPost pendingPost) {
        Object event = pendingPost.event;
        Subscription subscription = pendingPost.subscription;
        PendingPost.recycle(pendingPost);
        if (subscription.active) {
            invokeSubscriber(subscription, event);
        }
    }

    /**
     * Only an exception thrown by the handler itself, unwrapped from InvocationTargetException, is
     * handled here. An IllegalAccessException is rethrown as an IllegalStateException.
     */
    public void invokeSubscriber(Subscription subscription, Object event) {
        try {
            subscription.subscriberMethod.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // A failure while handling a SubscriberExceptionEvent is at most logged and never
            // reposted, so a failing exception handler cannot trigger itself again.
            if (event instanceof SubscriberExceptionEvent) {
                if (logSubscriberExceptions) {
                    Log.e(TAG, StringHelper.newBuilder("SubscriberExceptionEvent subscriber ").append(subscription.subscriber.getClass()).append(" threw an exception").toString(), cause);
                    SubscriberExceptionEvent exceptionEvent = (SubscriberExceptionEvent) event;
                    Log.e(TAG, StringHelper.newBuilder("Initial event ").append(exceptionEvent.causingEvent).append(" caused exception in ").append(exceptionEvent.causingSubscriber).toString(), exceptionEvent.throwable);
                }
            } else {
                // With throwSubscriberException set, the wrapped cause propagates to the caller,
                // and the logging and exception-event steps below are skipped.
                if (throwSubscriberException) {
                    throw new ProcessingException("Invoking subscriber failed", cause);
                }
                if (logSubscriberExceptions) {
                    Log.e(TAG, StringHelper.newBuilder("Could not dispatch event: ").append(event.getClass()).append(" to subscribing class ").append(subscription.subscriber.getClass()).toString(), cause);
                }
                if (sendSubscriberExceptionEvent) {
                    post(new SubscriberExceptionEvent(this, cause, event, subscription.subscriber));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Unexpected exception", e);
        }
    }

    /**
     * Per-thread posting state: the pending queue, whether the drain loop is running, whether the
     * thread was the main looper's thread when draining began, and any cancel request from a
     * handler.
     */
    static final class PostingThreadState {
        public final List<Object> eventQueue = new ArrayList<Object>();
        public boolean isPosting;
        public boolean isMainThread;
        public boolean canceled;

        public PostingThreadState() {}
    }
}
