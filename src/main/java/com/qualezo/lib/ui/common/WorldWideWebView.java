/*
 * A WebView that configures itself fully in its constructor. It sets up the process-wide
 * CookieSyncManager and installs chrome and view clients that each receive this view. It enables
 * JavaScript, hides the built-in zoom controls and sets a default font size scaled by the typeface
 * scale. The fields listener, stayInWebView and overrideBackButtonHandling are plain public flags.
 * They are written through instance setters and read through static getters that take the view.
 * startCookieSync and stopCookieSync forward to the manager captured at construction.
 */
package com.qualezo.lib.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieSyncManager;

import com.qualezo.lib.BaseWebView;
import com.qualezo.lib.TypefaceManager;
import com.qualezo.lib.WebViewListener;
import com.qualezo.lib.WorldWideWebChromeClient;
import com.qualezo.lib.WorldWideWebViewClient;

public class WorldWideWebView extends BaseWebView {

	public WebViewListener listener;
	public boolean stayInWebView = false;
	public boolean overrideBackButtonHandling = false;

	public android.webkit.CookieSyncManager cookieSyncManager;

	/**
	 * Each static getter only reads the corresponding public field of the given view, and it
	 * throws if the view is null.
	 */
	public static CookieSyncManager getCookieSyncManager(WorldWideWebView view)
	{
		return view.cookieSyncManager;
	}

	public static WebViewListener getListener(WorldWideWebView view)
	{
		return view.listener;
	}

	public void setListener(WebViewListener listener)
	{
		this.listener = listener;
	}

	public static boolean isOverrideBackButtonHandling(WorldWideWebView view)
	{
		return view.overrideBackButtonHandling;
	}

	public void setOverrideBackButtonHandling(
			boolean overrideBackButtonHandling)
	{
		this.overrideBackButtonHandling = overrideBackButtonHandling;
	}

	public static boolean isStayInWebView(WorldWideWebView view)
	{
		return view.stayInWebView;
	}

	public void setStayInWebView(boolean stayInWebView)
	{
		this.stayInWebView = stayInWebView;
	}

	@SuppressLint("SetJavaScriptEnabled")
	public WorldWideWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// CookieSyncManager.getInstance throws unless createInstance has run first, so the two
		// calls must keep this order.
		CookieSyncManager.createInstance(context);
		cookieSyncManager = CookieSyncManager.getInstance();

		this.setWebChromeClient(new WorldWideWebChromeClient(this, context));
		// Both clients are handed this view, so they can read its listener and flags while pages
		// load.
		this.setWebViewClient(new WorldWideWebViewClient(this));

		getSettings().setJavaScriptEnabled(true);
		getSettings().setBuiltInZoomControls(false);
		// The 18-point base is multiplied by the typeface scale and truncated. For example, a
		// scale of 1.25 gives 22.5, which becomes 22.
		getSettings().setDefaultFontSize((int) (18 * TypefaceManager.getInstance().getScale()));
	}

	public void stopCookieSync() {
		cookieSyncManager.stopSync();
	}


	public void startCookieSync() {
		cookieSyncManager.startSync();
	}
}
