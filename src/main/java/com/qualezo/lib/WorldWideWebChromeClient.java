package com.qualezo.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.qualezo.lib.ui.common.WorldWideWebView;

/**
 * Chrome client of the app's in-app pages: a page's alerts show as plain dialogs over the screen,
 * and its console messages go to the app log.
 */
public class WorldWideWebChromeClient extends WebChromeClient {
    public final WorldWideWebView webView;
    public final Context context;

    public WorldWideWebChromeClient(WorldWideWebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm())
                .setOnCancelListener(dialog -> result.cancel())
                .show();
        return true;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        AppLog.instance.debug("web console: " + message.message() + " (" + message.sourceId() + ":" + message.lineNumber() + ")");
        return true;
    }
}
