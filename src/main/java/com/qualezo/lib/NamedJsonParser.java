package com.qualezo.lib;

import org.json.JSONException;
import org.json.JSONObject;

public class NamedJsonParser extends BaseArticle {
    @Override
    public BaseArticle parse(JSONObject json) throws JSONException {
        // Base fields are parsed before the name is required.
        super.parse(json);
        // Fails when the "name" key is missing.
        json.getString("name");
        return this;
    }
}
