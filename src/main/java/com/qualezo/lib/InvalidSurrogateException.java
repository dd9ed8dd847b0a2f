package com.qualezo.lib;

/**
 * Thrown while encoding UTF-8 when a surrogate char is not part of a valid surrogate pair.
 */
public class InvalidSurrogateException extends IllegalArgumentException {
    public InvalidSurrogateException(int index, int length) {
        super("Unpaired surrogate at index " + index + " of " + length);
    }
}
