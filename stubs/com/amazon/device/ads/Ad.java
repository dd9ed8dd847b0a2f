// Stand-in for the Amazon Mobile Ads SDK's Ad interface (com.amazon.device.ads is not served).
package com.amazon.device.ads;

public interface Ad {
}
