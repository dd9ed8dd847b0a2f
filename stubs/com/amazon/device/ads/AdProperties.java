// Stand-in for the Amazon Mobile Ads SDK's AdProperties (com.amazon.device.ads is not served).
// The stand-in never loads an ad, so no instance is ever handed to a listener.
package com.amazon.device.ads;

public class AdProperties {
}
