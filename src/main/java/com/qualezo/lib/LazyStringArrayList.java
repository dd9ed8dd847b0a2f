/*
 * List of strings whose entries are stored as a String, an ImmutableBytes or a byte array, and are
 * decoded only when read. get decodes the entry as UTF-8. When the bytes are valid UTF-8, get
 * swaps the entry for the String so later reads skip decoding. getRaw returns the stored form
 * untouched. Each mutator calls ensureMutable first, and all but set bump modCount.
 */
package com.qualezo.lib;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class LazyStringArrayList extends MutableListBase implements ProtoList2, RandomAccess {
  /**
   * Shared empty instance whose isMutable flag is cleared in the static initializer, before any
   * caller can reach it.
   */
  public static final LazyStringArrayList EMPTY;  static {
    EMPTY = new LazyStringArrayList(10);
    EMPTY.isMutable = false;
  }

  /**
   * Decodes any stored form without caching. Anything that is neither a String nor an
   * ImmutableBytes is cast to byte[], so any other type throws ClassCastException.
   */
  public static String getStringFrom(Object wrapped) {
    if (wrapped instanceof String) {
      return (String) wrapped;
    } else if (wrapped instanceof ImmutableBytes) {
      return ((ImmutableBytes) wrapped).toUtf8String();
    } else {
      // it must be a byte array
      return ProtoInternal.toUtf8String((byte[]) wrapped);
    }
  }

  /**
   * Entries may be String, ImmutableBytes or byte[]. get may replace a bytes entry with its
   * decoded String.
   */
  public final List<Object> list;

  public LazyStringArrayList(int size) {
    list = new ArrayList(size);
  }

  public LazyStringArrayList(ArrayList<Object> list) {
    this.list = list;
  }

  /**
   * Appends the bytes as they are; they are decoded only when get reads them.
   */
  @Override
  public void makeImmutable(ImmutableBytes element) {
    ensureMutable();
    list.add(element);
    modCount++;
  }

  @Override
  public void add(int index, Object element) {
    // The cast runs before the mutability check, so a non-String element throws ClassCastException
    // even on a frozen list.
    String s = (String) element;
    ensureMutable();
    list.add(index, s);
    modCount++;
  }

  @Override
  public boolean addAll(Collection c) {
    return addAll(list.size(), c);
  }

  /**
   * Copies the stored forms, undecoded, into a new backing list with room for capacity entries.
   * For example, size 3 and capacity 10 gives 3 entries with room for 10. A capacity below the
   * size is rejected.
   */
  @Override
  public SliceableList slice(int capacity) {
    if (capacity < list.size()) {
      throw new IllegalArgumentException();
    }
    ArrayList<Object> newList = new ArrayList<Object>(capacity);
    newList.addAll(list);
    return new LazyStringArrayList(newList);
  }

  @Override
  public void clear() {
    ensureMutable();
    list.clear();
    modCount++;
  }

  @Override
  public Object get(int index) {
    Object o = list.get(index);
    if (o instanceof String) {
      return (String) o;
    }
    // Bytes are swapped for the String only if they are valid UTF-8. Invalid bytes keep their raw
    // form and are decoded again on every read.
    if (o instanceof ImmutableBytes) {
      ImmutableBytes bs = (ImmutableBytes) o;
      String v = bs.toUtf8String();
      // The validity check reads the backing array directly, so the ImmutableBytes must be a
      // LiteralByteArray or this cast throws.
      LiteralByteArray byteString = (LiteralByteArray) bs;
      if (Utf8Util.PROCESSOR.isValidUtf8(byteString.bytes, byteString.offset(), byteString.offset() + byteString.size())) {
        list.set(index, v);
      }
      return v;
    } else {
      // Any other entry is treated as a byte array and gets the same decode-and-cache step. The
      // cache write leaves modCount unchanged.
      byte[] ba = (byte[]) o;
      String v = ProtoInternal.toUtf8String(ba);
      if (ProtoInternal.isValidUtf8(ba)) {
        list.set(index, v);
      }
      return v;
    }
  }

  @Override
  public Object getRaw(int index) {
    return list.get(index);
  }

  @Override
  public ProtoList2 mutableCopy() {
    // Returns an UnmodifiableStringList wrapper while this list is mutable, and this list itself
    // once frozen.
    return isMutable ? new UnmodifiableStringList(this) : this;
  }

  @Override
  public List<?> asList() {
    // Read-only view of the raw stored forms, not decoded Strings. addAll relies on it to copy
    // another ProtoList2 without decoding.
    return Collections.unmodifiableList(list);
  }

  @Override
  public Object remove(int index) {
    ensureMutable();
    Object o = list.remove(index);
    modCount++;
    // The removed entry is returned decoded, with nothing cached since it has left the list.
    return getStringFrom(o);
  }

  @Override
  public Object set(int index, Object element) {
    String s = (String) element;
    ensureMutable();
    return getStringFrom(list.set(index, s));
  }

  @Override
  public int size() {
    return list.size();
  }

  @Override
  public boolean addAll(int index, Collection c) {
    ensureMutable();
    // A ProtoList2 source is unwrapped to its raw list, so byte entries are copied as bytes.
    // modCount is bumped even when nothing was added.
    if (c instanceof ProtoList2) {
      c = ((ProtoList2) c).asList();
    }
    boolean ret = list.addAll(index, c);
    modCount++;
    return ret;
  }
}
