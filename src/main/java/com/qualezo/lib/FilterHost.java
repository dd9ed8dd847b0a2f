package com.qualezo.lib;

/**
 * The owner an {@link ErrorFilters.Filter} is made for.
 */
public interface FilterHost {
}
