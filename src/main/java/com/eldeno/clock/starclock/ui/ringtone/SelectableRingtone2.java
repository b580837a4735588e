/*
 * Pairs a stored RingtoneMedia with a selected flag for the SelectableRingtone interface.
 */
package com.eldeno.clock.starclock.ui.ringtone;

import com.eldeno.clock.starclock.models.RingtoneMedia;

public class SelectableRingtone2 implements SelectableRingtone {

    private RingtoneMedia media;
    /**
     * Starts false and changes only through setSelected.
     */
    private boolean selected;

    public RingtoneMedia getMedia() {
        return media;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public String getUri() {
        return media.getUri().toString();
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
