package com.qualezo.lib;

import java.util.Observable;

/**
 * An observable that tells its observers every time notifyObservers is called: a change is marked
 * first, so no separate setChanged call is needed.
 */
public class ChangeNotifier extends Observable {

    @Override
    public void notifyObservers() {
        setChanged();
        super.notifyObservers();
    }

    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
