/*
 * Holds one lazily created instance with the ringtone list; refresh replaces that list with every
 * RingtoneMedia row LitePal finds.
 */
package com.eldeno.clock.starclock.data;

import com.eldeno.clock.starclock.models.RingtoneMedia;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/**
 * The ringtones saved on the device, reloaded after one is deleted.
 */
public class RingtoneRepository {
    private static RingtoneRepository sInstance;

    /**
     * Stays empty until refresh is first called.
     */
    private List<RingtoneMedia> ringtones = new ArrayList<>();

    /**
     * Synchronized, so two threads asking at the same time get the same instance.
     */
    public static synchronized RingtoneRepository getInstance() {
        if (sInstance == null) {
            sInstance = new RingtoneRepository();
        }
        return sInstance;
    }

    public void refresh() {
        ringtones = LitePal.findAll(RingtoneMedia.class);
    }
}
