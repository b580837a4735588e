/*
 * Checked exception carrying no message or fields, only its type.
 */
package com.alvonix.calendar.module.note.data;

public class NotebookLoadDataException extends Exception {
}
