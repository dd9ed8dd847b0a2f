package com.qualezo.lib;

public class AppBootstrap extends Bootstrap {
    @Override
    public void init() {
        // Installs a hook wrapping this bootstrap as the current one; a later init replaces it.
        BootstrapRegistry.current = new BootstrapHook(this);
    }
}
