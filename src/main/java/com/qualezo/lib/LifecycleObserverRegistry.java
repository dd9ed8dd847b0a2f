/*
 * Turns any observer object into a LifecycleEventObserver. Objects already implementing
 * FullLifecycleObserver or LifecycleEventObserver are adapted or returned as is. Any other class
 * is classified by getObserverType as reflective (1) or generated-adapter (2), and the result is
 * memoized in callbackTypes, with type-2 adapter constructors kept in
 * generatedAdapterConstructors. Generated adapters are found by a naming convention and built per
 * observer; other classes fall back to ReflectiveGenericLifecycleObserver. Both maps are static
 * and shared across calls.
 */
package com.qualezo.lib;

import androidx.lifecycle.CompositeGeneratedAdaptersObserver;
import androidx.lifecycle.FullLifecycleObserverAdapter;
import androidx.lifecycle.ReflectiveGenericLifecycleObserver;
import androidx.lifecycle.SingleGeneratedAdapterObserver;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifecycleObserverRegistry {
    public static Map<Class, Integer> callbackTypes = new HashMap<>();
    public static Map<Class, List<Constructor<? extends GeneratedAdapter>>>
            generatedAdapterConstructors = new HashMap<>();

    public static LifecycleEventObserver createLifecycleObserver(Object object) {
        final boolean isLifecycleEventObserver = object instanceof LifecycleEventObserver;
        final boolean isFullLifecycleObserver = object instanceof FullLifecycleObserver;
        if (isLifecycleEventObserver && isFullLifecycleObserver) {
            // An object implementing both interfaces is passed into both adapter slots; with only
            // FullLifecycleObserver the second slot is null.
            return new FullLifecycleObserverAdapter((FullLifecycleObserver) object, (LifecycleEventObserver) object);
        }
        if (isFullLifecycleObserver) {
            return new FullLifecycleObserverAdapter((FullLifecycleObserver) object, null);
        }
        if (isLifecycleEventObserver) {
            return (LifecycleEventObserver) object;
        }
        final Class<?> klass = object.getClass();
        int type = getObserverType(klass);
        if (type == 2) {
            // Type 2 is returned only after a constructor list was stored for the class, so this
            // lookup is non-null. One constructor gives a single-adapter observer; several,
            // ordered superclass first and then interfaces, become a composite with one adapter
            // each.
            List<Constructor<? extends GeneratedAdapter>> constructors =
                    generatedAdapterConstructors.get(klass);
            if (constructors.size() == 1) {
                GeneratedAdapter generatedAdapter = createGeneratedAdapter(
                        constructors.get(0), object);
                return new SingleGeneratedAdapterObserver(generatedAdapter);
            }
            GeneratedAdapter[] adapters = new GeneratedAdapter[constructors.size()];
            for (int i = 0; i < constructors.size(); i++) {
                adapters[i] = createGeneratedAdapter(constructors.get(i), object);
            }
            return new CompositeGeneratedAdaptersObserver(adapters);
        }
        return new ReflectiveGenericLifecycleObserver(object);
    }

    public static int getObserverType(Class<?> klass) {
        // Superclasses and interfaces classified during recursion are cached too, so repeated
        // calls for a class skip resolution.
        Integer type = callbackTypes.get(klass);
        if (type != null) {
            return type;
        }
        int callbackType = resolveObserverCallbackType(klass);
        callbackTypes.put(klass, callbackType);
        return callbackType;
    }

    private static int resolveObserverCallbackType(Class<?> klass) {
        // Anonymous and local classes have no canonical name, and the adapter name is built from
        // it, so they go straight to reflection.
        if (klass.getCanonicalName() == null) {
            return 1; // REFLECTIVE_CALLBACK
        }

        Constructor<? extends GeneratedAdapter> constructor = generatedConstructor(klass);
        if (constructor != null) {
            generatedAdapterConstructors.put(klass, Collections.<Constructor<? extends GeneratedAdapter>>singletonList(constructor));
            return 2; // GENERATED_CALLBACK
        }

        ClassesInfoCache infoCache = ClassesInfoCache.sInstance;
        // The annotation scan result is cached in ClassesInfoCache; a false result is stored here,
        // and any annotated method makes the class reflective after createInfo receives its
        // methods.
        Boolean cachedHasLifecycleMethods = infoCache.hasLifecycleMethodsMap.get(klass);
        boolean hasLifecycleMethods;
        if (cachedHasLifecycleMethods == null) {
            Method[] methods = infoCache.getDeclaredMethods(klass);
            hasLifecycleMethods = false;
            for (Method method : methods) {
                if (method.getAnnotation(OnLifecycleEvent.class) != null) {
                    infoCache.createInfo(klass, methods);
                    hasLifecycleMethods = true;
                    break;
                }
            }
            if (!hasLifecycleMethods) {
                infoCache.hasLifecycleMethodsMap.put(klass, false);
            }
        } else {
            hasLifecycleMethods = cachedHasLifecycleMethods;
        }
        if (hasLifecycleMethods) {
            return 1; // REFLECTIVE_CALLBACK
        }

        // With no own adapter or annotations, the class follows its lifecycle-aware supertypes: a
        // reflective one makes it reflective, otherwise their adapter constructors are merged.
        Class<?> superclass = klass.getSuperclass();
        List<Constructor<? extends GeneratedAdapter>> adapterConstructors = null;
        if (isLifecycleAware(superclass)) {
            if (getObserverType(superclass) == 1) { // REFLECTIVE_CALLBACK
                return 1; // REFLECTIVE_CALLBACK
            }
            // Copied into a new ArrayList because the superclass's cached list may be a
            // singletonList, which would reject the addAll below and must stay unchanged.
            adapterConstructors = new ArrayList<>(generatedAdapterConstructors.get(superclass));
        }

        for (Class<?> intrface : klass.getInterfaces()) {
            if (!isLifecycleAware(intrface)) {
                continue;
            }
            if (getObserverType(intrface) == 1) { // REFLECTIVE_CALLBACK
                return 1; // REFLECTIVE_CALLBACK
            }
            if (adapterConstructors == null) {
                adapterConstructors = new ArrayList<>();
            }
            adapterConstructors.addAll(generatedAdapterConstructors.get(intrface));
        }

        // Example: class C implementing lifecycle-aware A and B, each with a generated adapter,
        // gets the list [A's, B's] and type 2; with no lifecycle-aware supertypes the list stays
        // null and C is reflective.
        if (adapterConstructors != null) {
            generatedAdapterConstructors.put(klass, adapterConstructors);
            return 2;
        }

        return 1; // REFLECTIVE_CALLBACK
    }

    public static GeneratedAdapter createGeneratedAdapter(Constructor<? extends GeneratedAdapter> constructor,
                                                           Object object) {
        try {
            // The adapter constructor takes the observer itself; any reflective failure is
            // rethrown unchecked.
            return constructor.newInstance(object);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    private static Constructor<? extends GeneratedAdapter> generatedConstructor(Class<?> klass) {
        try {
            Package aPackage = klass.getPackage();
            String name = klass.getCanonicalName();
            final String fullPackage = aPackage != null ? aPackage.getName() : "";
            // Example: canonical name com.example.Outer.Inner in package com.example becomes
            // Outer.Inner, then Outer_Inner_LifecycleAdapter, loaded as
            // com.example.Outer_Inner_LifecycleAdapter.
            String adapterName = getAdapterName(fullPackage.isEmpty() ? name : name.substring(
                    fullPackage.length() + 1));
            @SuppressWarnings("unchecked")
            final Class<? extends GeneratedAdapter> aClass =
                    (Class<? extends GeneratedAdapter>) Class.forName(
                            fullPackage.isEmpty() ? adapterName : fullPackage + "." + adapterName);
            // The adapter must declare a constructor taking exactly this class; it is made
            // accessible so non-public constructors work.
            Constructor<? extends GeneratedAdapter> constructor = aClass.getDeclaredConstructor(klass);
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }
            return constructor;
        } catch (ClassNotFoundException e) {
            return null;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean isLifecycleAware(Class<?> klass) {
        // Accepts null so getSuperclass() results for interfaces and Object can be passed
        // directly.
        return klass != null && LifecycleObserver.class.isAssignableFrom(klass);
    }

    public static String getAdapterName(String className) {
        return className.replace(".", "_") + "_LifecycleAdapter";
    }
}
