package com.alvonix.calendar.module.remind;

import android.app.Activity;
import android.os.Bundle;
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
        findViewById(R.id.add_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BirthdayActivity.start(BirthdayListActivity.this, BirthdayActivity.TYPE_ADD, -1, null);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        listFragment = RemindTabFragment.newInstance(2);
        getFragmentManager().beginTransaction()
                .replace(R.id.content, listFragment)
                .commit();
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventChange(AlarmEntry entry) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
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

    public static void start(Activity from) {
        ActivityLauncher.create().from(from).to(BirthdayListActivity.class).launch();
    }
}
