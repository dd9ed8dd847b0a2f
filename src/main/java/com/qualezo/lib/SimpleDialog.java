package com.qualezo.lib;

/**
 * Adds nothing of its own; all behavior comes from SmsService2.
 */
public class SimpleDialog extends SmsService2 {}
