/*
 * Declares a single boolean check on an ApnReader.
 */
package com.qualezo.lib;

public class HandlerCheck
{

  public boolean check(ApnReader stepEntry)
  {
    throw null;
  }

}
