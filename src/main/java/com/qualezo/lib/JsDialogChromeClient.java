/*
 * WebChromeClient that treats alert, confirm, prompt and before-unload dialogs the same way, so
 * page scripts never wait on user input.
 */
package com.qualezo.lib;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mopub.common.logging.MoPubLog;

/**
 * Logs the message of each JS dialog and confirms it without showing any UI.
 */
public final class JsDialogChromeClient extends WebChromeClient {
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, message);
        result.confirm();
        // Returning true tells WebView that the dialog was handled, so it shows no default dialog.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, message);
        // The dialog resolves as if the user pressed OK, so the script's confirm call gets true.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String
            defaultValue, JsPromptResult result) {
        MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, message);
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, message);
        // Confirming the before-unload dialog lets the page navigate away without asking.
        result.confirm();
        return true;
    }
}
