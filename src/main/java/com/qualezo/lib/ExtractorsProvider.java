package com.qualezo.lib;

import com.mopub.nativeads.NativeVideoController;

public class ExtractorsProvider implements MediaExtractorProvider {
    public ExtractorsProvider(NativeVideoController nativeVideoController) {
    }

    @Override
    public MediaStreamExtractor[] createExtractors() {
        // Builds a new one-element array on every call and keeps nothing from the controller.
        return new MediaStreamExtractor[]{new ContainerExtractor(0)};
    }
}
