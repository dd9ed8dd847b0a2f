/*
 * A concrete PlayerService subclass that adds no members of its own.
 */
package com.qualezo.lib;

public class DefaultBase extends PlayerService {
}
