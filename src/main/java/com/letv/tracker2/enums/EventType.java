/*
 * Maps each built-in event to the id that is sent for it: the constant's name with its first
 * letter lower-cased and "agnes_" in front. isExsited lets callers tell a reserved id from their
 * own.
 */
package com.letv.tracker2.enums;

/**
 * Built-in events; the id is what is sent as the event id.
 */
public enum EventType {
    Add("agnes_add"),
    Click("agnes_click"),
    Close("agnes_close"),
    Delete("agnes_delete"),
    Download("agnes_download"),
    Expose("agnes_expose"),
    Glide("agnes_glide"),
    GoBack("agnes_goBack"),
    Jump("agnes_jump"),
    Open("agnes_open"),
    Play("agnes_play"),
    Popup("agnes_popup"),
    Refresh("agnes_refresh"),
    SearchResult("agnes_searchResult"),
    Send("agnes_send"),
    Set("agnes_set"),
    Share("agnes_share"),
    Switch("agnes_switch"),
    Upgrade("agnes_upgrade"),
    acEnd("agnes_acEnd"),
    acStart("agnes_acStart");

    private final String eventId;

    EventType(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    /** Whether some constant has this id, so that a caller's own id can't pass for it. */
    public static boolean isExsited(String eventId) {
        // A linear, exact and case-sensitive scan: "agnes_click" matches, while "agnes_Click" and
        // null do not.
        for (EventType value : values()) {
            if (value.eventId.equals(eventId)) {
                return true;
            }
        }
        return false;
    }
}
