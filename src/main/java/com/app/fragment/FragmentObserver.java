/*
 * Observable that marks itself changed on every notify call, so registered observers are told each
 * time the adapter notifies.
 */
package com.app.fragment;

import java.util.Observable;
import java.util.Observer;

/**
 * Observable the pager adapter notifies so that its registered page fragments can refresh.
 * notifyObservers marks the state changed first, so every call reaches the observers.
 */
public class FragmentObserver extends Observable {

    @Override
    public void notifyObservers() {
        // Observable skips all observers unless the changed flag is set.
        setChanged();
        super.notifyObservers();
    }

    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
