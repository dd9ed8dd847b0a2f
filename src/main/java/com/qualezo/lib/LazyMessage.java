package com.qualezo.lib;

/** A message value that can change after it is stored, so a field set keeps its own copy. */
public interface LazyMessage {
    LazyMessage copy();
}
