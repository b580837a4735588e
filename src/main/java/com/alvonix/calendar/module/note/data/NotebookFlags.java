/*
 * Holds two mutable boolean flags for a notebook, selected and pinned, set together by the
 * constructor and changed one at a time through plain setters.
 */
package com.alvonix.calendar.module.note.data;

public class NotebookFlags {
    private boolean selected, pinned;

    public NotebookFlags(boolean selected, boolean pinned) {
        this.selected = selected;
        this.pinned = pinned;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }
}
