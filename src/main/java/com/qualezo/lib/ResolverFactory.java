/*
 * Declares one factory method that builds an ApnList from two strings.
 */
package com.qualezo.lib;

public interface ResolverFactory {
  ApnList create(final String s, final String s2);
}
