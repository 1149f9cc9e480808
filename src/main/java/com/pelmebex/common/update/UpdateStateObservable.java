package com.pelmebex.common.update;

import java.util.Observable;

/** Tells observers of the update download's state (1: a download was started). */
public class UpdateStateObservable extends Observable {
    private static final UpdateStateObservable INSTANCE = new UpdateStateObservable();

    public static UpdateStateObservable getInstance() {
        return INSTANCE;
    }

    public void updateChangeState(int state) {
        setChanged();
        notifyObservers(state);
    }
}
