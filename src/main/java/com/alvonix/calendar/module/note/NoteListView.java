/*
 * Declares the callbacks a note list makes to its host. The host implements them, and the list
 * calls them as the user opens, selects, moves or deletes notes or when the number of notes
 * changes.
 */
package com.alvonix.calendar.module.note;

import com.alvonix.calendar.module.note.data.Note;
import com.alvonix.calendar.module.note.data.Notebook;

import java.util.List;

/**
 * The actions a note list hands to whoever runs them: opening a note, selection changes and the
 * multi-select operations.
 */
public interface NoteListView {

    void onRefresh();

    void setNotesSelected(List<Note> notesToStar, boolean star);

    void setNotesStarred(List<Note> notesToLock, boolean lock);

    void moveNotesToNotebook(List<Note> notesToMove, Notebook notebook);

    void openNote(Note note);

    void deleteNotes(List<Note> noteList);

    void onNoteCountChanged(int count);
}
