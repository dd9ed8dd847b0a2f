package com.qualezo.lib;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * How the registry makes one component: the types it is registered under, what it needs, and
 * the factory that makes it from those.
 */
public final class ComponentSpec<T> {
    public final Set<Class<? super T>> providedTypes;
    public final Set<ComponentDependency> dependencies;
    public final InstanceFactory factory;

    private ComponentSpec(Set<Class<? super T>> providedTypes, Set<ComponentDependency> dependencies, InstanceFactory factory) {
        this.providedTypes = Collections.unmodifiableSet(providedTypes);
        this.dependencies = Collections.unmodifiableSet(dependencies);
        this.factory = factory;
    }

    /** Starts a component registered under the type and any further types it also serves. */
    @SafeVarargs
    public static <T> Builder<T> builder(Class<T> type, Class<? super T>... moreTypes) {
        return new Builder<>(type, moreTypes);
    }

    @Override
    public String toString() {
        return "Component<" + Arrays.toString(providedTypes.toArray()) + ">{dependencies=" + Arrays.toString(dependencies.toArray()) + "}";
    }

    /** A component that hears of the registry's components. */
    public interface Listener {
    }

    public static final class Builder<T> {
        private final Set<Class<? super T>> providedTypes = new LinkedHashSet<>();
        private final Set<ComponentDependency> dependencies = new HashSet<>();
        private InstanceFactory factory;

        @SafeVarargs
        private Builder(Class<T> type, Class<? super T>... moreTypes) {
            providedTypes.add(type);
            Collections.addAll(providedTypes, moreTypes);
        }

        /**
         * @throws IllegalArgumentException when the component would depend on a type it provides
         */
        public Builder<T> add(ComponentDependency dependency) {
            if (providedTypes.contains(dependency.type)) {
                throw new IllegalArgumentException("Components are not allowed to depend on interfaces they themselves provide.");
            }
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> factory(InstanceFactory factory) {
            if (factory == null) {
                throw new NullPointerException("Null factory");
            }
            this.factory = factory;
            return this;
        }

        /** @throws IllegalStateException when no factory was given */
        public ComponentSpec<T> build() {
            if (factory == null) {
                throw new IllegalStateException("Missing required property: factory.");
            }
            return new ComponentSpec<>(providedTypes, dependencies, factory);
        }
    }
}
