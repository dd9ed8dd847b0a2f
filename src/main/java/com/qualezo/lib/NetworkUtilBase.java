package com.qualezo.lib;

/** Base of the static HTTP helpers ({@link ConnectionCloser}); it holds no state of its own. */
public class NetworkUtilBase {
}
