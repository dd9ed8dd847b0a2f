package com.qualezo.lib;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A model read from one JSON object of the support server (help articles, forum suggestions,
 * tokens). The base reads the object's "id"; subclasses read their own keys by overriding
 * {@link #parse} or {@link #fromJson}, calling super first where they need the id.
 */
public class BaseArticle {
    public long id;

    /** Reads the base fields; a missing or non-numeric "id" throws. */
    public BaseArticle parse(JSONObject json) throws JSONException {
        id = json.getLong("id");
        return this;
    }

    /** Reads the whole model; by default the same as {@link #parse}. */
    public BaseArticle fromJson(JSONObject json) throws JSONException {
        return parse(json);
    }

    /** Fills this model from one object of a server list (see ApiResponse.parseModelList). */
    public final BaseArticle parseJson(JSONObject json) throws JSONException {
        return fromJson(json);
    }
}
