package com.qualezo.lib;

/** How to suggest replies: at most {@code maxResults} of them, for a language if one is known. */
public final class SuggestOptions {
    public final int maxResults;
    /** The conversation's language tag, or null to leave it to the predictor. */
    public final String languageTag;

    public SuggestOptions(int maxResults, String languageTag) {
        this.maxResults = maxResults;
        this.languageTag = languageTag;
    }
}
