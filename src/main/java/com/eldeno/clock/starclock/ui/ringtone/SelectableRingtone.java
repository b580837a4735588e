package com.eldeno.clock.starclock.ui.ringtone;

/**
 * Defines items which can be both recognized and selected.
 */
public interface SelectableRingtone {
    /**
     * Returns an Uri for the item
     */
    String getUri();

    /**
     * Receives a cue to mark the item as "selected" or remove the "selected" mark.
     */
    void setSelected(boolean isSelected);
}
