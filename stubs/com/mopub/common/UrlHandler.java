// Stand-in for the MoPub SDK's UrlHandler (the served MoPub SDK is not used). "about:" URLs are
// ignored when allowed; http(s) URLs open in the system browser when a browser action is allowed;
// anything else fails.
package com.mopub.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import java.util.EnumSet;

public class UrlHandler {
    /** Told how a URL was handled. */
    public interface ResultActions {
        void urlHandlingSucceeded(String url, UrlAction actionTaken);

        void urlHandlingFailed(String url, UrlAction lastFailedUrlAction);
    }

    /** Told about mopub:// scheme events. */
    public interface MoPubSchemeListener {
        void onFinishLoad();

        void onClose();

        void onFailLoad();

        void onCrash();
    }

    public static class Builder {
        private EnumSet<UrlAction> actions = EnumSet.of(UrlAction.NOOP);
        private ResultActions resultActions;

        public Builder withSupportedUrlActions(UrlAction first, UrlAction... others) {
            actions = EnumSet.of(first, others);
            return this;
        }

        public Builder withResultActions(ResultActions resultActions) {
            this.resultActions = resultActions;
            return this;
        }

        /** There is no MoPub browser here; kept for the callers' chain. */
        public Builder withoutMoPubBrowser() {
            return this;
        }

        public UrlHandler build() {
            return new UrlHandler(actions, resultActions);
        }
    }

    private final EnumSet<UrlAction> actions;
    private final ResultActions resultActions;

    UrlHandler(EnumSet<UrlAction> actions, ResultActions resultActions) {
        this.actions = actions;
        this.resultActions = resultActions;
    }

    public void handleUrl(Context context, String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        String scheme = uri == null ? null : uri.getScheme();
        if ("about".equals(scheme) && actions.contains(UrlAction.IGNORE_ABOUT_SCHEME)) {
            succeed(url, UrlAction.IGNORE_ABOUT_SCHEME);
            return;
        }
        boolean web = "http".equals(scheme) || "https".equals(scheme);
        UrlAction browser = actions.contains(UrlAction.OPEN_NATIVE_BROWSER) ? UrlAction.OPEN_NATIVE_BROWSER
                : actions.contains(UrlAction.OPEN_IN_APP_BROWSER) ? UrlAction.OPEN_IN_APP_BROWSER : null;
        if (web && browser != null && context != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                succeed(url, browser);
                return;
            } catch (ActivityNotFoundException e) {
                // falls through to the failure report
            }
        }
        if (resultActions != null) {
            resultActions.urlHandlingFailed(url, browser != null ? browser : UrlAction.NOOP);
        }
    }

    private void succeed(String url, UrlAction action) {
        if (resultActions != null) {
            resultActions.urlHandlingSucceeded(url, action);
        }
    }
}
