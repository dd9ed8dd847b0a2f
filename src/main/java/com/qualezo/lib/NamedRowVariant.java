/*
 * Subclass that only forwards its string to the NamedBase constructor.
 */
package com.qualezo.lib;

public class NamedRowVariant extends NamedBase {
    public NamedRowVariant(String str) {
        super(str);
    }
}
