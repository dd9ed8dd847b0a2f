package com.qualezo.lib;

import org.json.JSONObject;

/**
 * Gives the context of an ad session that {@link AvidAdSession} hands to the viewability script.
 */
public interface AvidSessionProvider {
    JSONObject getContext();
}
