package com.qualezo.lib;

/**
 * Starts with room for four children; size counts the slots in use.
 */
public class ChildSlots extends LayoutWidget {
  public LayoutWidget[] slots = new LayoutWidget[4];
  public int size = 0;
}
