package com.qualezo.lib;

/** One-time set-up of the process that must run before the Application's onCreate. */
public abstract class Bootstrap {
    public abstract void init();
}
