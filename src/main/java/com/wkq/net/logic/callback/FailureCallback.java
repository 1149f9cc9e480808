/*
 * Receives a failed request's state code and message, set on an Event.
 */
package com.wkq.net.logic.callback;

public interface FailureCallback {
    void onFailure(int state, String message);
}
