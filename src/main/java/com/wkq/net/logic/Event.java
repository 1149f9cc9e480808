/*
 * Runs one request, built from a parameter and an action, and routes its result to optional
 * success and failure callbacks. start() hands the data and a forwarding DataCallback to the
 * action and keeps the Disposable it returns, which cencel() disposes. The forwarding callback
 * reads the callback fields only when a result arrives, so the setters still take effect after
 * start().
 */
package com.wkq.net.logic;

import com.wkq.net.logic.callback.DataCallback;
import com.wkq.net.logic.callback.FailureCallback;
import com.wkq.net.logic.callback.SuccessCallback;

import io.reactivex.disposables.Disposable;

/**
 * One request with its callbacks: start() runs the action, cencel() drops its answer.
 */
public class Event<T> {
    private final Object data;
    private final Logic.Action<Object, T> action;
    private FailureCallback failureCallback;
    private SuccessCallback<T> successCallback;
    private Disposable disposable;

    @SuppressWarnings("unchecked")
    <P> Event(P data, Logic.Action<? super P, T> action) {
        this.data = data;
        // The unchecked cast holds because action is only ever called with data, which is a P.
        this.action = (Logic.Action<Object, T>) action;
    }

    public Event<T> setFailureCallback(FailureCallback failureCallback) {
        this.failureCallback = failureCallback;
        return this;
    }

    public Event<T> setSuccessCallback(SuccessCallback<T> successCallback) {
        this.successCallback = successCallback;
        return this;
    }

    public Event<T> start() {
        // An Event holds a single Disposable, so the earlier run is disposed before its handle is
        // overwritten.
        cencel();
        disposable = action.action(data, new DataCallback<T>() {
            @Override
            public void onSuccess(T t) {
                if (successCallback != null) successCallback.onSuccess(t);
            }

            @Override
            public void onFailure(int state, String message) {
                if (failureCallback != null) failureCallback.onFailure(state, message);
            }
        });
        return this;
    }

    public void cencel() {
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }
}
