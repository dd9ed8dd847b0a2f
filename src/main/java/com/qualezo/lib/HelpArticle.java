/*
 * Holds one help-centre article parsed from JSON and gives its title, a plain-text answer and a
 * combined title-plus-answer text.
 */
package com.qualezo.lib;

import android.text.Html;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpArticle extends BaseArticle implements ArticleContent {
  public String title;
  public String answerHtml;
  public boolean published;
  public Date updatedAt;

  @Override
  public CharSequence getTitle() {
    return title;
  }

  @Override
  public String getText() {
    StringBuilder sb = new StringBuilder();
    sb.append(title);
    sb.append("\n\n");
    // The HTML answer becomes styled text with its outer whitespace trimmed, the same value
    // getAnswer returns.
    sb.append(StringUtils.trim(Html.fromHtml(answerHtml)).toString());
    return sb.toString();
  }

  public String getTitleText() {
    return title;
  }
  
  @Override
  public CharSequence getAnswer() {
    return StringUtils.trim(Html.fromHtml(answerHtml));
  }


  @Override
  public BaseArticle fromJson(JSONObject json) throws JSONException {
    super.fromJson(json);
    // The value is discarded, but getString throws JSONException when "path" is missing, so the
    // object must have it.
    json.getString("path");
    title = json.getString("title");
    answerHtml = json.getString("answer_html");
    published = json.getBoolean("published");
    // The date string is handed to Logger2.parseDate; fields above it are already set if this
    // throws.
    updatedAt = Logger2.parseDate(json.getString("updated_at"));
    return this;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    StringBuilders.appendClassName(this, sb, "[id=");
    return StringBuilders.appendAndBuild(sb, id, "]");
  }
}
