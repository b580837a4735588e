/*
 * Callbacks through which ringtone list adapters report taps, delete requests, default selection
 * and volume panel show/hide to their host.
 */
package com.eldeno.clock.starclock.ui.ringtone;

import android.view.View;

public interface RingtoneActionListener<T extends LeMediasCollection>{
    void requestQuery(int index, T item);
    void onItemClicked(View v, int position, T item);
    void onSelectDefault(int ringId);
    void requestDelete(int ringId, RingtonePlayerFragment.DeleteListener listener);
    void onVolumeShow();
    void onVolumeHide();
}
