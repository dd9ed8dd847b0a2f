/*
 * Empty class with no fields or methods of its own.
 */
package com.qualezo.lib;

public class MarkerBase {

}
