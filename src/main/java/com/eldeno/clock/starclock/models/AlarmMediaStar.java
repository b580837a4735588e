/*
 * LitePal-persisted record that links one Alarm to one StarMedia; it has no accessors.
 */
package com.eldeno.clock.starclock.models;

import org.litepal.crud.LitePalSupport;

public class AlarmMediaStar extends LitePalSupport {


    private Alarm AlarmInstance;

    private StarMedia StarMediaInstance;

}
