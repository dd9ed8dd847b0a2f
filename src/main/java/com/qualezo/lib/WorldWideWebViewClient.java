/*
 * WebViewClient for a WorldWideWebView. It syncs cookies when a page finishes, makes the view
 * transparent when a page starts, and relays page events to the view's listener when one is set.
 * It also lets the view claim the Back key and decides whether links open inside the view or in
 * another app.
 */
package com.qualezo.lib;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualezo.lib.ui.common.WorldWideWebView;

public class WorldWideWebViewClient extends WebViewClient {
   public final WorldWideWebView webView;

   public WorldWideWebViewClient(WorldWideWebView view) {
      super();
      this.webView = view;
   }

   @Override
   public void onPageFinished(WebView view, String url) {
      // Cookies are synced before the listener hears of the finished page, so the listener sees
      // stored cookies.
      WorldWideWebView.getCookieSyncManager(this.webView).sync();
      if (WorldWideWebView.getListener(this.webView) != null) {
         WorldWideWebView.getListener(this.webView).onPageFinished(view, url);
      }

   }

   @Override
   public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      // The background becomes transparent at every page start, before the listener is told.
      this.webView.setBackgroundColor(Color.TRANSPARENT);
      if (WorldWideWebView.getListener(this.webView) != null) {
         WorldWideWebView.getListener(this.webView).onPageStarted(view, url, favicon);
      }

   }

   @Override
   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      if (WorldWideWebView.getListener(this.webView) != null) {
         WorldWideWebView.getListener(this.webView).onReceivedError(view, errorCode, description, failingUrl);
      }

   }

   @Override
   public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
      // Returning true keeps Back from WebView's own handling only when the view asks for it;
      // every other key goes to WebView.
      return WorldWideWebView.isOverrideBackButtonHandling(this.webView)
            && event.getKeyCode() == KeyEvent.KEYCODE_BACK;
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Returning false lets WebView load the link itself; otherwise the URL goes to an
      // ACTION_VIEW intent, and returning true stops WebView from loading it even when no app can
      // open it.
      if (WorldWideWebView.isStayInWebView(this.webView)) {
         return false;
      } else {
         Uri uri = Uri.parse(url);
         Intent intent = new Intent("android.intent.action.VIEW", uri);
         try {
            this.webView.getContext().startActivity(intent);
         } catch (ActivityNotFoundException e) {
            // No installed app handles this link; leave the current page as it is.
         }
         return true;
      }
   }
}
