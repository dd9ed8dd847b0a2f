/*
 * Final subclass of BaseCore that adds no fields or methods.
 */
package com.qualezo.lib;

public final class PlaceholderCell extends BaseCore {
}
