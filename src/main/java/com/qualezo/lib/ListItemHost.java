/*
 * Subclass of ListBase that adds nothing, so it behaves exactly like ListBase.
 */
package com.qualezo.lib;

public class ListItemHost extends ListBase {
}
