package com.qualezo.lib;

/**
 * Adds nothing of its own; all behavior comes from SmsService.
 */
public class SmsReceiver extends SmsService {}
