/*
 * A single hook that takes a notification builder and returns a builder.
 */
package com.qualezo.lib;

public interface Transformer {
    NotificationCompatBuilder transform(NotificationCompatBuilder builder);
}
