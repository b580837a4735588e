package com.alvonix.topicpk.model;

import java.io.Serializable;

/**
 * Answer of the home topics query: errno 10000 with the topics in data.
 */
public class HomeTopicModel<T> implements Serializable {
    /**
     * A Gson-filled envelope from the home query, in which data is a list of HomeTopicData.
     */
    public int errno;
    public String errmsg;
    public T data;
    public long current_time;
    public int total_amount;

}
