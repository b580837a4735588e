/*
 * Settings screen listing one switch row per SMS card type; AutoRemindPresenter builds the rows. A
 * tap flips the row's checked flag and stores it in SharedPrefs under the key that the matching
 * card returns from getDescription, such as bus_auto_remind. When the switch turns off, the
 * presenter also applies the change to stored events. The tapped row is then redrawn.
 */
package com.alvonix.calendar.sms;

import android.app.Activity;
import android.os.Bundle;

import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.widget.row.RowItem;
import com.alvonix.calendar.widget.row.SettingView;

/**
 * The automatic reminders of SMS cards, one switch per card type. Turning a type off also clears
 * the reminders already set on its stored events.
 */
public class AutoRemindActivity extends ToolbarActivity<AutoRemindPresenter> implements SettingView.OnSettingClickListener {
    private SettingView settingView;

    public static void start(Activity activity) {
        // ActivityLauncher opens the screen from the given activity without extras.
        ActivityLauncher.create().from(activity).to(AutoRemindActivity.class).launch();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.setting_auto_remind);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auto_remind;
    }

    @Override
    public AutoRemindPresenter newP() {
        return new AutoRemindPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        settingView = (SettingView) findViewById(R.id.setting_list);
        settingView.setSettingClickListener(this);
        // Rows come from the presenter each time initData runs; setting_list must exist in
        // activity_auto_remind.
        settingView.setData(getP().buildRemindItems());
    }

    @Override
    public boolean onSettingClick(RowItem item, int position) {
        item.checked = !item.checked;
        // A card is created for the row's action only to read its key, so the key saved here must
        // match the one read wherever the preference is checked.
        SharedPrefs.put(SmsCardFactory.createCard(item.action).getDescription(), item.checked);
        if (!item.checked) {
            // Only the switch to off touches stored events; switching on only saves the flag.
            getP().applyAutoRemind(item.action);
        }
        settingView.refreshItem(position);
        return true;
    }
}
