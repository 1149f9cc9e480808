package com.wkq.net.logic;

import com.wkq.net.logic.callback.DataCallback;

import io.reactivex.disposables.Disposable;

/**
 * Builds a request: Logic.create(params).action(action).event() gives the Event to start.
 */
public class Logic<P> {
    private final P data;

    private Logic(P data) {
        this.data = data;
    }

    public static <P> Logic<P> create(P data) {
        return new Logic<>(data);
    }

    public <R> Request<R> action(Action<? super P, R> action) {
        return new Request<>(new Event<>(data, action));
    }

    public static class Request<R> {
        private final Event<R> event;

        Request(Event<R> event) {
            this.event = event;
        }

        public Event<R> event() {
            return event;
        }
    }

    /**
     * Sends the request for data and reports to callback; returns the running request.
     */
    public abstract static class Action<P, R> {
        public abstract Disposable action(P data, DataCallback<R> callback);
    }
}
