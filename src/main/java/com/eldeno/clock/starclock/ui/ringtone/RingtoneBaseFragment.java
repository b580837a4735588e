/*
 * A base for the ringtone pages that keeps the chosen ringtone as the inherited player position
 * and passes the player's volume show and hide callbacks on to the page's own panel hooks.
 * Subclasses override the empty hooks; the base itself only stops playback when the page is hidden
 * and never takes a volume key.
 */
package com.eldeno.clock.starclock.ui.ringtone;

import android.view.View;

/**
 * A page of the ringtone screen. RingtoneActivity tells the page when it is shown or left
 * (onPageResume, onPageHidden) and hands it the volume keys (adjustVolume); the page shows its
 * volume panel in showVolumeControl and hides it in hideVolumeControl, which the list's
 * onVolumeShow and onVolumeHide lead to. The chosen ringtone's id is the player's position.
 *
 * @param <T> the page's scrolling view
 */
public class RingtoneBaseFragment<T extends View> extends RingtonePlayerFragment {

    /**
     * The ring id and the player position are the same number, so a value set here is what
     * getRingId returns.
     */
    public void setRingId(int ringId) {
        setPosition(ringId);
    }

    public int getRingId() {
        return getPosition();
    }

    public void onPageResume() {
    }

    /**
     * Leaving the page stops its preview.
     */
    public void onPageHidden() {
        stopPlayback();
    }

    public void showVolumeControl() {
    }

    public void hideVolumeControl() {
    }

    @Override
    public void onVolumeShow() {
        // The parent's handling runs before the page's panel hook, and the hide path below keeps
        // the same order.
        super.onVolumeShow();
        showVolumeControl();
    }

    @Override
    public void onVolumeHide() {
        super.onVolumeHide();
        hideVolumeControl();
    }

    /**
     * @return true when the page used the volume key (its volume panel is shown)
     */
    public boolean adjustVolume(int delta) {
        // The base page has no volume panel, so it never takes the key.
        return false;
    }

    protected void onBackPressed2() {
    }

    /**
     * Makes media, found at the given resource position, the page's chosen ringtone.
     */
    public void onMediaSelected(int resId, LeMediasCollection media) {
        // Both values go into fields inherited from RingtonePlayerFragment, replacing any earlier
        // choice.
        this.resId = resId;
        this.mediaCollection = media;
    }
}
