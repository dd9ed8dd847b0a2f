/*
 * List over a backing List. add, set and remove first call ensureMutable and then bump modCount,
 * while get and size read straight through. EMPTY is a shared instance marked not mutable, so any
 * change to it goes through that guard.
 */
package com.qualezo.lib;

import java.util.ArrayList;
import java.util.List;

public final class ImmutableList<E> extends AbstractGuardedList<E>
{
    public static final ImmutableList<Object> EMPTY;

    static {
        EMPTY = new ImmutableList<Object>();
        ImmutableList.EMPTY.mutable = false;
    }
    
	public ListSupport.CopyableList copyToBuilder(final int capacity) {
        // The capacity must hold every current element, or IllegalArgumentException is thrown. The
        // copy is a new ArrayList, so changes to it leave this list untouched.
        if (capacity < this.list.size()) {
            throw new IllegalArgumentException();
        }
        final List<E> newList = new ArrayList<E>(capacity);
        newList.addAll(this.list);
        return new ImmutableList<E>(newList);
    }
    
    public final List<E> list;

    public ImmutableList() {
        // Starts with room for 10 elements.
        this.list = new ArrayList<E>((int)(1 * 10.0f));
    }

    public ImmutableList(final List<E> list) {
        this.list = list;
    }

    @Override
	public void add(final int index, final E element) {
        this.ensureMutable();
        this.list.add(index, element);
        ++this.modCount;
    }

    @Override
	public E get(final int index) {
        return this.list.get(index);
    }

    @Override
	public E remove(final int index) {
        this.ensureMutable();
        final E previous = this.list.remove(index);
        ++this.modCount;
        return previous;
    }

    @Override
	public E set(final int index, final E element) {
        this.ensureMutable();
        final E previous = this.list.set(index, element);
        ++this.modCount;
        return previous;
    }

    @Override
	public int size() {
        return this.list.size();
    }
}
