// Stand-in for the MoPub SDK's ImpressionsEmitter (the served MoPub SDK is not used). No impression
// goes anywhere: each sent one is kept in order.
package com.mopub.network;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class ImpressionsEmitter {
    private static final List<Pair<String, ImpressionData>> SENT = new ArrayList<>();

    /** Reports an impression of the ad unit. */
    public static synchronized void send(String adUnitId, ImpressionData impressionData) {
        SENT.add(Pair.create(adUnitId, impressionData));
    }

    public static synchronized List<Pair<String, ImpressionData>> getSent() {
        return new ArrayList<>(SENT);
    }
}
