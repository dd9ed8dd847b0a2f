package com.qualezo.lib;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The state the forum moderators gave a suggestion ("planned", "completed", "declined", ...), read
 * from the suggestion's "status" object. A suggestion without one carries a status whose id is -1
 * and whose name is null.
 */
public class SuggestionStatus extends BaseArticle {
    public String name;

    public String getName() {
        return name;
    }

    @Override
    public BaseArticle fromJson(JSONObject json) throws JSONException {
        super.fromJson(json);
        name = json.getString("name");
        return this;
    }
}
