/*
 * Combines MessageBase with Cloneable and adds no methods of its own.
 */
package com.qualezo.lib;

public interface CopyableMessage extends MessageBase, Cloneable {
}
