/*
 * A growable list of primitive ints behind the generic List API. It boxes on get and unboxes on
 * add and set. A backing array holds the values, and size counts how many slots are in use. Each
 * mutator calls ensureMutable first and bumps modCount on structural changes, and EMPTY is a
 * shared frozen instance.
 */
package com.qualezo.lib;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

public final class IntArrayList extends MutableListBase
    implements SliceableList, RandomAccess {

  public static final IntArrayList EMPTY = new IntArrayList(new int[0], 0);
  
  static {
    // Frozen so the shared instance can never be changed by a caller.
    EMPTY.isMutable = false;
  }

  public int[] array;
  public int size;

  /**
   * Starts with room for 10 values before the first growth.
   */
  public IntArrayList() {
    int initialCapacity = 10;
    this.array = new int[initialCapacity];
    this.size = 0;
  }

  public IntArrayList(int[] array, int size) {
    this.array = array;
    this.size = size;
  }

  public final String outOfBoundsMessage(int index) {
    return StringBuilders.concat(35, "Index:", index, ", Size:", size);
  }

  public final void ensureIndexValid(int index) {
    if (index < 0 || index >= size) {
      throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
    }
  }

  @Override
  public final void add(int index, Object obj) {
    // Unboxing throws NullPointerException for null and ClassCastException for a non-Integer.
    int value = (int)obj;
    ensureMutable();

    // index == size is allowed and appends at the end.
    if (index < 0 || index > size) {
      throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
    }

    int[] a = this.array;
    // With spare room, the tail shifts one slot right in place.
    if (size < a.length) {
      System.arraycopy(a, index, a, index + 1, size - index);
    } else {
      int[] newArr = new int[StringBuilders.scale(size, 3, 2, 1)];
      // When full, values go into a larger array in two copies, leaving a gap at index for the new
      // value.
      System.arraycopy(a, 0, newArr, 0, index);
      System.arraycopy(this.array, index, newArr, index + 1, this.size - index);
      this.array = newArr;
    }
    this.array[index] = value;
    size++;
    modCount++;
  }

  @Override
  public final boolean addAll(Collection collection) {
    ensureMutable();
    NullChecks.checkNotNull(collection);
    
    // A different collection type falls back to the generic element-by-element add.
    if (!(collection instanceof IntArrayList)) {
      return super.addAll(collection);
    }

    IntArrayList list = (IntArrayList)collection;
    int otherSize = list.size;
    if (otherSize == 0) {
      return false;
    }

    // This keeps size + otherSize from wrapping negative in int arithmetic.
    if (Integer.MAX_VALUE - size < otherSize) {
      throw new OutOfMemoryError();
    }

    int reqCapacity = size + otherSize;
    if (reqCapacity > array.length) {
      // This grows to the exact size needed, so no slack is left.
      array = Arrays.copyOf(array, reqCapacity);
    }

    System.arraycopy(list.array, 0, array, size, list.size);
    size = reqCapacity;
    modCount++;
    return true;
  }

  @Override
  public final SliceableList slice(int capacity) {
    // The copy is padded or kept at the requested capacity, which must hold every current value.
    if (capacity < size) {
      throw new IllegalArgumentException();
    }
    return new IntArrayList(Arrays.copyOf(array, capacity), size);
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof IntArrayList)) {
      // Other lists are compared by the inherited element-wise equality.
      return super.equals(o);
    }
    IntArrayList other = (IntArrayList)o;
    if (size != other.size) {
      return false;
    }
    int[] array = other.array;
    for (int i = 0; i < size; i++) {
      if (this.array[i] != array[i]) {
        return false;
      }
    }
    return true;
  }

  @Override
  public final Object get(int index) {
    ensureIndexValid(index);
    return array[index];
  }

  public final int getInt(int index) {
    ensureIndexValid(index);
    return array[index];
  }

  @java.lang.Override
  public final int hashCode() {
    int hashCode = 1;
    for (int i = 0; i < size; i++) {
      // This matches List.hashCode, since an Integer hashes to its value: [1, 2] gives 31*1+1 =
      // 32, then 31*32+2 = 994.
      hashCode = (31 * hashCode) + array[i];
    }
    return hashCode;
  }

  @Override
  public final boolean remove(Object o) {
    ensureMutable();
    for (int i = 0; i < size; i++) {
      // The value is boxed to Integer, so only Integer arguments can match, and only the first
      // match is removed.
      if (o.equals(array[i])) {
        int[] arr = array;
        System.arraycopy(arr, i + 1, arr, i, size - i - 1);
        size--;
        modCount++;
        return true;
      }
    }
    return false;
  }

  @Override
  public final void removeRange(int fromIndex, int toIndex) {
    ensureMutable();
    if (toIndex < fromIndex) {
      throw new IndexOutOfBoundsException("toIndex < fromIndex");
    }

    int[] arr = array;
    // Example: with size 5, removing [1, 3) copies slots 3 and 4 to 1 and 2, and size becomes 3.
    System.arraycopy(arr, toIndex, arr, fromIndex, size - toIndex);
    size -= (toIndex - fromIndex);
    modCount++;
  }

  @Override
  public final Object remove(int index) {
    ensureMutable();
    ensureIndexValid(index);
    int[] a = array;
    int old = a[index];
    int numMoved = size - index - 1;
    // Removing the last value needs no shift.
    if (numMoved > 0) {
      System.arraycopy(a, index + 1, a, index, numMoved);
    }
    size--;
    modCount++;
    return old;
   }

  @Override
  public final Object set(int index, Object obj) {
    int value = (int)obj;
    ensureMutable();
    ensureIndexValid(index);
    int[] a = array;
    int old = a[index];
    a[index] = value;
    // Overwriting a value is not a structural change, so modCount stays the same.
    return old;
  }

  @Override
  public final int size() {
    return size;
  }

  @Override
  public final boolean add(Object obj) {
    int o = (int)obj;
    ensureMutable();
    // This grows only when every slot is used.
    if (size == array.length) {
      int[] newArr = new int[StringBuilders.scale(size, 3, 2, 1)];
      System.arraycopy(array, 0, newArr, 0, size);
      array = newArr;
    }
    array[size++] = o;
    modCount++;
    return true;
   }
}
