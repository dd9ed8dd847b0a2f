// Stand-in for the MoPub SDK's ImpressionData (the served MoPub SDK is not used).
package com.mopub.network;

import org.json.JSONObject;

/** What an ad response tells of its impression (revenue, network...), as the server sent it. */
public class ImpressionData {
    public final JSONObject json;

    public ImpressionData(JSONObject json) {
        this.json = json;
    }
}
