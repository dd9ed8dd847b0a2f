/*
 * Size with an extra constructor that takes one value for both width and height.
 */
package com.qualezo.lib;

public class SizeSpec extends Size {
    public SizeSpec(int width, int height) {
        super(width, height);
    }

    public SizeSpec(int both) {
        super(both, both);
    }
}
