/*
 * Builds a new anniversary or countdown event and hosts the editor that edits and saves it.
 * initData either reuses an EditFragment restored with the activity or makes an Event for the day
 * passed to start. That event gets alarm and repeat types 0, and a fresh editor is put into
 * R.id.content. Confirm in the menu calls the editor's save.
 */
package com.alvonix.calendar.module.remind.tab;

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
 * Screen for creating an anniversary (type 3) or a countdown (type 4) on the day handed in; the
 * event is built in initData and given to the matching editor, which saves it.
 */
public class BACAddActivity extends ToolbarActivity {

    private static final String TAG = "BACAddActivity";
    private static final String EXTRA_TYPE = "bac_type";
    private boolean eventSaved;
    private Event event;
    private EditFragment editFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_remind_edit;
    }

    /**
     * No presenter; this screen leaves its work to the editor fragment.
     */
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
        // Falls back to type 3 when the intent has no type, the same default initData uses.
        return EditFragment.getEventTypeTitle(this, getIntent().getIntExtra(EXTRA_TYPE, 3));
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
            ChoiceDialogs.showBottomSheet(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!App.hasMultipleActivities() && !eventSaved) {
                        MainActivity.startMainActivity(BACAddActivity.this);
                    }
                    finish();
                }
            }, null, new String[]{getString(R.string.ok), getString(R.string.cancel)}, getString(R.string.title_edit), null, false);
        }
    }


    @Override
    public void initData(Bundle bundle) {
        // After a restore the editor is found again, so it is kept and no second editor or event
        // is made; in that case event stays null.
        editFragment = EditFragment.restoredIn(this);
        if (editFragment != null) {
            return;
        }
        Bundle extras = getIntent().getExtras();
        Calendar calendar = null;
        int type = 3;
        // With no extras the type stays 3 and the day defaults to today.
        if (extras != null) {
            calendar = (Calendar) extras.getSerializable(RemindFragment.remindDateCalendarKey);
            type = extras.getInt(EXTRA_TYPE, 3);
        }
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // The time of day is set to 09:00:00 whatever the passed calendar held, and milliseconds
        // are left as they were. For example, a calendar at 18:42:10 becomes 09:00:00 on the same
        // day.
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        event = new Event();
        event.setStartTime(calendar.getTime());
        event.setAlarmDefType(0);
        event.setRepeatType(0);
        event.setEventType(type);

        editFragment = EditFragment.createFragment(event);
        // replace swaps out whatever sits in R.id.content, so this editor is the only one shown
        // there.
        getFragmentManager().beginTransaction()
            .replace(R.id.content, editFragment)
            .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first means only the items of remind_add_toolbar show, whatever was added
        // before.
        menu.clear();
        getMenuInflater().inflate(R.menu.remind_add_toolbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.remind_add_confirm) {
            // Saving is left to the editor; the activity does not finish here.
            editFragment.save(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * type 3 adds an anniversary, type 4 a countdown.
     */
    public static void start(Activity from, Calendar calendar, int type) {
        // The calendar travels as a Serializable under RemindFragment's key, and initData reads it
        // back the same way.
        ActivityLauncher.create().from(from)
            .to(BACAddActivity.class)
            .putSerializable2(RemindFragment.remindDateCalendarKey, calendar)
            .putInt2(EXTRA_TYPE, type)
            .launch();
    }
}
