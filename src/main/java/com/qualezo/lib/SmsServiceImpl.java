package com.qualezo.lib;

/**
 * The service registered in the manifest for MMS transactions; see {@link SmsService3#serviceClass}.
 */
public class SmsServiceImpl extends SmsService3 {
}
