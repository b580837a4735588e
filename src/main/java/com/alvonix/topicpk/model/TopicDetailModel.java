package com.alvonix.topicpk.model;

import java.io.Serializable;

/**
 * Answer of a topic's detail (or of the guess-the-market entry): errno 10000 with it in data; 14912 is an expired token.
 */
public class TopicDetailModel<T> implements Serializable {
    /**
     * The type argument T is set per endpoint by TopicPkApi, so this one class parses both detail
     * answers.
     */
    public int errno;
    public String errmsg;
    public T data;
    public int last_coin;

}
