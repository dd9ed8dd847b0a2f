// Stand-in for mopub-volley's ExecutorDelivery (MoPub is not used; see packages.md).
package com.mopub.volley;

public class ExecutorDelivery {
}
