package com.alvonix.topicpk.model;

import java.io.Serializable;

/**
 * Answer of a bet: errno 10000 when the coins were placed, 14912 when the token has expired.
 */
public class TopicBetModel implements Serializable {
    /**
     * Gson fills it from the bet POST; only a code and a message come back.
     */
    public int errno;
    public String errmsg;
}
