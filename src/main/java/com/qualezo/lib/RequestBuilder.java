/*
 * Collects the fields of an ApiRequest and passes them to its constructor in build. addParam and
 * setOneShot return the builder so calls can be chained.
 */
package com.qualezo.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RequestBuilder {

    public ThemedActivity context;
    public List<ApiRequest.RequestListener> listeners = new ArrayList<>(1);
    public String key;
    public String value;
    public HashMap<String, String> params = new HashMap<>();
    public int priority;
    public boolean oneShot;

    public RequestBuilder addParam(String key, int value) {
        // The value is stored as its decimal string, and a repeated key replaces the earlier
        // value.
        params.put(key, value + "");
        return this;
    }

    public RequestBuilder setOneShot() {
        oneShot = true;
        return this;
    }

    public ApiRequest build() {
        return new ApiRequest(key, value, params, listeners, context, oneShot, priority);
    }
}
