package com.qualezo.lib;

import com.mopub.nativeads.NativeVideoController;

public class NativeVideoDataSourceFactory implements DataSource2.Factory {

    public final NativeVideoController controller;

    public NativeVideoDataSourceFactory(NativeVideoController controller) {
        this.controller = controller;
    }

    /**
     * Each call builds a new DefaultDataSource. It is wrapped in TrackedDataSource only when a
     * cache exists for this controller; otherwise it is returned uncached.
     */
    @Override
    public DataSource2 createDataSource() {
        DataSource2 dataSource = new DefaultDataSource("exo_demo", null);
        final IoErrors cache = NativeCacheProvider.getCache(NativeVideoController.a(controller));
        if (cache != null) {
            dataSource = new TrackedDataSource(cache, dataSource);
        }
        return dataSource;
    }
}
