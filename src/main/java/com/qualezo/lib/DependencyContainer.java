package com.qualezo.lib;

import java.util.Set;

/**
 * What a component may take from the registry that builds it: one instance of a type, a provider
 * that gives it later, or every registered instance of a type.
 */
public interface DependencyContainer {
    /** The registered instance of the type, or null when none is registered. */
    <T> T get(Class<T> type);

    /** A provider of the type's instance, made on first use; null when none is registered. */
    <T> Provider<T> getProvider(Class<T> type);

    /** Every instance registered for the type; empty when none is. */
    <T> Set<T> getAll(Class<T> type);
}
