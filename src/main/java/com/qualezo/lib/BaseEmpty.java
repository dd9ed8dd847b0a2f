/*
 * Empty base class with no fields or behaviour of its own.
 */
package com.qualezo.lib;

public class BaseEmpty {
}
