package com.qualezo.lib;

import org.json.JSONObject;

/**
 * The data of one ad, as its session received it.
 */
public final class AdData {
    public final JSONObject json;

    public AdData(JSONObject json) {
        this.json = json;
    }
}
