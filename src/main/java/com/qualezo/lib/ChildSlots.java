/*
 * Constraint widget holding a four-entry child widget array and an integer size that starts at
 * zero.
 */
package com.qualezo.lib;

public class ChildSlots extends ConstraintWidget {
  public ConstraintWidget[] slots = new ConstraintWidget[4];
  public int size = 0;
}
