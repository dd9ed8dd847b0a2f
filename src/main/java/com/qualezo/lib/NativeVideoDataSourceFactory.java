package com.qualezo.lib;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.mopub.nativeads.NativeVideoController;

public class NativeVideoDataSourceFactory implements DataSource.Factory {

    public final NativeVideoController controller;

    public NativeVideoDataSourceFactory(NativeVideoController controller) {
        this.controller = controller;
    }

    /**
     * Each call builds a new DefaultHttpDataSource. It is wrapped in CacheDataSource only when a
     * cache exists for this controller; otherwise it is returned uncached.
     */
    @Override
    public DataSource createDataSource() {
        DataSource dataSource = new DefaultHttpDataSource("exo_demo");
        final Cache cache = NativeCacheProvider.getCache(NativeVideoController.a(controller));
        if (cache != null) {
            dataSource = new CacheDataSource(cache, dataSource);
        }
        return dataSource;
    }
}
