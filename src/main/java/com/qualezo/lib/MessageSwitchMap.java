/*
 * Declares an empty final class with no members or behavior.
 */
package com.qualezo.lib;

public final class MessageSwitchMap {
}
