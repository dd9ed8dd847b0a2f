/*
 * Declares an empty final class that has no members.
 */
package com.qualezo.lib;

public final class Constants2 {
}
