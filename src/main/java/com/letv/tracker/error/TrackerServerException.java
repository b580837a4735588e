/*
 * Thrown by MessageSender when the server answers with any code other than 200.
 */
package com.letv.tracker.error;

/**
 * The report server was reached but refused a message.
 */
public class TrackerServerException extends TrackerException {
    public TrackerServerException(String message) {
        super(message);
    }
}
