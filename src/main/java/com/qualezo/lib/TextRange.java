/*
 * Mutable holder for start and end offsets and a text string.
 */
package com.qualezo.lib;

public class TextRange {
    public int start, end;
    public String text;
}
