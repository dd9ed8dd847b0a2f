package com.qualezo.lib;

/**
 * Adds a feature's extras (wearable pages, car data) to a notification builder.
 */
public interface NotificationExtender extends Transformer {
}
