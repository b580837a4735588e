/*
 * Checked exception type with no added fields, constructors or message.
 */
package com.alvonix.calendar.module.note.data;

public class NoteDataException extends Exception {
}
