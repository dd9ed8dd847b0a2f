/*
 * Immutable holder that pairs a name and a value with an int of flags.
 */
package com.qualezo.lib;

public final class NamedValue {
	public final int flags;
	public final String name;
	public final String value;

	public NamedValue(String name, String value, boolean used, int flags) {
		this.name = name;
		this.value = value;
		this.flags = flags;
	}
}
