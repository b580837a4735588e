/*
 * Base for the reminder detail screens. It holds the Event being shown and turns stored index
 * values into display text from string-array resources. Subclasses get the event through setEvent
 * before being shown and read it back with getEvent. The three text helpers give an empty string,
 * not an exception, for an index past the array end.
 */
package com.alvonix.calendar.module.remind.details;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.util.RemindTextFormat;
import com.alvonix.calendar.module.base.VLazyFragment;

public abstract class DetailsFragment extends VLazyFragment {
    /**
     * Starts as a fresh Event, so getEvent returns a usable object even if setEvent is never
     * called.
     */
    private Event event = new Event();

    protected void setEvent(Event event) {
        this.event = event;
    }

    protected Event getEvent() {
        return event;
    }

    /**
     * Maps a repeat index straight into the repeat_key array; an index at or past its length gives
     * an empty string.
     */
    protected String getRepeatText(int relativePosition) {
        String[] repeatStrings = getContext().getResources().getStringArray(R.array.repeat_key);
        if(relativePosition >= repeatStrings.length) {
            return "";
        }
        return repeatStrings[relativePosition];
    }

    protected String getAlarmText(int relativePosition) {
        String[] alarmStrings = getContext().getResources().getStringArray(R.array.alarm_key);
        // Position 19 on a type 8 event does not read the array. The event's own custom minutes
        // are formatted instead, so that slot needs no array entry.
        if(relativePosition == 19 && event.getEventType() == 8) {
            return RemindTextFormat.formatRemindTime(event.getCustomMinutes());
        }
        return relativePosition >= alarmStrings.length || relativePosition < 0 ? "" : alarmStrings[relativePosition];
    }

    protected String getAllDayAlarmText(int relativePosition) {
        String[] alarmStrings = getContext().getResources().getStringArray(R.array.all_day_alarm_value);
        String result;
        // For a type 8 event at position 19, the custom minutes pick an entry. For example, 900
        // maps to slot 2 and returns alarmStrings[2], and the other three listed values map to
        // slots 1, 3 and 4. A value of 0, or any unlisted value, is formatted by formatRemindText
        // instead.
        if(relativePosition == 19 && event.getEventType() == 8) {
            int customMinutes = event.getCustomMinutes();
            int indexOfCustomMinute = -1;
            switch (customMinutes) {
                case 0:
                    indexOfCustomMinute = -1;
                    break;
                case -540:
                    indexOfCustomMinute = 1;
                    break;
                case 900:
                    indexOfCustomMinute = 2;
                    break;
                case 2340:
                    indexOfCustomMinute = 3;
                    break;
                case 9540:
                    indexOfCustomMinute = 4;
                    break;
            }
            if(customMinutes == 0 || indexOfCustomMinute == -1) {
                result = RemindTextFormat.formatRemindText(customMinutes, true);
            } else {
                result = alarmStrings[indexOfCustomMinute];
            }
        } else {
            result = relativePosition >= alarmStrings.length || relativePosition < 0 ? "" : alarmStrings[relativePosition];
        }
        return result;
    }
}
