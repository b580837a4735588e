/*
 * Runs a note text search and passes whatever list the repository returns to the activity's
 * setResults. A failed search calls onError, which does nothing, so the activity keeps what it
 * last showed.
 */
package com.alvonix.calendar.module.note.presenter;

import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.note.data.Note;
import com.alvonix.calendar.module.note.data.NoteRepository;
import com.alvonix.calendar.module.note.data.NoteCallbacks.ListCallback;
import com.alvonix.calendar.module.note.ui.SearchNoteActivity;

import java.util.List;

/**
 * Search results go to the view; an empty result leaves the previous list in place.
 */
public class SearchNotePresenter extends BasePresenter<SearchNoteActivity> {

    public void searchNotes(String queryText) {
        // A new NoteRepository is created on each search instead of being kept in a field.
        addDisposable(new NoteRepository()
                .searchNotes(queryText,
        new ListCallback<Note>() {
                    @Override
                    public void onSuccess(List<Note> list) {
                        getView().setResults(list);
                    }

                    @Override
                    public void onError() {

                    }
                }));
    }
}
