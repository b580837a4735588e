/*
 * Shows the lock settings rows supplied by the presenter and handles taps on them. Actions 3 and 4
 * both open UnLockActivity with the action passed on and then close this screen; every other row
 * is left unhandled.
 */
package com.alvonix.calendar.module.note.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.note.presenter.LockSettingPresenter;
import com.alvonix.calendar.widget.row.RowItem;
import com.alvonix.calendar.widget.row.SettingView;

/**
 * The note lock settings: change the pattern (row action 3) or switch the lock off (action 4).
 * Both first ask for the current pattern.
 */
public class LockSettingActivity extends ToolbarActivity<LockSettingPresenter>
        implements SettingView.OnSettingClickListener {

    SettingView mSettingView;

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.note_encrypt);
    }

    @Override
    public LockSettingPresenter newP() {
        return new LockSettingPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_note_remind;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mSettingView = findViewById(R.id.setting_list);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mSettingView.setData(getP().getRowItems());
        mSettingView.setSettingClickListener(this);
    }

    @Override
    public boolean onSettingClick(RowItem item, int position) {
        // Returns true when the row was handled and false for every other row.
        if (item.action == 3 || item.action == 4) {
            UnLockActivity.start(this, item.action);
            // This screen is finished, so going back from the unlock screen does not return here.
            finish();
            return true;
        }
        return false;
    }

    public static void start(Activity activity) {
        ActivityLauncher.create().from(activity).to(LockSettingActivity.class).launch();
    }
}
