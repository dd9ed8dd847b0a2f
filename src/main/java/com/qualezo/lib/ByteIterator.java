/*
 * Narrows Iterator to Byte elements and adds no methods of its own.
 */
package com.qualezo.lib;

import java.util.Iterator;

public interface ByteIterator extends Iterator<Byte>
{
}
