package com.qualezo.lib;

/**
 * A {@link ThumbnailSource} that also names the URI of its content, so two requests for the same
 * URI count as the same source (see {@link StreamUtils#isSameSource}).
 */
public interface ThumbnailRequest extends ThumbnailSource, UriProvider {
}
