/*
 * A database row pairing an event's JSON text with a request id under a long id, stored through
 * DataSupport; the three constants give the column names for queries.
 */
package com.android.newsflow.data.datasupport;

import com.android.utility.litepal.crud.DataSupport;

public class FeedbackEventTable extends DataSupport {

    public static final String TABLE_NAME = "feedbackeventtable";

    public static final String ID = "id";

    public static final String EVENT_JSON = "event_json";

    public static final String REQUEST_ID = "request_id";

    /**
     * A long starting at 0, while both String fields start as null.
     */
    private long id;

    private String event_json;

    private String request_id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEvent_json() {
        return event_json;
    }

    public void setEvent_json(String event_json) {
        this.event_json = event_json;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }
}
