/*
 * Receives a successful request's typed result, set on an Event.
 */
package com.wkq.net.logic.callback;

public interface SuccessCallback<T> {
    void onSuccess(T t);
}
