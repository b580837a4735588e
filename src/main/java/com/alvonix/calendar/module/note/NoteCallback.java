/*
 * Callbacks through which note list code reports a count or asks for a refresh.
 */
package com.alvonix.calendar.module.note;

/**
 * Lets a list section ask its host to rebind: one row after a selection moved, or all of them.
 */
public interface NoteCallback {

    void onCountChanged(int count);

    void onRefresh();
}
