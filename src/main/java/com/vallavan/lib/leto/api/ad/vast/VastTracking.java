package com.vallavan.lib.leto.api.ad.vast;

/**
 * One Tracking element: the event ("start", "midpoint", "complete", ...) and the url to call.
 */
public class VastTracking {
    private String event;
    private String offset;
    public String url;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
