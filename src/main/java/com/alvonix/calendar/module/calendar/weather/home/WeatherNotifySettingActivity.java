/*
 * Builds the weather notification settings screen. initData fills a SettingView with rows from
 * WeatherNotifyPresenter and registers this activity for taps. Each tap stores the inverse of the
 * row's checked flag in a preference and then flips the flag. The presenter comes from newP
 * through createPresenter, and initData casts getP() back to WeatherNotifyPresenter, so both must
 * agree on the type.
 */
package com.alvonix.calendar.module.calendar.weather.home;

import android.app.Activity;
import android.os.Bundle;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.widget.row.RowItem;
import com.alvonix.calendar.widget.row.SettingView;

import java.util.List;

/**
 * 天气提醒界面
 */

public class WeatherNotifySettingActivity extends ToolbarActivity implements SettingView.OnSettingClickListener {

    @BindView(R.id.setting_list)
    SettingView mSettingView;

    private List<RowItem> settingItems;

    @Override
    public int getLayoutId() {
        return R.layout.weather_notify_settting_activity;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // getSettingItems must return rows in the order onSettingClick expects, because the key is
        // chosen by position.
        settingItems = ((WeatherNotifyPresenter) getP()).getSettingItems();
        mSettingView.setData(settingItems);
        mSettingView.setSettingClickListener(this);
    }

    @Override
    public Object newP() {
        return createPresenter();
    }

    public WeatherNotifyPresenter createPresenter() {
        return new WeatherNotifyPresenter();
    }

    public static void start(Activity activity) {
        ActivityLauncher
                .create()
                .from(activity)
                .to(WeatherNotifySettingActivity.class)
                .launch();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.weather_notify_remind);
    }

    @Override
    public boolean onSettingClick(RowItem item, int position) {
        // Position selects the preference: 0 and 1 each have their own key, and every other
        // position, for example 2 or 5, writes the third key.
        switch (position) {
            case 0:
                // Stores the inverse of item.checked before the flag itself flips below, so the
                // stored value and the row agree afterwards.
                SharedPrefs.putBoolean("key_common_weather_notifications_switch", !item.checked);
                break;
            case 1:
                SharedPrefs.putBoolean("key_morning_and_night_weather_notifications_switch", !item.checked);
                break;
            default:
                SharedPrefs.putBoolean("key_extreme_weather_alerts_switch", !item.checked);
                break;
        }
        item.checked = !item.checked;
        return true;
    }
}
