package com.alvonix.calendar.event;

/**
 * Posted when the lock of the notes changes: 1 locked, 2 unlocked by the pattern, 3 unlocked.
 */
public class LockChangeEvent {

    private int status;

    public LockChangeEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
