/*
 * Implemented by objects that can report a SourceTypes.Source.
 */
package com.qualezo.lib;

public interface TypeSupplier {
    SourceTypes.Source getSource();
}
