/*
 * Registry entry whose view is a WebView created from the application context, paired with a
 * bridge built around that same WebView. The WebView field is final, so getView returns the one
 * instance made in the constructor.
 */
package com.qualezo.lib;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

public abstract class WebViewWidget extends RegistryEntry<View> {
    
    // web view attributes
    public final WebView webView; 
    public WebViewBridge bridge;
    
    public WebViewWidget(Context context, String name, WebConfig config)
    {
      super(context, name, config);
      
      this.webView = new WebView(context.getApplicationContext());
      this.bridge = new WebViewBridge(this.webView);
    }
    
    @Override
    public WebView getView()
    {
      return this.webView;
    }
}
