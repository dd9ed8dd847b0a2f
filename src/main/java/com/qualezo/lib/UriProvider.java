package com.qualezo.lib;

import android.net.Uri;

/**
 * A stream source that can also report its Uri.
 */
public interface UriProvider extends ThumbnailSource {
	
	/**
	 * Gets the uri.
	 *
	 * @return the uri
	 */
	Uri getUri();
}
