/*
 * Declares an empty final class with no members.
 */
package com.qualezo.lib;

public final class ConstantsHolder {

}
