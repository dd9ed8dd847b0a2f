package com.qualezo.lib;

/** One thing a component needs from the registry: an instance of a type, which may be required. */
public final class ComponentDependency {
    public final Class<?> type;
    public final boolean required;

    private ComponentDependency(Class<?> type, boolean required) {
        if (type == null) {
            throw new NullPointerException("Null dependency type");
        }
        this.type = type;
        this.required = required;
    }

    /** The component can't be made without an instance of the type. */
    public static ComponentDependency required(Class<?> type) {
        return new ComponentDependency(type, true);
    }

    /** The component takes an instance of the type if one is registered. */
    public static ComponentDependency optional(Class<?> type) {
        return new ComponentDependency(type, false);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ComponentDependency && ((ComponentDependency) o).type == type && ((ComponentDependency) o).required == required;
    }

    @Override
    public int hashCode() {
        return type.hashCode() * 2 + (required ? 1 : 0);
    }

    @Override
    public String toString() {
        return "Dependency{type=" + type.getName() + ", required=" + required + "}";
    }
}
