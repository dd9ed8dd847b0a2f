/*
 * WebView for HTML ad content that hides scrollbars and zoom, enables JavaScript and draws a
 * transparent background. A touch listener turns each down-then-up touch into one call to the
 * registered click listener. HTML is loaded under the MoPub host as base URL, and create builds
 * the view and then lets the given content configure it.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.mopub.common.Constants;
import com.mopub.common.Preconditions;
import com.mopub.network.Networking;

public class VastWebView extends BaseWebView {
  class TouchTracker implements View.OnTouchListener {
    public boolean clicked = false;

    public TouchTracker() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        clicked = true;
        break;

      case MotionEvent.ACTION_UP:
        // Any down followed by an up counts as a click, since move and cancel events leave the
        // flag set. Clearing it makes a second up trigger nothing.
        if (clicked) {
          clicked = false;
          if (clickListener != null) {
            clickListener.onVastWebViewClick();
          }
        }
        break;

      default:
        break;
      }

      // Returning false leaves the event unconsumed, so the WebView's own touch handling still
      // runs.
      return false;
    }
  }

  public interface VastClickListener {
    void onVastWebViewClick();
  }

  public VastClickListener clickListener;

  public VastWebView(Context context) {
    super(context);

    setHorizontalScrollBarEnabled(false);
    setHorizontalScrollbarOverlay(false);
    setVerticalScrollBarEnabled(false);
    setVerticalScrollbarOverlay(false);
    getSettings().setSupportZoom(false);
    setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    getSettings().setJavaScriptEnabled(true);
    // Scrollbars and zoom are off and the background is transparent, so only the HTML content
    // shows. (Plugins left WebView in API 18; minSdk is 21, so there are none to enable.)

    setBackgroundColor(Color.TRANSPARENT);

    setOnTouchListener(new TouchTracker());

    setId(View.generateViewId());
  }

  public void loadHtml(final String htmlData) {
    // The base URL is the network scheme plus the MoPub host and a trailing slash, so relative
    // URLs in the HTML resolve against that host. No history URL is set.
    loadDataWithBaseURL(Networking.getBaseUrlScheme() + "://" + Constants.HOST + "/", htmlData,
        "text/html", "utf-8", null);
  }

  public void setClickListener(VastClickListener l) {
    clickListener = l;
  }

  public static VastWebView create(Context context, VastWebContent webContent) {
    // A null context or null content is rejected before any view is created.
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(webContent);

    VastWebView webView = new VastWebView(context);
    webContent.initializeWebView(webView);

    return webView;
  }
}
