/*
 * Sorts ringtones into subscribed, recommended and selected lists.
 */
package com.eldeno.clock.starclock.http.model;

import java.util.List;

public class RingtoneClassify {

    public List<Ringtone> subscribed;
    public List<Ringtone> recommend;
    public List<Ringtone> selected;

}
