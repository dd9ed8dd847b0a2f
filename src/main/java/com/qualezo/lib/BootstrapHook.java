package com.qualezo.lib;

/** The installed bootstrap: it records that the bootstrap has run and lets it run again on demand. */
public class BootstrapHook {
    public final Bootstrap bootstrap;
    public final long installedAt;

    public BootstrapHook(Bootstrap bootstrap) {
        this.bootstrap = bootstrap;
        this.installedAt = System.currentTimeMillis();
    }

    public void rerun() {
        bootstrap.init();
    }
}
