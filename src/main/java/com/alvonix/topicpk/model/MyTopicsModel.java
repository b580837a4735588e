package com.alvonix.topicpk.model;

import java.io.Serializable;

/**
 * Answer of the user's own guesses, one page of them in data.
 */
public class MyTopicsModel<T> implements Serializable {
    /**
     * Gson fills errno, errmsg and data. Unlike the list answer, it carries no page counters.
     */
    public int errno;
    public String errmsg;
    public T data;

}
