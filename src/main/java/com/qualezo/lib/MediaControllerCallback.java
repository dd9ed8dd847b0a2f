package com.qualezo.lib;

import android.os.IInterface;

/**
 * The callback a media controller hands to a media session (binder interface
 * "android.support.v4.media.session.IMediaControllerCallback"); the session calls back through
 * its binder.
 */
public interface MediaControllerCallback extends IInterface {
}
