/*
 * Empty marker interface with no members or behavior of its own.
 */
package com.alvonix.calendar.module.note.rtf;

public interface RtfBlockMarker {
}
