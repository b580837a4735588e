/*
 * Creates a new to-do. initData builds an Event of type 1 starting at the next whole hour of the
 * given day and shows it in an EditFragment placed in R.id.content. The confirm menu item asks
 * that fragment to save, and both back paths go through confirmExit. After a recreation the
 * existing editor is reused instead of a new event being built.
 */
package com.alvonix.calendar.module.remind.todo;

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
import com.alvonix.calendar.util.ChoiceDialogs;

import java.util.Calendar;

/**
 * Screen for creating one to-do; the event is built in initData, on the day handed in, and given
 * to the to-do editor, which saves it.
 */
public class AddTodoActivity extends ToolbarActivity {

    private static final String TAG = "AddTodoActivity";
    /**
     * Read by confirmExit to decide whether to open MainActivity on leaving.
     */
    private boolean eventSaved;
    private Event event;
    /**
     * Set in initData, either restored or newly created; confirmExit and the confirm item both use
     * it.
     */
    private EditFragment editFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_remind_edit;
    }

    @Override
    public Object newP() {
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
        return getString(R.string.todo);
    }

    /**
     * Shared by back press and toolbar navigation. An empty title closes at once; otherwise a
     * bottom sheet asks first. When App.hasMultipleActivities() is false and eventSaved is false,
     * MainActivity is started before finishing. Needs initData to have run, since editFragment is
     * set there.
     */
    private void confirmExit() {
        if (editFragment.isTitleEmpty()) {
            if (!App.hasMultipleActivities() && !eventSaved) MainActivity.startMainActivity(this);
            finish();
        } else {
            // The listener passed here is the only one given; it starts MainActivity when needed
            // and then finishes.
            ChoiceDialogs.showBottomSheet(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!App.hasMultipleActivities() && !eventSaved) {
                        MainActivity.startMainActivity(AddTodoActivity.this);
                    }
                    finish();
                }
            }, null, new String[]{getString(R.string.ok), getString(R.string.cancel)}, getString(R.string.title_edit), null, false);
        }
    }


    @Override
    public void initData(Bundle bundle) {
        // After a recreation, restoredIn returns the editor already in this activity, so no second
        // event or fragment is made and the event field stays unset.
        editFragment = EditFragment.restoredIn(this);
        if (editFragment != null) {
            return;
        }
        // A missing calendar means now. The time is rounded down to the whole hour plus one.
        Bundle extras = getIntent().getExtras();
        Calendar calendar = null;
        if (extras != null) {
            calendar = (Calendar) extras.getSerializable(RemindFragment.remindDateCalendarKey);
        }
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // For example, 14:37 becomes 15:00, and 23:20 becomes 00:00 on the next day because add
        // rolls the date over.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        event = new Event();
        event.setStartTime(calendar.getTime());
        // Event type 1 is the type RemindTabFragment shows in the to-do list. Alarm type 3 and
        // repeat type 0 are the new to-do's starting values.
        event.setAlarmDefType(3);
        event.setRepeatType(0);
        event.setEventType(1);

        editFragment = EditFragment.createFragment(event);
        getFragmentManager().beginTransaction()
            .replace(R.id.content, editFragment)
            .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first leaves only the add-toolbar items, whatever was in the menu before.
        menu.clear();
        getMenuInflater().inflate(R.menu.remind_add_toolbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.remind_add_confirm) {
            editFragment.save(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * calendar may be null, as RemindTodoActivity passes; initData then starts from the current
     * time.
     */
    public static void start(Activity from, Calendar calendar) {
        ActivityLauncher.create().from(from)
            .to(AddTodoActivity.class)
            .putSerializable2(RemindFragment.remindDateCalendarKey, calendar)
            .launch();
    }
}
