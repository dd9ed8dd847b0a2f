/*
 * A type combining Trackable with Cloneable that adds no methods of its own.
 */
package com.qualezo.lib;

public interface CloneableMessage extends Trackable, Cloneable {}
