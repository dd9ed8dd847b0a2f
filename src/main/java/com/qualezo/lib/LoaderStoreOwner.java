package com.qualezo.lib;

import java.util.Map;

/**
 * A screen part that keeps its loaders, by loader id, in a store that outlives a configuration
 * change (so a rotated screen gets its loaded data back instead of loading again).
 */
public interface LoaderStoreOwner {
    Map<Integer, Object> getLoaderStore();
}
