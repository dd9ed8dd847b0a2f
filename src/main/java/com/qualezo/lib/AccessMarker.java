package com.qualezo.lib;

/**
 * Marker type for constructors that are only reached through a generated accessor: the extra
 * parameter of this type tells such a constructor apart from the public one. Nothing creates an
 * instance; callers pass null.
 */
public final class AccessMarker {

    private AccessMarker() {
        throw new AssertionError("AccessMarker is a marker type");
    }
}
