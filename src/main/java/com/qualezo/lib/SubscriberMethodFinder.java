package com.qualezo.lib;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Finds the event handler methods of a subscriber class by name: public, non-static, one parameter,
 * named {@code onEvent}, {@code onEventMainThread}, {@code onEventBackgroundThread} or
 * {@code onEventAsync}. Superclasses are searched too, up to the system classes; a method
 * overridden in a subclass counts once. Results are cached per class.
 */
public final class SubscriberMethodFinder {
    public static final String ON_EVENT_METHOD_NAME = "onEvent";
    /** Synthetic and bridge methods are skipped. */
    public static final int MODIFIERS_IGNORE = Modifier.ABSTRACT | Modifier.STATIC | 0x40 | 0x1000;

    public static final Map<String, List<SubscriberMethod>> methodCache = new HashMap<String, List<SubscriberMethod>>();

    /** Classes whose onEvent-named methods that do not match are not reported. */
    public final Set<Class<?>> skipMethodVerificationForClasses = new HashSet<Class<?>>();

    public SubscriberMethodFinder(List<Class<?>> skipMethodVerificationForClasses) {
        if (skipMethodVerificationForClasses != null) {
            this.skipMethodVerificationForClasses.addAll(skipMethodVerificationForClasses);
        }
    }

    /**
     * @throws ProcessingException when the class has no handler method
     */
    public List<SubscriberMethod> findSubscriberMethods(Class<?> subscriberClass) {
        String key = subscriberClass.getName();
        synchronized (methodCache) {
            List<SubscriberMethod> cached = methodCache.get(key);
            if (cached != null) {
                return cached;
            }
        }
        List<SubscriberMethod> subscriberMethods = new ArrayList<SubscriberMethod>();
        Set<String> seenSignatures = new HashSet<String>();
        Class<?> clazz = subscriberClass;
        while (clazz != null) {
            String name = clazz.getName();
            if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                    || name.startsWith("androidx.")) {
                break;
            }
            for (Method method : clazz.getDeclaredMethods()) {
                String methodName = method.getName();
                if (!methodName.startsWith(ON_EVENT_METHOD_NAME)) {
                    continue;
                }
                int modifiers = method.getModifiers();
                Class<?>[] parameterTypes = method.getParameterTypes();
                if ((modifiers & Modifier.PUBLIC) != 0 && (modifiers & MODIFIERS_IGNORE) == 0
                        && parameterTypes.length == 1) {
                    SubscriberMethod.ThreadMode threadMode = threadModeOf(methodName.substring(ON_EVENT_METHOD_NAME.length()));
                    if (threadMode == null) {
                        if (!skipMethodVerificationForClasses.contains(clazz)) {
                            throw new ProcessingException("Illegal onEvent method, check for typos: " + method);
                        }
                        continue;
                    }
                    Class<?> eventType = parameterTypes[0];
                    // A subclass method comes first, so the overridden one is skipped.
                    if (seenSignatures.add(methodName + '>' + eventType.getName())) {
                        subscriberMethods.add(new SubscriberMethod(method, threadMode, eventType));
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
        if (subscriberMethods.isEmpty()) {
            throw new ProcessingException("Subscriber " + subscriberClass + " has no public methods called " + ON_EVENT_METHOD_NAME);
        }
        synchronized (methodCache) {
            methodCache.put(key, subscriberMethods);
        }
        return subscriberMethods;
    }

    /** The thread mode named by the rest of the method name, or null for an unknown name. */
    public static SubscriberMethod.ThreadMode threadModeOf(String suffix) {
        if (suffix.length() == 0) {
            return SubscriberMethod.ThreadMode.POSTING;
        }
        if (suffix.equals("MainThread")) {
            return SubscriberMethod.ThreadMode.MAIN;
        }
        if (suffix.equals("BackgroundThread")) {
            return SubscriberMethod.ThreadMode.BACKGROUND;
        }
        if (suffix.equals("Async")) {
            return SubscriberMethod.ThreadMode.ASYNC;
        }
        return null;
    }

    public static void clearCaches() {
        synchronized (methodCache) {
            methodCache.clear();
        }
    }
}
