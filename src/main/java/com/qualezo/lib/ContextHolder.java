/*
 * A final subclass of BaseConcrete that adds no fields or methods.
 */
package com.qualezo.lib;

public final class ContextHolder extends BaseConcrete {}
