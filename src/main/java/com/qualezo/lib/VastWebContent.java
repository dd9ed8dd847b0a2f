package com.qualezo.lib;

import java.io.Serializable;
import java.util.Locale;

/**
 * The creative of a VAST icon or companion: an image, HTML, or a page shown in an iframe. It fills
 * a {@link VastWebView} and tells which click-through URL applies to it.
 */
public class VastWebContent implements Serializable {
    public enum Type {
        STATIC_RESOURCE,
        HTML_RESOURCE,
        IFRAME_RESOURCE
    }

    public final String resource;
    public final Type type;
    public final int width;
    public final int height;

    public VastWebContent(String resource, Type type, int width, int height) {
        this.resource = resource;
        this.type = type;
        this.width = width;
        this.height = height;
    }

    public void initializeWebView(VastWebView webView) {
        switch (type) {
            case STATIC_RESOURCE:
                webView.loadHtml("<html><head></head><body style=\"margin:0;padding:0\"><img src=\"" + resource
                        + "\" width=\"100%\" style=\"max-width:100%;height:auto;\"></body></html>");
                break;
            case IFRAME_RESOURCE:
                webView.loadHtml(String.format(Locale.US, "<iframe frameborder=\"0\" scrolling=\"no\" marginheight=\"0\" "
                        + "marginwidth=\"0\" style=\"border: 0px; margin: 0px;\" width=\"%d\" height=\"%d\" src=\"%s\"></iframe>",
                        width, height, resource));
                break;
            default:
                webView.loadHtml(resource);
                break;
        }
    }

    /**
     * An image goes to the VAST click-through URL; HTML and iframe content to the URL clicked in
     * the web view.
     */
    public String getCorrectClickThroughUrl(String vastClickThroughUrl, String webViewClickThroughUrl) {
        return type == Type.STATIC_RESOURCE ? vastClickThroughUrl : webViewClickThroughUrl;
    }
}
