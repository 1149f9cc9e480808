package com.wkq.net;

import java.io.Serializable;

/**
 * A server answer: data is the response body as text (or, for a saved file, its path).
 */
public class BaseInfo<T> implements Serializable {
    private T data;

    public BaseInfo(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
