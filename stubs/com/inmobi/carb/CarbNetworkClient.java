// Stand-in for the InMobi SDK's CARB network client (com.inmobi.carb is in no served InMobi
// version). An ad service: the CARB server is not part of this build, so no request is sent, the
// device's package list never leaves it, and no request gets an answer.
package com.inmobi.carb;

public class CarbNetworkClient {
    /** Sends the request; returns the server's answer to a fetch, or null when there is none. */
    public static CarbResponse execute(CarbRequest request) {
        return null;
    }
}
