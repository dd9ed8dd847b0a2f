package com.qualezo.lib;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The topic of a forum suggestion, as the support server sends it inside the suggestion: its id
 * and the forum it belongs to (whose id the vote requests name).
 */
public class ForumTopic extends BaseArticle {
    public BaseArticle forum;

    @Override
    public BaseArticle fromJson(JSONObject json) throws JSONException {
        super.fromJson(json);
        BaseArticle newForum = new BaseArticle();
        newForum.fromJson(json.getJSONObject("forum"));
        forum = newForum;
        return this;
    }
}
