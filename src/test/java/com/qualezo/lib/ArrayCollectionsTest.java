/*
 * Plain JUnit tests of the app's array-backed collections. They cover ArrayMap2 as a general Map
 * with live views and ArraySet with a removing iterator. They also cover ArrayMap, a sorted map
 * that keeps a fixed number of the smallest keys in an array and the rest in overflow, and its
 * immutable mode.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ArrayCollectionsTest {

    @Test
    public void arrayMapKeepsOneEntryPerKeyAndGrowsOnPutAll() {
        ArrayMap2<String, Integer> map = new ArrayMap2<>();
        for (int i = 0; i < 20; i++) {
            map.put("k" + i, i);
        }
        // Re-putting k3 replaces its value, so 20 keys plus the new key x give 21; k4 from putAll
        // likewise overwrites in place.
        map.put("k3", 33);
        Map<String, Integer> more = new HashMap<>();
        more.put("k4", 44);
        more.put("x", 1);
        map.putAll(more);
        assertEquals(21, map.size());
        assertEquals(Integer.valueOf(33), map.get("k3"));
        assertEquals(Integer.valueOf(44), map.get("k4"));
        assertNull(map.get("missing"));
        // A null key is stored and looked up like any other.
        map.put(null, 5);
        assertEquals(Integer.valueOf(5), map.get(null));
        // Comparing against a HashMap copy checks that ArrayMap2 follows the Map equals contract.
        assertEquals(map, new HashMap<>(map));
    }

    @Test
    public void viewsWriteThroughToTheMap() {
        ArrayMap2<String, Integer> map = new ArrayMap2<>();
        map.put("a", 1);
        map.put("b", 2);
        map.put("c", 3);
        // Removing through keySet and through values must change the map itself, leaving only b.
        map.keySet().remove("a");
        map.values().remove(3);
        assertEquals(1, map.size());
        for (Map.Entry<String, Integer> e : map.entrySet()) {
            e.setValue(20);
        }
        assertEquals(Integer.valueOf(20), map.get("b"));
        Iterator<String> it = map.keySet().iterator();
        it.next();
        it.remove();
        assertTrue(map.isEmpty());
    }

    @Test
    public void arraySetIteratorRemovesFromTheSet() {
        ArraySet<String> set = new ArraySet<>();
        assertTrue(set.add("a"));
        assertTrue(set.add("b"));
        assertFalse(set.add("a"));
        Iterator<String> it = set.iterator();
        String first = it.next();
        it.remove();
        assertEquals(1, set.size());
        assertFalse(set.contains(first));
    }

    @Test
    public void sortedArrayMapSpillsToOverflowAndKeepsKeyOrder() {
        // With capacity 2, after inserting 30, 10, 20 and 5 in that order, 5 and 10 sit in the
        // array while 20 and 30 overflow, yet entrySet walks all four in key order.
        ArrayMap<Integer, String> map = ArrayMap.newInstance(2);
        map.putValue(30, "c");
        map.putValue(10, "a");
        map.putValue(20, "b");
        map.putValue(5, "z");
        // The list keeps the two smallest keys; larger ones overflow.
        assertEquals(2, map.arrayEntryCount());
        assertEquals(Integer.valueOf(5), map.getArrayEntry(0).getKey());
        List<Integer> keys = new ArrayList<>();
        for (Map.Entry<Integer, String> e : map.entrySet()) {
            keys.add(e.getKey());
        }
        assertEquals(java.util.Arrays.asList(5, 10, 20, 30), keys);
        // Removing a list entry through the entry view pulls the smallest overflow key in.
        assertTrue(map.entrySet().remove(new java.util.AbstractMap.SimpleEntry<>(5, "z")));
        assertEquals(Integer.valueOf(20), map.getArrayEntry(1).getKey());
        assertEquals("c", map.get(30));
    }

    @Test(expected = UnsupportedOperationException.class)
    public void immutableArrayMapRefusesChanges() {
        ArrayMap<Integer, String> map = ArrayMap.newInstance(4);
        map.putValue(1, "a");
        // After makeImmutable, even setValue on an entry from the iterator must throw.
        map.makeImmutable();
        map.entrySet().iterator().next().setValue("b");
    }
}
