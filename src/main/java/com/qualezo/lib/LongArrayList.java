package com.qualezo.lib;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

/**
 * Implementation of a list of longs on top of a primitive array.
 */
public final class LongArrayList extends MutableListBase
        implements SliceableList, RandomAccess {

  static {
    new LongArrayList(new long[10], 0).isMutable = false;
  }

  /**
   * The backing store for the list.
   */
  public long[] array;

  /**
   * The size of the list distinct from the length of the array. That is, it is the number of
   * elements set in the list.
   */
  public int size;

  /**
   * Constructs a new mutable {@code LongArrayList} with default capacity.
   */
  public LongArrayList() {
    // Starts with capacity 10 and size 0.
    this(new long[10], 0);
  }

  /**
   * Returns a copy of this list whose backing array has the given capacity.
   */
  @Override
  public final SliceableList slice(int size) {
    // The new capacity must hold every element. With size 5, slice(3) throws.
    if (size < this.size) {
      throw new IllegalArgumentException();
    }
    return new LongArrayList(Arrays.copyOf(array, size), this.size);
  }

  /**
   * The array is used as given and not copied, and size must not exceed its length.
   */
  public LongArrayList(long[] other, int size) {
    this.array = other;
    this.size = size;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Other lists fall back to the generic element-by-element equality.
    if (!(o instanceof LongArrayList)) {
      return super.equals(o);
    }
    LongArrayList other = (LongArrayList) o;
    if (size != other.size) {
      return false;
    }

    final long[] arr = other.array;
    // Only the first size slots count; spare capacity is ignored.
    for (int i = 0; i < size; i++) {
      if (array[i] != arr[i]) {
        return false;
      }
    }

    return true;
  }

  @Override
  public final int hashCode() {
    int result = 1;
    for (int i = 0; i < size; i++) {
      long element = array[i];
      // Uses the List.hashCode pattern: multiply by 31, then add each element's hash.
      result = (31 * result) + ByteStrings.hashLong(element);
    }
    return result;
  }

  @Override
  public final boolean addAll(Collection collection) {
    ensureMutable();

    ByteStrings.checkNotNull(collection);

    if (!(collection instanceof LongArrayList)) {
      return super.addAll(collection);
    }

    LongArrayList list = (LongArrayList) collection;
    if (list.size == 0) {
      return false;
    }

    // This checks the headroom before adding, so size + list.size cannot wrap past
    // Integer.MAX_VALUE.
    int overflow = Integer.MAX_VALUE - size;
    if (overflow < list.size) {
      // We can't actually represent a list this large.
      throw new OutOfMemoryError();
    }

    int newSize = size + list.size;
    if (newSize > array.length) {
      // Grows to exactly newSize, leaving no spare capacity.
      array = Arrays.copyOf(array, newSize);
    }

    System.arraycopy(list.array, 0, array, size, list.size);
    size = newSize;
    modCount++;
    return true;
  }

  @Override
  public final Object get(int index) {
    return getLong(index);
  }

  public final long getLong(int index) {
    checkIndex(index);
    return array[index];
  }

  @Override
  public final int size() {
    return size;
  }

  @Override
  public final Object set(int index, Object element) {
    // The cast runs before the mutability check. null throws NullPointerException and a non-Long
    // throws ClassCastException.
    long value = (Long) element;
    ensureMutable();
    checkIndex(index);
    long previousValue = array[index];
    array[index] = value;
    return previousValue;
  }

  @Override
  public final void add(int index, Object element) {
    insertLong(index, ((Long) element).longValue());
  }

  public final void insertLong(int index, long element) {
    ensureMutable();

    // index == size is allowed and appends.
    if (index < 0 || index > size) {
      throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
    }

    if (size < array.length) {
      // Shift everything over to make room
      System.arraycopy(array, index, array, index + 1, size - index);
    } else {
      // Grow the backing array
      int length = Helpers.scaledSize(size, 3, 2, 1);
      long[] newArray = new long[length];

      // Copy the first part directly
      System.arraycopy(array, 0, newArray, 0, index);

      // Copy the rest shifted over by one to make room
      System.arraycopy(array, index, newArray, index + 1, size - index);
      array = newArray;
    }

    array[index] = element;
    size++;
    modCount++;
  }

  @Override
  public final Object remove(int index) {
    ensureMutable();
    checkIndex(index);
    long value = array[index];
    // Removing the last element needs no shift.
    if (index < size - 1) {
      System.arraycopy(array, index + 1, array, index, size - index - 1);
    }
    size--;
    modCount++;
    return value;
  }

  @Override
  public final boolean remove(Object o) {
    ensureMutable();
    for (int i = 0; i < size; i++) {
      // Matching boxes each element as a Long, so Integer 5 never equals 5L.
      if (o.equals(array[i])) {
        System.arraycopy(array, i + 1, array, i, size - i - 1);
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

    // Removing [2,5) from size 8 moves 3 elements down and leaves size 5.
    System.arraycopy(array, toIndex, array, fromIndex, size - toIndex);
    int delta = toIndex - fromIndex;
    size -= delta;
    modCount++;
  }

  public final void checkIndex(int index) {
    if (index < 0 || index >= size) {
      throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
    }
  }

  public final String outOfBoundsMessage(int index) {
    return Helpers.join(35, "Index:", index, ", Size:", size);
  }
}
