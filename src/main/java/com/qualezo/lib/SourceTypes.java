package com.qualezo.lib;

/**
 * Where an item comes from, as told by a {@link TypeSupplier}.
 */
public final class SourceTypes {
    private SourceTypes() {
    }

    public interface Source {
    }
}
