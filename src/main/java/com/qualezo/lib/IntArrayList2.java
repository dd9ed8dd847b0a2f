/*
 * A growable list of primitive ints that also acts as a java.util List of Integer, boxing on get,
 * set and remove and unboxing on add. Elements live in elements[0..count); the array may be longer
 * than count, and inserts either shift in place or copy into a larger array. Structural changes
 * call ensureMutable first and bump modCount afterwards, while set replaces a value without
 * touching modCount. addAll and equals have fast paths when the other side is also an
 * IntArrayList2; any other collection falls back to the base class.
 */
package com.qualezo.lib;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

public final class IntArrayList2 extends MutableListBase implements SliceableList, RandomAccess {
   /**
    * Backing storage; only indices below count hold elements, and the slots past count are spare
    * capacity.
    */
   public int[] elements;
   public int count;
   static {
      new IntArrayList2(new int[10], 0).isMutable = false;
   }

   public IntArrayList2() {
      // Starts with capacity 10 and no elements.
      this(new int[10], 0);
   }

   public IntArrayList2(int[] elements, int count) {
      this.elements = elements;
      this.count = count;
   }

   public final int getInt(int index) {
      this.checkIndex(index);
      return this.elements[index];
   }

   public final void checkIndex(int index) {
      // Read and write indices must lie in 0 through count-1; insert does its own check, which
      // also allows index == count.
      if(index < 0 || index >= this.count) {
         throw new IndexOutOfBoundsException(this.outOfBoundsMessage(index));
      }
   }

   public final String outOfBoundsMessage(int index) {
      return StringBuilders.concat(35, "Index:", index, ", Size:", this.count);
   }

   public final void insert(int index, int value) {
      this.ensureMutable();
      // Unlike checkIndex, this allows index == count, so a value can be appended at the end.
      if(index < 0 || index > this.count) {
         throw new IndexOutOfBoundsException(this.outOfBoundsMessage(index));
      } else {
         // There is spare capacity, so the tail [index, count) shifts one slot right in place.
         if(this.count < this.elements.length) {
            System.arraycopy(this.elements, index, this.elements, index + 1, this.count - index);
         } else {
            // The array is full, so the head and the tail are copied into a new, larger array with
            // slot index left free.
            int[] grown = new int[StringBuilders.mulDivAdd(this.count, 3, 2, 1)];
            System.arraycopy(this.elements, 0, grown, 0, index);
            System.arraycopy(this.elements, index, grown, index + 1, this.count - index);
            this.elements = grown;
         }

         this.elements[index] = value;
         ++this.count;
         ++this.modCount;
      }
   }

   public final void add(int index, Object value) {
      // Unboxes first, so a null value or a non-Integer value throws before the list changes.
      this.insert(index, ((Integer)value).intValue());
   }

   public final boolean addAll(Collection collection) {
      this.ensureMutable();
      ByteStrings.checkNotNull(collection);
      if(!(collection instanceof IntArrayList2)) {
         return super.addAll(collection);
      } else {
         IntArrayList2 other = (IntArrayList2)collection;
         // Adding an empty list changes nothing and returns false without bumping modCount.
         if(other.count == 0) {
            return false;
         } else if(Integer.MAX_VALUE - this.count < other.count) {
            throw new OutOfMemoryError();
         } else {
            int newCount = this.count + other.count;
            if(newCount > this.elements.length) {
               // Grows to exactly the needed size, with no extra headroom.
               this.elements = Arrays.copyOf(this.elements, newCount);
            }

            // Copies only the other list's live elements; the other list is unchanged.
            System.arraycopy(other.elements, 0, this.elements, this.count, other.count);
            this.count = newCount;
            ++this.modCount;
            return true;
         }
      }
   }

   public final SliceableList slice(int capacity) {
      // The capacity must hold every current element; the copy keeps count, and Arrays.copyOf pads
      // the slots beyond the old length with zeros.
      if(capacity < this.count) {
         throw new IllegalArgumentException();
      } else {
         return new IntArrayList2(Arrays.copyOf(this.elements, capacity), this.count);
      }
   }

   public final boolean equals(Object obj) {
      boolean result = true;
      if(this == obj) {
         return true;
      } else if(!(obj instanceof IntArrayList2)) {
         // Any other kind of object is compared by the base class.
         return super.equals(obj);
      } else {
         IntArrayList2 other = (IntArrayList2)obj;
         // Lists of different sizes are unequal; otherwise only the live elements are compared,
         // and spare capacity is ignored.
         if(this.count != other.count) {
            result = false;
         } else {
            int[] otherElements = other.elements;

            for(int i = 0; i < this.count; ++i) {
               if(this.elements[i] != otherElements[i]) {
                  return false;
               }
            }
         }

         return result;
      }
   }

   public final int hashCode() {
      int hash = 1;

      for(int i = 0; i < this.count; ++i) {
         // Follows the List.hashCode formula with each element's hash equal to its int value; for
         // example, [1, 2] gives 31*1+1 = 32, then 32*31+2 = 994.
         hash = hash * 31 + this.elements[i];
      }

      return hash;
   }

   public final Object remove(int index) {
      this.ensureMutable();
      this.checkIndex(index);
      int removed = this.elements[index];
      // Removing the last element needs no shift.
      if(index < this.count - 1) {
         System.arraycopy(this.elements, index + 1, this.elements, index, this.count - index - 1);
      }

      --this.count;
      ++this.modCount;
      return Integer.valueOf(removed);
   }

   public final boolean remove(Object obj) {
      this.ensureMutable();

      for(int i = 0; i < this.count; ++i) {
         // Removes only the first match. obj is compared against boxed Integers, so a Long never
         // matches, and a null obj throws NullPointerException when the list is not empty.
         if(obj.equals(Integer.valueOf(this.elements[i]))) {
            System.arraycopy(this.elements, i + 1, this.elements, i, this.count - i - 1);
            --this.count;
            ++this.modCount;
            return true;
         }
      }

      return false;
   }

   public final void removeRange(int fromIndex, int toIndex) {
      this.ensureMutable();
      // Callers must keep 0 <= fromIndex <= toIndex <= count; only the order of the two indices is
      // checked here.
      if(toIndex < fromIndex) {
         throw new IndexOutOfBoundsException("toIndex < fromIndex");
      } else {
         // Slides the tail that starts at toIndex down to fromIndex; for example, with count 6 and
         // range [1, 3), elements 3 to 5 move to slots 1 to 3 and count becomes 4.
         System.arraycopy(this.elements, toIndex, this.elements, fromIndex, this.count - toIndex);
         this.count -= toIndex - fromIndex;
         ++this.modCount;
      }
   }

   public final Object set(int index, Object value) {
      // Unboxes before the mutability and index checks, so a value of the wrong type fails first.
      int newValue = ((Integer)value).intValue();
      this.ensureMutable();
      this.checkIndex(index);
      int previous = this.elements[index];
      // Replacing a value is not a structural change, so modCount stays the same.
      this.elements[index] = newValue;
      return Integer.valueOf(previous);
   }

   public final Object get(int index) {
      this.checkIndex(index);
      return Integer.valueOf(this.elements[index]);
   }

   public final int size() {
      return this.count;
   }
}
