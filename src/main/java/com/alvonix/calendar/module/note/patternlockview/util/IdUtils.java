/*
 * Hands out ints from one shared AtomicInteger starting at 1, so concurrent callers never get the
 * same value until the counter wraps past Integer.MAX_VALUE.
 */
package com.alvonix.calendar.module.note.patternlockview.util;

import java.util.concurrent.atomic.AtomicInteger;

public class IdUtils {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    /**
     * A new id on each call, for notifications that must not replace each other.
     */
    public static int nextId() {
        return NEXT_ID.getAndIncrement();
    }
}
