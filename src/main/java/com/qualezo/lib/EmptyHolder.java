/*
 * Class with no members.
 */
package com.qualezo.lib;

public class EmptyHolder {
}
