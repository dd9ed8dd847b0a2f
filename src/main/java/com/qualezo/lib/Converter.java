/*
 * Abstract two-way converter in which convert takes any object and reverse returns a T.
 */
package com.qualezo.lib;

public abstract class Converter<T, B> {
    public abstract void convert(Object obj);

    public abstract T reverse(Object obj);
}
