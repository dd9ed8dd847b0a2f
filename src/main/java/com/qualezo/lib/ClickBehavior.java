/*
 * Pairs two flags: whether a row click is handled and whether the click is consumed. The four
 * shared constants cover every combination of the two flags. toString names a constant only when
 * the instance is that exact object.
 */
package com.qualezo.lib;

public class ClickBehavior {
  public boolean handlesRowClick;
  public boolean consumesClick;

  public ClickBehavior(boolean handlesRowClick, boolean consumesClick) {
    this.handlesRowClick = handlesRowClick;
    this.consumesClick = consumesClick;
  }

  public static final ClickBehavior IGNORE_CLICK =
          new ClickBehavior(false, false);

  public static final ClickBehavior CONSUME_CLICK =
          new ClickBehavior(false, true);

  public static final ClickBehavior WE_EXPLICITLY_HANDLE_ROW_CLICK =
          new ClickBehavior(true, true);

  public static final ClickBehavior SDK_INTERNALLY_HANDLES_ROW_CLICK =
          new ClickBehavior(true, false);

  @Override
  public String toString() {
    // The comparison is by reference, not by field values. So new ClickBehavior(false, false)
    // skips these branches and prints the generic form "false,false".
    if (this == IGNORE_CLICK) {
      return "IGNORE_CLICK";
    } else if (this == CONSUME_CLICK) {
      return "CONSUME_CLICK";
    } else if (this == WE_EXPLICITLY_HANDLE_ROW_CLICK) {
      return "WE_EXPLICITLY_HANDLE_ROW_CLICK";
    } else if (this == SDK_INTERNALLY_HANDLES_ROW_CLICK) {
      return "SDK_INTERNALLY_HANDLES_ROW_CLICK";
    } else {
      StringBuilder sb = StringBuilders.create("");
      sb.append(this.handlesRowClick).append(",").append(this.consumesClick);
      return sb.toString();
    }
  }
}
