/*
 * Generic holder over key and value types that declares no fields or methods.
 */
package com.qualezo.lib;

public final class KeyValueHolder<K, V> {}
