package com.qualezo.lib;

/**
 * A callback that is notified with no arguments.
 */
public interface Callback {

	/**
	 * This is the only abstract method, so a lambda can implement Callback.
	 */
	void onEvent();

}
