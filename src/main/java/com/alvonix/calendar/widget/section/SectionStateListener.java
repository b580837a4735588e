/*
 * Declares one callback, detached(), for implementers to receive detach notices.
 */
package com.alvonix.calendar.widget.section;

public interface SectionStateListener {

    void detached();

}
