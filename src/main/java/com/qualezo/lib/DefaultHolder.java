/*
 * ExoPlayer Clock interface that exposes one shared DefaultHolderImpl as DEFAULT.
 */
package com.qualezo.lib;

import com.google.android.exoplayer2.util.Clock;

public interface DefaultHolder extends Clock {
    DefaultHolder DEFAULT = new DefaultHolderImpl();
}
