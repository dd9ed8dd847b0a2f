package com.qualezo.lib;

/**
 * The component the manifest registers for ReminderReceiver's broadcasts.
 */
public class ReminderTarget extends ReminderReceiver {
}
