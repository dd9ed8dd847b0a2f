package com.qualezo.lib;

/**
 * Filters that tell which errors a handler takes.
 */
public final class ErrorFilters {
    private ErrorFilters() {
    }

    public abstract static class Filter {
        /** True when this filter takes the error. */
        public abstract boolean matches(Throwable th);
    }
}
