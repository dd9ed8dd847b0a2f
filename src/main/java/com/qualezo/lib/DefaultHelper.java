/*
 * Final subclass of BaseCore that adds no members of its own.
 */
package com.qualezo.lib;

public final class DefaultHelper extends BaseCore {

}
