/*
 * Gson target wrapping one payload of type T; only data has a getter.
 */
package com.eldeno.clock.starclock.http.model;

/**
 * An answer of the calendar's server: a status code, a message and the payload.
 */
public class Result<T> {
    private int code;
    private String msg;
    private T data;

    public T getData() {
        return data;
    }
}
