// Stand-in for the Smaato SOMA SDK's BannerStatus (com.smaato.soma is not served).
package com.smaato.soma.bannerutilities.constant;

public enum BannerStatus {
    SUCCESS,
    ERROR
}
