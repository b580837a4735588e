/*
 * Unchecked exception for tracker failures, so callers need not declare it; the second constructor
 * keeps the underlying cause.
 */
package com.letv.tracker.error;

/**
 * A failure of the tracker: a message that can't be built, saved or sent.
 */
public class TrackerException extends RuntimeException {
    public TrackerException(String message) {
        super(message);
    }

    public TrackerException(String message, Throwable cause) {
        super(message, cause);
    }
}
