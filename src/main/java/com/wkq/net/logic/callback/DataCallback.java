/*
 * Delivers an action's typed result, or a failure state code and message.
 */
package com.wkq.net.logic.callback;

public interface DataCallback<T> {
    void onSuccess(T t);

    void onFailure(int state, String message);
}
