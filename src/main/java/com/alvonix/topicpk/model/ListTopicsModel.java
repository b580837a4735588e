package com.alvonix.topicpk.model;

import java.io.Serializable;

/**
 * Answer of one page of topics: errno 10000 with the topics in data, and the coins the user has left.
 */
public class ListTopicsModel<T> implements Serializable {
    /**
     * Gson fills this envelope. cur_page and total_page let a caller tell whether getListTopics
     * has another page to fetch.
     */
    public int errno;
    public String errmsg;
    public T data;
    public int cur_page;
    public int total_page;
    public long current_time;
    public int last_coin;
}
