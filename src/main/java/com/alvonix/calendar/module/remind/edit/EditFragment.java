/*
 * Serves as the base for the event editors. It holds the Event being edited and declares save and
 * isTitleEmpty, which the activity calls. Helpers turn the stored repeat and alarm numbers into
 * display text from string arrays. Static helpers choose an editor subclass by event type, pass
 * the event as a serializable argument, and find an editor restored by the fragment manager.
 */
package com.alvonix.calendar.module.remind.edit;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.module.base.VLazyFragment;
import com.alvonix.calendar.util.RemindTextFormat;

import java.util.Calendar;

public abstract class EditFragment extends VLazyFragment {

    public static final String ARGS_KEY = "fragment_args";
    public static final String BIRTHDAY_KEY = "birthday";

    /**
     * Starts as a blank Event so getEvent has something to return before setEvent replaces it.
     */
    private Event event = new Event();

    protected void setEvent(Event event) {
        this.event = event;
    }

    protected Event getEvent() {
        return event;
    }

    public abstract void save(boolean isNew);

    public abstract Boolean isTitleEmpty();

    /**
     * Sets only the start time. The lunar flag and other fields are set by callers.
     */
    protected void applyStartTime(Calendar calendar){
        event.setStartTime(calendar.getTime());
    }

    /**
     * repeatType indexes repeat_key. A value at or past the array length gives an empty string.
     */
    protected String getRepeatText(int repeatType) {
        String[] repeatTypes = getContext().getResources().getStringArray(R.array.repeat_key);
        if (repeatType >= repeatTypes.length) {
            return "";
        }
        return repeatTypes[repeatType];
    }
    protected String getAlarmText(int alarmType) {
        String[] alarmTypes = getContext().getResources().getStringArray(R.array.alarm_key);
        // Alarm type 19 on event type 8 is text built from the custom minutes rather than from the
        // array. Any other type must lie between 0 and length minus 1, or the result is an empty
        // string.
        if (alarmType == 19 && event.getEventType() == 8) {
            return RemindTextFormat.formatRemindTime(event.getCustomMinutes());
        }
        if (alarmType >= alarmTypes.length || alarmType < 0) {
            return "";
        }
        return alarmTypes[alarmType];
    }

    protected String getAllDayAlarmText(int alarmType) {
        String[] alarmTypes = getContext().getResources().getStringArray(R.array.all_day_alarm_value);
        // For type 19 on event type 8, the custom minutes -540, 900, 2340 and 9540 map to indexes
        // 1 through 4. Any other nonzero value maps to index 0, so 900 gives alarmTypes[2] and 60
        // gives alarmTypes[0]. Zero is formatted by RemindTextFormat instead. Type 19 on other
        // event types breaks out to the range check.
        switch (alarmType) {
            case 19:
                if(event.getEventType() != 8){
                    break;
                }
                int minutes = event.getCustomMinutes();
                int index = 0;
                switch (minutes) {
                    case -540:
                        index = 1;
                        break;
                    case 900:
                        index = 2;
                        break;
                    case 2340:
                        index = 3;
                        break;
                    case 9540:
                        index = 4;
                        break;
                    default:
                        break;
                }
                if (minutes != 0) {
                    return alarmTypes[index];
                }
                return RemindTextFormat.formatRemindTime(minutes);
        }
        if (alarmType >= alarmTypes.length || alarmType < 0) {
            return "";
        }
        return alarmTypes[alarmType];
    }



    public static String getEventTypeTitle(Context context, int event_type) {
        String typeName = "";
        // Types 0, 7 and 13, and any unlisted type such as 8, get the schedule title. Types 1
        // through 4 get their own titles.
        switch (event_type) {
            case 0:
            case 7:
            case 13:
                typeName = context.getString(R.string.schedule);
                break;
            case 1:
                typeName = context.getString(R.string.todo);
                break;
            case 2:
                typeName = context.getString(R.string.birthday);
                break;
            case 3:
                typeName = context.getString(R.string.anniversary);
                break;
            case 4:
                typeName = context.getString(R.string.countdown);
                break;
            default:
                typeName = context.getString(R.string.schedule);
                break;
        }
        return typeName;
    }

    /**
     * The editor that the activity's fragment manager put back in R.id.content when the activity
     * was recreated, with what the user typed; null on a first start.
     */
    public static EditFragment restoredIn(Activity activity) {
        // Returns only an EditFragment. An empty container or a fragment of another class gives
        // null.
        Fragment restored = activity.getFragmentManager().findFragmentById(R.id.content);
        return restored instanceof EditFragment ? (EditFragment) restored : null;
    }

    public static EditFragment createFragment(Event event) {
        EditFragment fragment = null;
        switch (event.getEventType()) {
            case 0:
            case 7:
                fragment = new ScheduleEditFragment();
                break;
            case 13:
                fragment = new ScheduleEditFragment();
                break;
            case 1:
                fragment = new TodoEditFragment();
                break;
            case 2:
                fragment = new BirthdayEditFragment();
                break;
            case 3:
                fragment = new AnniversaryEditFragment();
                break;
            case 4:
                fragment = new CountdownEditFragment();
                break;
            case 8:
                if (event.getFollowId() == 910) {
                    fragment = new TodoEditFragment();
                } else {
                    fragment = new ScheduleEditFragment();
                }
                break;
            default:
                fragment = new ScheduleEditFragment();
                break;
        }
        Bundle bundle = new Bundle();
        // The whole event is stored as a serializable argument under ARGS_KEY.
        bundle.putSerializable(ARGS_KEY, event);
        fragment.setArguments(bundle);
        return fragment;
    }


}
