/*
 * Contract for paragraph-level spans: one method that gives the numeric type id.
 */
package com.alvonix.calendar.module.note.rtf;

/**
 * A paragraph style of the rich-text editor (title, list, alignment, indent). getType is the id it
 * is stored under (see RtfSpanUtils.createSpanByType).
 */
public interface RTFBlockSpan {

    int getType();
}
