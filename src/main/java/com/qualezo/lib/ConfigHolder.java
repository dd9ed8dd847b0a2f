package com.qualezo.lib;

import org.json.JSONObject;

/** One fetched set of remote config values, kept as the JSON it is stored in. */
public final class ConfigHolder {
    public final JSONObject json;

    public ConfigHolder(JSONObject json) {
        this.json = json;
    }

    public static ConfigHolder fromJson(JSONObject json) {
        return new ConfigHolder(json);
    }
}
