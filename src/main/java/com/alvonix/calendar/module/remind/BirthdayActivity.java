/*
 * Hosts one birthday either in an editor fragment (add mode) or in a details fragment loaded from
 * EventDao (details mode), chosen by the show type extra. editFragment being null marks the
 * details page, and that one field decides which menu is inflated, whether the confirm item saves,
 * and whether a change to stored events reloads the page. An AlarmEntry posted on EventBus while
 * the activity is paused only sets reloadPending, and onResume does the reload. Registration
 * happens in initData and is undone in onDestroy.
 */
package com.alvonix.calendar.module.remind;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.Birthday;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.event.AlarmEntry;
import com.alvonix.calendar.module.remind.details.BirthdayDetailsFragment;
import com.alvonix.calendar.module.remind.edit.BirthdayEditFragment;
import com.alvonix.calendar.module.remind.edit.EditFragment;
import com.alvonix.calendar.util.ChoiceDialogs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A birthday: show type 1 adds a new one in the editor, show type 2 shows the stored birthday
 * event given by its id, with edit and delete in the menu.
 */
public class BirthdayActivity extends VActivity {

    /**
     * Keys of the intent extras that start() fills and initData reads.
     */
    public static final String EXTRA_SHOW_TYPE = "show_type";
    public static final String EXTRA_EVENT_ID = "event_id";
    public static final String EXTRA_BIRTHDAY = "birthday";
    public static final String EXTRA_FROM_CALENDAR = "from_calendar";

    public static final int TYPE_ADD = 1;
    public static final int TYPE_DETAILS = 2;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * With no show type extra the activity runs in add mode, and with no id extra eventId is -1.
     */
    private int showType;
    private int eventId;
    private Event event;
    private Birthday birthday;
    /**
     * Non-null only while the editor is showing. showDetails sets it back to null.
     */
    private EditFragment editFragment;
    /**
     * paused and reloadPending together defer a reload that is asked for between onPause and
     * onResume.
     */
    private boolean paused;
    private boolean reloadPending;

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
        Intent intent = getIntent();
        showType = intent.getIntExtra(EXTRA_SHOW_TYPE, TYPE_ADD);
        eventId = intent.getIntExtra(EXTRA_EVENT_ID, -1);
        birthday = (Birthday) intent.getSerializableExtra(EXTRA_BIRTHDAY);
        // Registered before any fragment is shown, so a change made from the details page is
        // already observed.
        EventBus.getDefault().register(this);
        if (showType == TYPE_DETAILS) {
            showDetails();
        } else {
            // Add mode starts from a fresh Event of event type 2 and never reads the database.
            event = new Event();
            event.setEventType(2);
            showEditor(true);
        }
    }

    /**
     * The details need the stored event; without it there is nothing to show and the screen
     * closes.
     */
    private void showDetails() {
        // eventId is -1 when the extra was missing. In that case, or when the event has been
        // deleted, there is nothing to show and the screen closes.
        event = EventDao.getEventById(eventId);
        if (event == null) {
            finish();
            return;
        }
        // A birthday parsed from the stored remark wins over the one passed in the intent. When
        // neither exists, a new Birthday is named after the event title.
        Birthday parsed = Birthday.parse(event.getRemark());
        if (parsed != null) {
            birthday = parsed;
        } else if (birthday == null) {
            birthday = new Birthday();
            birthday.name = event.getTitle();
        }
        // Cleared so that the menu and onEventChange treat the screen as the details page again.
        editFragment = null;
        mToolbar.setTitle(R.string.birthday);
        Bundle args = new Bundle();
        args.putSerializable(BirthdayDetailsFragment.FRAGMENT_ARGS, event);
        args.putSerializable(BirthdayDetailsFragment.BIRTHDAY_KEY, birthday);
        BirthdayDetailsFragment fragment = new BirthdayDetailsFragment();
        fragment.setArguments(args);
        replaceFragment(fragment);
        // Re-runs onCreateOptionsMenu, which picks the menu from editFragment.
        invalidateOptionsMenu();
    }

    private void showEditor(boolean isNew) {
        // After this step birthday is never null, so the editor always receives one.
        if (birthday == null || isNew) {
            birthday = birthday == null ? new Birthday() : birthday;
        }
        mToolbar.setTitle(R.string.birthday);
        editFragment = EditFragment.createFragment(event);
        // The birthday goes into the arguments bundle that createFragment built, and it must be
        // added before the fragment is committed.
        editFragment.getArguments().putSerializable(EditFragment.BIRTHDAY_KEY, birthday);
        replaceFragment(editFragment);
        invalidateOptionsMenu();
    }

    private void replaceFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Cleared first because invalidateOptionsMenu calls this again on each switch between the
        // editor and the details page.
        menu.clear();
        if (editFragment != null) {
            getMenuInflater().inflate(R.menu.remind_add_toolbar, menu);
        } else {
            getMenuInflater().inflate(R.menu.remind_details_toolbar, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.remind_add_confirm:
                if (editFragment != null) {
                    // A stored event is updated, a new one inserted.
                    editFragment.save(showType != TYPE_DETAILS);
                }
                return true;
            case R.id.remind_details_edit:
                // Opens the editor on the loaded event. showType stays TYPE_DETAILS, so saving
                // updates rather than inserts.
                showEditor(false);
                return true;
            case R.id.remind_details_delete:
                confirmDelete();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void confirmDelete() {
        // The click listener deletes the loaded event, if any, and closes the screen.
        ChoiceDialogs.showBottomSheet(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (event != null) {
                    EventDao.deleteEventAndNotify(event);
                }
                finish();
            }
        }, null, new String[]{getString(R.string.delete), getString(R.string.cancel)}, getString(R.string.delete_remind_confirm), null, false);
    }

    /**
     * A change to the stored events reloads the details page; the editor keeps its input.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChange(AlarmEntry entry) {
        // The editor is never reloaded, so typed input survives changes made elsewhere.
        if (showType == TYPE_DETAILS && editFragment == null) {
            if (paused) {
                reloadPending = true;
            } else {
                showDetails();
            }
        }
    }

    @Override
    protected void onPause() {
        // Set before super so that events arriving from now on are deferred.
        paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (reloadPending) {
            reloadPending = false;
            // Checked again because the editor may have opened since the reload was deferred.
            if (showType == TYPE_DETAILS && editFragment == null) {
                showDetails();
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * showType 1 adds a birthday, 2 shows the birthday event with the given id.
     */
    public static void start(Activity activity, int showType, int eventId, Birthday birthday) {
        // Without fromCalendar the extra is stored as false.
        start(activity, showType, eventId, birthday, false);
    }

    /**
     * fromCalendar marks an add started from the calendar's add menu.
     */
    public static void start(Activity activity, int showType, int eventId, Birthday birthday, boolean fromCalendar) {
        Intent intent = new Intent(activity, BirthdayActivity.class);
        intent.putExtra(EXTRA_SHOW_TYPE, showType);
        intent.putExtra(EXTRA_EVENT_ID, eventId);
        // Left out when null, so initData then reads a null birthday.
        if (birthday != null) {
            intent.putExtra(EXTRA_BIRTHDAY, birthday);
        }
        intent.putExtra(EXTRA_FROM_CALENDAR, fromCalendar);
        activity.startActivity(intent);
    }
}
