package com.qualezo.lib;

import com.google.android.exoplayer2.util.SystemClock;

/**
 * The default clock: the system's clocks and handlers, as ExoPlayer's {@link SystemClock} gives them.
 */
public class DefaultHolderImpl extends SystemClock implements DefaultHolder {
}
