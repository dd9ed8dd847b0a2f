// Stand-in for mopub-volley's ExecutorDelivery (MoPub is not used).
package com.mopub.volley;

public class ExecutorDelivery {
}
