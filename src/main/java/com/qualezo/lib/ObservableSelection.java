/*
 * Declares a selection of Contact entries that observers can watch, with methods to add, test and
 * remove entries and observers.
 */
package com.qualezo.lib;

import java.util.Collection;
import java.util.Observer;

public interface ObservableSelection
{
    void addObserver(Observer observer);

    void addEntry(boolean selected, Contact entry);

    boolean addEntryIfAbsent(Contact entry);

    boolean containsAll(Collection<Contact> contacts);

    void removeObserver(Observer observer);

    boolean removeEntry(Contact entry);
}
