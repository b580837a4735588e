/*
 * Mirrors notes into the calendar's Event store. syncNoteToEvent reads a note by id and hands it
 * to saveNoteEvent, which updates the matching event or creates one. A note that may not have an
 * event, or an id with no note row, goes to deleteNoteEvent instead. Events are matched to notes
 * only by scanning every type-10 event for the follow id.
 */
package com.alvonix.calendar.module.note;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.Html;
import android.text.TextUtils;

import com.alvonix.calendar.App;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.module.note.data.Note;
import com.alvonix.calendar.module.note.data.NoteContract;

import java.util.Date;
import java.util.List;

/**
 * Keeps one calendar Event of type 10 per note, with the note id as its follow id, so notes show
 * up in the calendar and open from there. Default notes, encrypted notes and deleted notes have
 * no event.
 */
public class NoteEventSync {

    /**
     * Event type that marks calendar events belonging to notes; every lookup here filters on it.
     */
    public static final int EVENT_TYPE_NOTE = 10;

    /**
     * Reads the note row and writes its event, or drops the event when the note may not have one.
     */
    public void syncNoteToEvent(long noteId) {
        Note note = null;
        Cursor cursor = App.appContext.getContentResolver().query(NoteContract.URI_NOTES, null,
                BaseColumns._ID + " = ?", new String[]{String.valueOf(noteId)}, null);
        // A missing row and a null cursor both leave note null, which removes any event left for
        // that id.
        if (cursor != null) {
            if (cursor.moveToNext()) {
                note = new Note(cursor);
            }
            cursor.close();
        }
        if (note == null) {
            deleteNoteEvent(noteId);
            return;
        }
        saveNoteEvent(note);
    }

    public void saveNoteEvent(Note note) {
        if (note.getDefaultNote() == 1 || note.getEncrypt() == 1 || note.getStatus() == -1) {
            deleteNoteEvent(note.getId());
            return;
        }
        Event event = findNoteEvent(note.getId());
        // Type, follow id and alarm setting are set only when the event is created. An existing
        // event keeps its own alarm setting and only gets its title, time and account refreshed.
        if (event == null) {
            event = new Event();
            event.setEventType(EVENT_TYPE_NOTE);
            event.setFollowId(note.getId());
            event.setAlarmDefType(0);
        }
        event.setTitle(toTitle(note.getNote()));
        // A note time of 0 or less falls back to the add time.
        long time = note.getNoteTime() > 0 ? note.getNoteTime() : note.getAddTime();
        event.setStartTime(new Date(time));
        // An empty uid leaves the event's current account unchanged.
        if (!TextUtils.isEmpty(note.getUid())) {
            event.setAccountName(note.getUid());
        }
        EventDao.save(event);
    }

    public void deleteNoteEvent(long noteId) {
        List<Event> events = EventDao.queryByType(EVENT_TYPE_NOTE);
        // Removes every matching event, so all duplicate events for one note are deleted.
        for (Event event : events) {
            if (event.getFollowId() == noteId) {
                EventDao.delete(event);
            }
        }
    }

    public void deleteNoteEvents(List<Note> notes) {
        for (Note note : notes) {
            deleteNoteEvent(note.getId());
        }
    }

    /**
     * After a login, the note events made while signed out belong to the new account.
     */
    public void assignAccountToEvents(String uid) {
        // Every note event is reassigned, whatever account it had before.
        List<Event> events = EventDao.queryByType(EVENT_TYPE_NOTE);
        for (Event event : events) {
            event.setAccountName(uid);
            EventDao.save(event);
        }
    }

    private Event findNoteEvent(long noteId) {
        List<Event> events = EventDao.queryByType(EVENT_TYPE_NOTE);
        for (Event event : events) {
            if (event.getFollowId() == noteId) {
                return event;
            }
        }
        return null;
    }

    /**
     * The first non-empty line of the note's text, without its markup.
     */
    private static String toTitle(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        // fromHtml strips the markup, and the trim means the text never starts with a newline. So
        // "Buy milk\nEggs" yields "Buy milk", and text with no newline is returned whole.
        String text = Html.fromHtml(html).toString().trim();
        int lineEnd = text.indexOf('\n');
        return lineEnd > 0 ? text.substring(0, lineEnd).trim() : text;
    }
}
