/*
 * Opens an editor for a new schedule event whose start is prefilled on an hour boundary. initData
 * builds a default Event from the intent's calendar and add-hour flag. It then reuses an
 * EditFragment restored in this activity, or creates one for that event and places it in
 * R.id.content. The toolbar confirm item hands saving to the fragment. Back and toolbar navigation
 * both go through confirmExit, which asks before leaving once a title has been entered, and starts
 * MainActivity first when App.hasMultipleActivities() is false and eventSaved is still false.
 */
package com.alvonix.calendar.module.remind.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.remind.RemindFragment;
import com.alvonix.calendar.module.remind.edit.EditFragment;
import com.alvonix.calendar.module.remind.edit.ScheduleEditFragment;
import com.alvonix.calendar.util.ChoiceDialogs;

import java.io.Serializable;
import java.util.Calendar;

public class AddScheduleActivity extends ToolbarActivity {

    private static final String TAG = "AddScheduleActivity";
    /**
     * Set only for ACTION_INSERT or ACTION_EDIT intents handled by a ScheduleEditFragment; while
     * it stays false, leaving from a lone activity starts MainActivity.
     */
    private boolean eventSaved;
    /**
     * Default event built in initData; it reaches the editor only when no fragment was restored.
     */
    private Event event;
    /**
     * Assigned in initData; confirmExit and the confirm menu item dereference it, so both rely on
     * initData having run.
     */
    private EditFragment editFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_remind_edit;
    }

    @Override
    public Object newP() {
        // No presenter; all editing goes through the fragment.
        return null;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
    }

    @Override
    protected void onNavigateBack() {
        confirmExit();
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.schedule);
    }

    /**
     * With an empty title the activity closes at once. Otherwise a bottom sheet with OK and Cancel
     * labels is shown, and only the listener passed to it closes the activity.
     */
    private void confirmExit() {
        if (editFragment.isTitleEmpty()) {
            // Starting MainActivity before finishing means a screen opened with no other activity
            // still leaves the main screen behind.
            if (!App.hasMultipleActivities() && !eventSaved) MainActivity.startMainActivity(this);
            finish();
        } else {
            ChoiceDialogs.showBottomSheet(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!App.hasMultipleActivities() && !eventSaved) {
                        MainActivity.startMainActivity(AddScheduleActivity.this);
                    }
                    finish();
                }
            }, null, new String[]{getString(R.string.ok), getString(R.string.cancel)}, getString(R.string.title_edit), null, false);
        }
    }


    @Override
    public void initData(Bundle bundle) {
        Bundle extras = getIntent().getExtras();
        Calendar calendar = null;
        boolean addHour = true;
        // Missing extras or a missing calendar fall back to the current time, and addHour defaults
        // to true.
        if (extras != null) {
            calendar = (Calendar) extras.getSerializable(RemindFragment.remindDateCalendarKey);
            addHour = extras.getBoolean(RemindFragment.remindCalendarAddHourKey, true);
        }
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // Minutes and seconds are cleared before the hour is added, so the start falls on an hour
        // boundary: 14:37:20 becomes 15:00:00 with addHour true, or 14:00:00 with it false
        // (milliseconds are kept).
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.HOUR_OF_DAY, addHour ? 1 : 0);
        event = new Event();
        event.setStartTime(calendar.getTime());
        // Defaults for a new event: alarm type 3, repeat type and event type 0, and no end time.
        event.setAlarmDefType(3);
        event.setRepeatType(0);
        event.setEventType(0);
        event.setEndTime(null);

        // A fragment restored after recreation is reused, so the default event built above is not
        // passed to it.
        EditFragment restored = EditFragment.restoredIn(this);
        editFragment = restored != null ? restored : EditFragment.createFragment(event);
        if (editFragment instanceof ScheduleEditFragment) {
            String action = getIntent().getAction();
            // Insert and edit intents let the fragment read the intent's extras, and they set
            // eventSaved, which skips starting MainActivity on exit.
            if (Intent.ACTION_INSERT.equals(action) || Intent.ACTION_EDIT.equals(action)) {
                ScheduleEditFragment fragment = (ScheduleEditFragment) editFragment;
                fragment.readIntentExtras(getIntent());
                eventSaved = true;
            }
        }

        // A restored fragment is already held by the fragment manager, so only a newly created one
        // is committed into R.id.content.
        if (editFragment == restored) {
            return;
        }
        getFragmentManager().beginTransaction()
            .replace(R.id.content, editFragment)
            .commit();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps repeated menu creation from duplicating the confirm item.
        menu.clear();
        getMenuInflater().inflate(R.menu.remind_add_toolbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.remind_add_confirm:
                // Saving is left to the fragment; this activity neither finishes nor changes
                // eventSaved here.
                editFragment.save(true);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }


    /**
     * The stored add-hour flag depends only on whether any addHour value is passed. No value
     * stores true, moving the start to the next hour. Any value, TRUE or FALSE, stores false,
     * keeping the given hour.
     */
    public static void launchAddSchedule(Activity from, Calendar calendar, Boolean... addHour) {
        ActivityLauncher.create().from(from)
            .to(AddScheduleActivity.class)
            .putSerializable2(RemindFragment.remindDateCalendarKey, calendar)
            .putSerializable2(RemindFragment.remindCalendarAddHourKey, (Serializable) Boolean.valueOf(addHour.length == 0))
            .launch();
    }
}
