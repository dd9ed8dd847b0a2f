/*
 * Reads a flat int array as records of six ints each, where the second int of a record is its item
 * type and the third is turned into a ColorItem.
 */
package com.qualezo.lib;

import java.util.ArrayList;
import java.util.List;

public class EventRecords {

	public int[] data;

	public EventRecords(int[] data) {
		this.data = data;
	}

	public List<ColorItem> getItems() {
		List<ColorItem> foo = new ArrayList<ColorItem>();

		// Records start at multiples of six, so data.length must reach index i+2 of the last
		// record or the read fails.
		for (int i = 0, ii = data.length; i < ii; i+=6) {
			foo.add(ColorItem.fromValue(data[i+2]));
		}

		return foo;
	}

	public List<ColorItem> getItemsByType(int itemType) {
		List<ColorItem> foo = new ArrayList<ColorItem>();

		for (int i = 0, ii = data.length; i < ii; i+=6) {
			// Only records whose type matches exactly are kept, in array order; no match gives an
			// empty list.
			if (data[i+1] == itemType) {
				foo.add(ColorItem.fromValue(data[i+2]));
			}
		}

		return foo;
	}

}
