/*
 * Callbacks a presenter receives when its host detaches, pauses or resumes.
 */
package com.alvonix.calendar.module.calendar;

public interface PresenterLifecycle {
    void onDetach();

    void onPause();

    void onResume();
}
