/*
 * Interface with one boolean query that lets implementers answer whether a dismissal is allowed.
 */
package com.qualezo.lib;

public interface DismissCheck {

   boolean canDismiss();
}
