package com.qualezo.lib;

/**
 * Settings an ad unit or web session is made with: the partner it reports as.
 */
public class WebConfig {
    public final String partnerName;

    public WebConfig(String partnerName) {
        this.partnerName = partnerName;
    }
}
