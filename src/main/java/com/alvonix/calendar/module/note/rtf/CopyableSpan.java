package com.alvonix.calendar.module.note.rtf;

public interface CopyableSpan {

    /**
     * full-width sample char used for width measurement
     */
    final static String measureSample = "\u56fd";

    /**
     * Returns a duplicate for copied text. The shown implementations return null when cloning
     * fails.
     */
    Object copy();
}
