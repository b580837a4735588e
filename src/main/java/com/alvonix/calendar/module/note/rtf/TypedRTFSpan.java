/*
 * Marker for inline RTF spans; it declares no members of its own.
 */
package com.alvonix.calendar.module.note.rtf;

public interface TypedRTFSpan extends RTFInlineSpan {
}
