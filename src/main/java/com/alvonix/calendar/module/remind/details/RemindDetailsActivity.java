/*
 * Shows one stored reminder. The id arrives in the launch extras, and the event is reloaded from
 * EventDao on every resume. The event's type decides which DetailsFragment fills the content area,
 * or whether another screen is opened and this one closed. The toolbar menu offers edit, which
 * opens the edit screen by id, and delete, which removes the event and, for type 8, its system
 * calendar row. currentEvent and mTitle are shared between the resume, menu and dialog code.
 */
package com.alvonix.calendar.module.remind.details;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ContentUris;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.data.repository.FollowDao;
import com.alvonix.calendar.data.follow.Followable;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.util.ChoiceDialogs;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.homepage.ui.MoviePageActivity;
import com.alvonix.calendar.module.homepage.ui.TvPageActivity;
import com.alvonix.calendar.module.homepage.ui.VarietyPageActivity;
import com.alvonix.calendar.module.remind.RemindFragment;
import com.alvonix.calendar.module.remind.edit.RemindEditActivity;
import com.alvonix.calendar.sms.SmsActivity;
import com.xy.util.SmsSyncManager;

public class RemindDetailsActivity extends VActivity {
    private static final String TAG = RemindDetailsActivity.class.getSimpleName();

    @BindView(R.id.toolbar) Toolbar mToolbar;

    /**
     * Toolbar title picked by showDetails; onResume applies it only after showDetails has run.
     */
    private String mTitle;
    private int mId;
    /**
     * Latest copy loaded in onResume; null before the first resume or when no event has the id.
     */
    private Event currentEvent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_remind_details;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // The id is read under the same key that start() writes.
        mId = extras.getInt(RemindFragment.remindEventsIdKey);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume shows the event as currently stored, for example after
        // returning from the edit screen. It also builds a new fragment each time.
        currentEvent = EventDao.getEventById(mId);
        if(currentEvent == null) {
            Log.d(TAG, "mEvent is null, id: " + mId);
        } else {
            showDetails(currentEvent);
            mToolbar.setTitle(mTitle);
        }
    }

    private void showDetails(Event currentEvent) {
        DetailsFragment fragment = null;
        // Types 0, 7 and 13 share the schedule view. Types 5 and 6 open other screens and finish
        // without a fragment. Any unlisted type falls back to the schedule view, so fragment is
        // non-null when it reaches setEvent.
        switch (currentEvent.getEventType()) {
            case 0:
            case 7:
            case 13:
                mTitle = getResources().getString(R.string.schedule);
                fragment = new ScheduleDetailsFragment();
                break;
            case 1:
                mTitle = getString(R.string.todo);
                fragment = new TodoDetailsFragment();
                break;
            case 3:
                mTitle = getString(R.string.anniversary);
                fragment = new AnniversaryDetailsFragment();
                break;
            case 4:
                mTitle = getString(R.string.countdown);
                fragment = new CountdownDetailsFragment();
                break;
            case 5:
                // A followed item opens the page for its category 3, 4 or 5. If no Followable is
                // found, or the category differs, nothing opens, yet this activity still finishes.
                Followable followable = FollowDao.findFollowable(currentEvent.getFollowId(), currentEvent.getFollowType());
                if(followable != null) {
                    int categoryId = followable.getCategoryId();
                    if(categoryId == 3) {
                        MoviePageActivity.start(this, followable.getFollowId(), followable.getCategoryId(), "闹钟提醒页");
                    } else if(categoryId == 4){
                        TvPageActivity.start(this, followable.getFollowId(), followable.getCategoryId(), "闹钟提醒页");
                    } else if(categoryId == 5) {
                        VarietyPageActivity.start(this, followable.getFollowId(), followable.getCategoryId(), "闹钟提醒页");
                    }
                }
                finish();
                return;
            case 8:
                mTitle = getString(R.string.remind_common_details);
                // A type 8 event with follow id 910 is shown as a to-do; any other follow id is
                // shown as a schedule.
                if(currentEvent.getFollowId() == 910) {
                    fragment = new TodoDetailsFragment();
                } else {
                    fragment = new ScheduleDetailsFragment();
                }
                break;
            case 6:
                SmsActivity.start(this, SmsSyncManager.getInstance().parseEvent(currentEvent.getSmsType(), currentEvent.getDescription()));
                finish();
                return;
            default:
                mTitle = getString(R.string.remind_common_details);
                fragment = new ScheduleDetailsFragment();
                break;

        }
        // The event is handed over before the fragment is added, because the fragments read it
        // through getEvent when filling their rows.
        fragment.setEvent(currentEvent);
        replaceFragment(fragment);
    }

    private void replaceFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        // replace swaps out any earlier fragment in R.id.content, so repeated resumes leave a
        // single detail fragment.
        fm.beginTransaction().replace(R.id.content, fragment).commit();
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps a rebuilt menu free of duplicate items. While currentEvent is still
        // null the menu is inflated; only type 5 events get none.
        menu.clear();
        if(currentEvent == null || currentEvent.getEventType() != 5) {
            getMenuInflater().inflate(R.menu.remind_details_toolbar, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.remind_details_edit:
                RemindEditActivity.start(this, mId);
                break;
            case R.id.remind_details_delete:
                showDeleteDialog();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void showDeleteDialog() {
        ChoiceDialogs.showBottomSheet(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentEvent != null) {
                    // 删除系统日历中的对应事件
                    if(currentEvent.getEventType() == 8) {
                        // Type 8 events also have a row in the system calendar. It is deleted by
                        // the stored system event id, and the returned row count is only logged.
                        Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, currentEvent.getSystemCalendarEventId());
                        int result = getContentResolver().delete(deleteUri, null, null);
                        Log.i(TAG, "showDeleteDialog() -->> result = " + result);
                    }
                    // The local event is deleted whatever the system calendar delete returned. The
                    // activity closes even when no event was loaded.
                    EventDao.deleteEventAndNotify(currentEvent);
                }
                finish();
            }
        }, null, new String[]{getString(R.string.ok), getString(R.string.cancel)}, getString(R.string.title_delete), null, false);
    }

    /**
     * Launch entry point; it stores the id under the key initData reads.
     */
    public static void start(Activity startActivity, int id) {
        ActivityLauncher.create().from(startActivity).to(RemindDetailsActivity.class).putInt2(RemindFragment.remindEventsIdKey, id).launch();
    }

}
