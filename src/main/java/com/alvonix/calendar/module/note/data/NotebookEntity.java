/*
 * Groups a notebook with a list of notes and a separate note count; the count is set on its own
 * and not derived from the list.
 */
package com.alvonix.calendar.module.note.data;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes mNotebook and mNotes too, so their runtime objects must also be
 * serializable.
 */
public class NotebookEntity implements Serializable {
    private Notebook mNotebook;
    private List<Note> mNotes;
    private int mNotesSize;

    public Notebook getNotebook() {
        return mNotebook;
    }

    public void setNotebook(Notebook notebook) {
        mNotebook = notebook;
    }

    public List<Note> getNotes() {
        return mNotes;
    }

    public void setNotes(List<Note> notes) {
        mNotes = notes;
    }

    public int getNotesSize() {
        return mNotesSize;
    }

    public void setNotesSize(int size) {
        this.mNotesSize = size;
    }
}
