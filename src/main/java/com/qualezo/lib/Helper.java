package com.qualezo.lib;

/**
 * A stateless helper shared through a single INSTANCE (see {@link Instances}, {@link NoOpSink},
 * {@link SharedProcessor}).
 */
public interface Helper {
}
