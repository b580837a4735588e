/*
 * Lets the owner of a section stop, through cancelRequest, the requests that section started.
 */
package com.alvonix.calendar.widget.section;

/**
 * A section that starts requests of its own, to be stopped with its fragment.
 */
public interface SectionLifecycle {

    void cancelRequest();
}
