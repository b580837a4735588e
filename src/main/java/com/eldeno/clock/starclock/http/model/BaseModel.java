/*
 * Gson target for list answers; only the items can be read, since code and msg are filled but have
 * no getter.
 */
package com.eldeno.clock.starclock.http.model;

import java.util.List;

/**
 * A list answer of the star clock's server: a status code, a message and the items.
 */
public class BaseModel<T> {
    private int code;
    private String msg;
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
