/*
 * An empty marker interface that declares no methods to implement.
 */
package com.qualezo.lib;

public interface Identifiable {}
