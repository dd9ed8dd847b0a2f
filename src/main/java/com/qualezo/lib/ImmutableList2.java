/*
 * The base for read-only, random-access lists. A subclass supplies size() and get(i), and this
 * class builds search, equality, hashing, sub-lists and iterators from them. Every mutator throws
 * UnsupportedOperationException. The factories return the shared empty instance or an
 * ArrayImmutableList. The fixed-arity of() methods reject null elements, while copyOf does not
 * check for nulls. Empty lists hand out one shared iterator instead of creating a new one each
 * time.
 */
package com.qualezo.lib;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class ImmutableList2<E> extends ImmutableCollectionBase<E> implements List<E>, RandomAccess {
   /**
    * A zero-length array returns the shared empty list. Any other array goes to ArrayImmutableList
    * with its own length and no null check.
    */
   public static <E> ImmutableList2<E> copyOf(Object[] objArr) {
      switch(objArr.length) {
      case 0:
         return empty();
      default:
         return new ArrayImmutableList(objArr, objArr.length);
      }
   }
   
   /**
    * Returned by listIterator and iteratorImpl for every empty list, so no iterator is allocated
    * in that case.
    */
   public static final ReadOnlyListIterator<Object> EMPTY_ITERATOR = new IndexedListIterator(ArrayImmutableList.EMPTY, 0);

   public static <E> ImmutableList2<E> of(E e1, E e2, E e3) {
      Object[] contents = new Object[]{e1, e2, e3};
      for(int i = 0; i < 3; ++i) {
         // The message names the first null position: of("a", null, "c") throws
         // NullPointerException("at index 1").
         if(contents[i] == null) {
            throw new NullPointerException("at index " + i);
         }
      }
      return new ArrayImmutableList(contents, 3);
   }

   public static <E> ImmutableList2<E> empty() {
      return (ImmutableList2<E>) ArrayImmutableList.EMPTY;
   }

   public static <E> ImmutableList2<E> of(E e1, E e2, E e3, E e4, E e5) {
      Object[] contents = new Object[]{e1, e2, e3, e4, e5};
      for(int i = 0; i < 5; ++i) {
         if(contents[i] == null) {
            throw new NullPointerException("at index " + i);
         }
      }
      return new ArrayImmutableList(contents, 5);
   }

   @Override
   @Deprecated
   public final boolean addAll(int index, Collection<? extends E> newElements) {
      throw new UnsupportedOperationException();
   }

   @Override
   public int copyIntoArray(Object[] target, int offset) {
      // Writes the elements at offset through offset+size-1 and returns the next free index.
      // Copying 3 elements at offset 2 fills slots 2 to 4 and returns 5; the target must already
      // be large enough.
      int size = this.size();

      for(int i = 0; i < size; ++i) {
         target[i + offset] = this.get(i);
      }

      return offset + size;
   }

   @Override
   public boolean contains(Object object) {
      // Since indexOf rejects null, contains(null) is always false.
      return this.indexOf(object) >= 0;
   }

   @Override
   public Iterator iterator() {
      return this.iteratorImpl();
   }

   @Override
   @Deprecated
   public final void add(int index, E element) {
      throw new UnsupportedOperationException();
   }

   @Override
   public boolean equals(Object object) {
      if(object == this) {
         return true;
      } else if(!(object instanceof List)) {
         return false;
      } else {
         List<?> that = (List)object;
         int size = this.size();
         if(size != that.size()) {
            return false;
         } else if(that instanceof RandomAccess) {
            for(int i = 0; i < size; ++i) {
               if(!(Checks.equal(this.get(i), that.get(i)))) {
                  return false;
               }
            }

            return true;
         } else {
            Iterator<?> iterator = that.iterator();
            for(int i = 0; i < size; ++i) {
               if(!iterator.hasNext() || !(Checks.equal(this.get(i), iterator.next()))) {
                  return false;
               }
            }

            // After size elements the other iterator must be exhausted. This catches a list whose
            // iteration yields more elements than its size() reports.
            return !iterator.hasNext();
         }
      }
   }

   @Override
   public int indexOf(Object object) {
      // Null is never found, which matches the of() factories refusing null elements.
      if(object == null) {
         return -1;
      }
      int size = this.size();
      for(int i = 0; i < size; ++i) {
         if(object.equals(this.get(i))) {
            return i;
         }
      }
      return -1;
   }

   @Override
   public int hashCode() {
      int size = this.size();
      int hashCode = 1;

      for(int i = 0; i < size; ++i) {
         // Uses the standard List.hashCode formula, so lists with equal elements hash alike across
         // implementations; the double bitwise NOT leaves the value unchanged, and int overflow
         // wraps. For ["a"]: 31*1 + 97 = 128.
         hashCode = ~~(31 * hashCode + this.get(i).hashCode());
      }

      return hashCode;
   }

   @Override
   public ImmutableList2<E> subList(int fromIndex, int toIndex) {
      return this.subListRange(fromIndex, toIndex);
   }

   @Deprecated
   public final E remove(int index) {
      throw new UnsupportedOperationException();
   }

   @Deprecated
   public final E set(int index, E element) {
      throw new UnsupportedOperationException();
   }

   @Override
   public int lastIndexOf(Object object) {
      if(object == null) {
         return -1;
      }
      // Scans from the end, so the highest matching index is returned.
      for(int i = this.size() - 1; i >= 0; --i) {
         if(object.equals(this.get(i))) {
            return i;
         }
      }
      return -1;
   }

   public ImmutableList2<E> subListRange(int fromIndex, int toIndex) {
      // Requires 0 <= fromIndex <= toIndex <= size. The full range returns this list and an empty
      // range returns the shared empty list. Anything else is a SubList view; on a 5-element list,
      // subList(1, 4) becomes SubList(this, 1, 3).
      Checks.checkPositionIndexes(fromIndex, toIndex, this.size());
      int length = toIndex - fromIndex;
      return (ImmutableList2)(length == this.size()?this:(length == 0?(ImmutableList2)empty():new SubList(this, fromIndex, length)));
   }

   @Override
   public ListIterator<E> listIterator(int index) {
      // The index may equal size(), which places the cursor after the last element.
      Checks.checkPositionIndex(index, this.size());
      // An empty list passes the check only with index 0, and then gets the shared empty iterator.
      return (ListIterator)(this.isEmpty()?(ReadOnlyListIterator) EMPTY_ITERATOR:new IndexedListIterator(this, index));
   }

   public final BaseIterator2<E> iteratorImpl() {
      Checks.checkPositionIndex(0, this.size());
      return (BaseIterator2)(this.isEmpty()?(ReadOnlyListIterator) EMPTY_ITERATOR:new IndexedListIterator(this, 0));
   }

   @Override
   public ListIterator<E> listIterator() {
      return (ListIterator)this.iteratorImpl();
   }
}
