package com.qualezo.lib;

import com.mopub.common.UrlAction;
import com.mopub.common.UrlHandler;

public class BrowserUrlResultActions implements UrlHandler.ResultActions {
  public final BrowserWebClient owner;

  public BrowserUrlResultActions(BrowserWebClient a) {
    owner = a;
  }

  /**
   * OPEN_IN_APP_BROWSER loads the uri into the browser's own view. Any other successful action
   * closes the browser.
   */
  @Override
  public void urlHandlingSucceeded(final String uri, final UrlAction urlAction) {
    if (urlAction.equals(UrlAction.OPEN_IN_APP_BROWSER)) {
      // load the url into the browser's own web view
      BrowserWebClient.getBrowser(owner).getWebView().loadUrl(uri);
    } else {
      // close the browser for any other action
      BrowserWebClient.getBrowser(owner).finish();
    }
  }

  /**
   * A failure is ignored, and the browser stays as it is.
   */
  @Override
  public void urlHandlingFailed(final String uri, final UrlAction lastFailedUrlAction) {
  }
}
