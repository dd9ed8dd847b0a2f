/*
 * Gives each thread its own StringBuilder, which starts out holding a fixed prefix.
 */
package com.qualezo.lib;

public final class ThreadLocalStringBuilder extends ThreadLocal<StringBuilder> {
    @Override
    public StringBuilder initialValue() {
        return new StringBuilder("Picasso-");
    }
}
