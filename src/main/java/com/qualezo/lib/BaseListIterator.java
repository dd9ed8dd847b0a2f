package com.qualezo.lib;

/** A read-only list iterator that walks its list by index. */
public abstract class BaseListIterator<E> extends ReadOnlyListIterator<E> {
}
