/*
 * Reads the oauth_token string from a JSON object into token and returns itself; JSONException is
 * thrown when the key is missing.
 */
package com.qualezo.lib;

import org.json.JSONException;
import org.json.JSONObject;

public class OAuthTokenResponse extends BaseArticle {
    public String token;

    @Override
    public BaseArticle parse(JSONObject jsonObject) throws JSONException {
        token = jsonObject.getString("oauth_token");
        return this;
    }

    public interface Callback {}
}
