package com.qualezo.lib;

/** Decides whether a package (a share target, a plugin) is offered. */
public interface PackageFilter {
    boolean accepts(String packageName);
}
