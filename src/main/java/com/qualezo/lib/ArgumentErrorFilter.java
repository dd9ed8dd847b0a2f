/*
 * An error filter that matches IllegalArgumentException and its subclasses only; the host argument
 * is not kept.
 */
package com.qualezo.lib;

public class ArgumentErrorFilter extends ErrorFilters.Filter {
    public ArgumentErrorFilter(FilterHost host) {
    }

    @Override
    public boolean matches(Throwable th) {
        return th instanceof IllegalArgumentException;
    }
}
