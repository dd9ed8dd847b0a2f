/*
 * Declares no members, and since it is not final it can be extended.
 */
package com.qualezo.lib;

public class EmptyBase {}
