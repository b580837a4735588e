/*
 * Contract for character-level spans: one method that gives the numeric type id.
 */
package com.alvonix.calendar.module.note.rtf;

/**
 * A character style of the rich-text editor. getType is the id it is stored under (see
 * RtfSpanUtils.createSpanByType).
 */
public interface RTFInlineSpan {

    int getType();
}
