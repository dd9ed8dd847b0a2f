/*
 * Runnable whose run method does nothing, for places that require a callback.
 */
package com.qualezo.lib;

public final class EmptyRunnable implements Runnable {
	public final void run() {}
}
