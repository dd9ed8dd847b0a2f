package com.qualezo.lib;

/** What "tell your friends" shares: a link to the app and the message (a format string taking it). */
public class AppPromoInfo {
    public final String link;
    public final int messageResId;

    public AppPromoInfo(String link, int messageResId) {
        this.link = link;
        this.messageResId = messageResId;
    }
}
