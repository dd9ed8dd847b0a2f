/*
 * A one-method callback for halting an ongoing nested scroll.
 */
package com.qualezo.lib;

public interface NestedScrollStopper {

	public void stopNestedScroll();
}
