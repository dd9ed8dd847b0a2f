/*
 * Forum suggestion model filled from a JSON object: fromJson reads the title, text, votes, topic,
 * status and update time after the base fields, and the getters expose them as article content.
 * createVoteRequest builds the request for voting on a suggestion.
 */
package com.qualezo.lib;

import android.text.Html;
import android.text.Spanned;

import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumSuggestion extends BaseArticle implements ArticleContent
{
    public ForumTopic topic;
    public String formattedText;
    public String title;
    public Date updatedAt;
    public int voteCount;
    public SuggestionStatus status;

    public static RequestBuilder createVoteRequest(long topicId, long suggestionId, int direction)
    {
        RequestBuilder request = new RequestBuilder();
        // Locale.US keeps the ids in ASCII digits, e.g. topic 12 and suggestion 345 give
        // api/v1/forums/12/suggestions/345/votes.json.
        request.key = String.format(Locale.US, "api/v1/forums/%d/suggestions/%d/votes.json", topicId, suggestionId);
        request.value = "post";
        request.addParam("to", direction);
        return request;
    }

    public SuggestionStatus getStatus()
    {
        return status;
    }

    @Override
    public CharSequence getTitle()
    {
        return title;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        StringBuilders.appendStart(this, builder, "[id=");
        return StringBuilders.appendEnd(builder, id, "]");
    }

    @Override
    public BaseArticle fromJson(JSONObject json) throws JSONException {
        super.fromJson(json);
        // If any of title, formatted_text, vote_count, topic, url, state or updated_at is missing,
        // getString, getInt or getJSONObject throws JSONException.
        title = json.getString("title");
        formattedText = json.getString("formatted_text");
        voteCount = json.getInt("vote_count");
        ForumTopic newTopic = new ForumTopic();
        newTopic.fromJson(json.getJSONObject("topic"));
        this.topic = newTopic;
        json.getString("url");

        if (json.has("status") && !json.isNull("status")) {
            SuggestionStatus newStatus = new SuggestionStatus();
            newStatus.fromJson(json.getJSONObject("status"));
            status = newStatus;
        } else {
            // A missing or null status still yields a non-null status, marked by id -1, so
            // getStatus does not return null after fromJson.
            this.status = new SuggestionStatus();
            status.id = -1L;
        }
        json.getString("state");
        this.updatedAt = Logger2.parseDate(json.getString("updated_at"));
        return this;
    }

    @Override
    public CharSequence getBody() {
        // The literal text "null" is shown as an empty body instead of being rendered as HTML.
        if ("null".equals(this.formattedText)) {
            return "";
        } else {
            Spanned spannedhtml = Html.fromHtml(this.formattedText);
            return StringUtils.toDisplayText(spannedhtml);
        }
    }

    @Override
    public String getSubtitle() {
        return null;
    }
}
