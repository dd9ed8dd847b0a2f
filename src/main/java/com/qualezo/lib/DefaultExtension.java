/*
 * Concrete BaseExtension subclass with no members of its own; it only inherits.
 */
package com.qualezo.lib;

public class DefaultExtension extends BaseExtension {}
