/*
 * Final class with no members; an instance carries no state.
 */
package com.qualezo.lib;

public final class EmptyHolder {
}
