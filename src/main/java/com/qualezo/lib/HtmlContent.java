/*
 * Immutable holder for an HTML string that rejects null through Preconditions.checkNotNull.
 */
package com.qualezo.lib;

import com.mopub.common.Preconditions;

public class HtmlContent {
    public final String html;

    public HtmlContent(String html) {
        Preconditions.checkNotNull(html);
        this.html = html;
    }

    public String getHtml() {
        return html;
    }
}
