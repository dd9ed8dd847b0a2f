/*
 * Passes a Volley error response to its ImageLoader's a method, together with the URL captured
 * when the listener was created.
 */
package com.qualezo.lib;

import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.ImageLoader;

public class ImageErrorListener implements Response.ErrorListener {
	public final ImageLoader loader;
	public final String url;

	@Override
	public void onErrorResponse(VolleyError error) {
		loader.a(url, error);
	}

	public ImageErrorListener(final ImageLoader loader, final String url) {
		this.loader = loader;
		this.url = url;
	}
}
