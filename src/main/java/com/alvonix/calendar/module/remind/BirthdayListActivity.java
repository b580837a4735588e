/*
 * Shows the birthday list fragment and reloads it whenever an AlarmEntry is posted on EventBus.
 * The toolbar's add icon opens BirthdayActivity in add mode. Registration happens at the end of
 * initData and is undone in onDestroy.
 */
package com.alvonix.calendar.module.remind;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.event.AlarmEntry;
import com.alvonix.calendar.module.remind.tab.RemindTabFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The coming birthdays, with a button that adds one. A change to the stored events reloads the
 * list.
 */
public class BirthdayListActivity extends ToolbarActivity {

    /**
     * Kept so that onEventChange can reload the same fragment instance.
     */
    private RemindTabFragment listFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_remind_todo;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.birthday);
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        listFragment = RemindTabFragment.newInstance(2);
        getFragmentManager().beginTransaction()
                .replace(R.id.content, listFragment)
                .commit();
        // Registered after the fragment is created, so an event never finds listFragment null
        // because of ordering.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventChange(AlarmEntry entry) {
        // This subscriber uses EventBus's default posting thread mode, so the reload is moved to
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skipped while the fragment is not attached to the activity.
                if (listFragment != null && listFragment.isAdded()) {
                    listFragment.reload();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The reminder toolbar menu, with only its right icon (add) kept.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.remind_toolbar, menu);
        // The list reuses the reminder menu but hides its search item.
        menu.findItem(R.id.remind_search).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.remind_right_icon) {
            // -1 and null mean there is no stored event and no birthday, so BirthdayActivity
            // starts from an empty one.
            BirthdayActivity.start(BirthdayListActivity.this, BirthdayActivity.TYPE_ADD, -1, null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static void start(Activity from) {
        ActivityLauncher.create().from(from).to(BirthdayListActivity.class).launch();
    }
}
