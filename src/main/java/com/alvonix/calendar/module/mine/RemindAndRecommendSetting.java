/*
 * Settings screen with three on/off rows: push recommendations, the lock screen page and the daily
 * test card. bindRows builds the rows from the current AccountSettings values. A tap flips the
 * row, saves the new value, redraws that row and posts a SettingChangeEvent. From initData until
 * onDestroy the screen also listens for those events and rebuilds all rows from AccountSettings
 * whenever one arrives, including its own.
 */
package com.alvonix.calendar.module.mine;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.module.setting.SettingChangeEvent;
import com.alvonix.calendar.widget.row.RowItem;
import com.alvonix.calendar.widget.row.SettingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Reminder and recommendation switches: pushed recommendations, the lock screen page and the
 * daily test card. A switch saves at once and is announced as a SettingChangeEvent; a change made
 * elsewhere redraws the rows.
 */
public class RemindAndRecommendSetting extends VActivity implements SettingView.OnSettingClickListener {
    /**
     * Stored in each RowItem's action, so onSettingClick tells the rows apart by action rather
     * than by position.
     */
    private static final int ACTION_PUSH = 1;
    private static final int ACTION_LOCK = 2;
    private static final int ACTION_DAILY_TEST = 3;

    private SettingView settingView;

    public static void start(Activity activity) {
        ActivityLauncher.create().from(activity).to(RemindAndRecommendSetting.class).launch();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_remind_recommend_setting;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.remind_and_recommend_setting);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        settingView = (SettingView) findViewById(R.id.setting_list);
        settingView.setSettingClickListener(this);
        bindRows();
        // Registered only after the rows exist; onSettingChange also checks settingView before
        // rebuilding.
        EventBus.getDefault().register(this);
    }

    /**
     * Reads every value afresh, so the rows always match what AccountSettings currently holds.
     */
    private void bindRows() {
        List<RowItem> rows = new ArrayList<>();
        rows.add(new RowItem(getString(R.string.setting_allow_push), 0, AccountSettings.isAllowPush(), ACTION_PUSH));
        rows.add(new RowItem(getString(R.string.setting_show_lock), 0, AccountSettings.isShowLock(), ACTION_LOCK));
        rows.add(new RowItem(getString(R.string.setting_show_daily_test), 0, AccountSettings.isShowDailyTest(), ACTION_DAILY_TEST));
        settingView.setData(rows);
    }

    @Override
    public boolean onSettingClick(RowItem item, int position) {
        // Flipped first so that the setter below saves the new state: a checked push row becomes
        // false and setAllowPush(false) is called.
        item.checked = !item.checked;
        String name;
        switch (item.action) {
            case ACTION_PUSH:
                AccountSettings.setAllowPush(item.checked);
                name = AccountSettings.ALLOW_PUSH;
                break;
            case ACTION_LOCK:
                AccountSettings.setShowLock(item.checked);
                name = AccountSettings.SHOW_LOCK;
                break;
            case ACTION_DAILY_TEST:
                AccountSettings.setShowDailyTest(item.checked);
                name = AccountSettings.SHOW_DAILY_TEST;
                break;
            // An unknown action saves nothing, redraws nothing and posts no event.
            default:
                return false;
        }
        settingView.refreshItem(position);
        // Posted after the save so that subscribers, this screen included, read the new value.
        // With EventBus's default posting mode the event reaches onSettingChange here before
        // onSettingClick returns.
        EventBus.getDefault().post(new SettingChangeEvent<>(name, item.checked));
        return true;
    }

    @Subscribe
    public void onSettingChange(SettingChangeEvent event) {
        if (settingView != null) {
            bindRows();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so events stop reaching this screen once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
