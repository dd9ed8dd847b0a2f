/*
 * A base type for posted events that prints itself by simple name.
 */
package com.qualezo.lib;

public class BaseEvent {
	@Override
	public String toString() {
		return ToStringHelper.simpleName(this);
	}
}
