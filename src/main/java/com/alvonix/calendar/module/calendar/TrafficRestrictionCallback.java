/*
 * Listener that is told either the loaded traffic restriction or that none applies.
 */
package com.alvonix.calendar.module.calendar;

import com.alvonix.calendar.bean.TrafficRestriction;

public interface TrafficRestrictionCallback {
    void onRestrictionLoaded(TrafficRestriction tr);
    void onNoRestriction();
}
