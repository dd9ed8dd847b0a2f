/*
 * Collects named values in a HashMap, and putLong boxes its long before storing it.
 */
package com.qualezo.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParameterSet {
	public final Map<String, Object> values = new HashMap<String, Object>();
	public final List<String> keys = new ArrayList<String>();

	public ParameterSet putLong(String key, long value) {
		return this.put(key, Long.valueOf(value));
	}

	public final ParameterSet put(String key, Object value) {
		Map<String, Object> map = this.values;
		// Null keys and null values are rejected with NullPointerException, so the map never holds
		// null.
		if (key == null) {
			throw new NullPointerException();
		} else if (value == null) {
			throw new NullPointerException();
		} else {
			map.put(key, value);
		}
		this.keys.remove(key);
		return this;
	}

	public List<String> getKeys() {
		// Returns a read-only copy of keys, so later puts do not change a list that was already
		// handed out.
		return Collections.unmodifiableList(new ArrayList<String>(this.keys));
	}
}
