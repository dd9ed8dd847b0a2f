package com.qualezo.lib;

/**
 * An entry the support screens show and search: a help article or a forum suggestion. It has a
 * title and a body text (a help article calls it its answer); a model overrides at least one of
 * {@link #getBody} and {@link #getAnswer}, and the other follows it.
 */
public interface ArticleContent {
    CharSequence getTitle();

    /** The text below the title. */
    default CharSequence getBody() {
        return getAnswer();
    }

    /** The same text as {@link #getBody}, under the name help articles give it. */
    default CharSequence getAnswer() {
        return getBody();
    }

    /** A line under the title; none unless the model has one. */
    default String getSubtitle() {
        return null;
    }

    /** The title, a blank line, then the body, as plain text to copy or share. */
    default String getText() {
        return getTitle() + "\n\n" + getBody();
    }
}
