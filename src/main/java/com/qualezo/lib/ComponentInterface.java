/*
 * Declares nothing beyond what MarkerInterface2 declares.
 */
package com.qualezo.lib;

public interface ComponentInterface extends MarkerInterface2 {

}
