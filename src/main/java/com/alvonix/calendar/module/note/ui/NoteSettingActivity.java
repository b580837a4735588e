/*
 * Shows the note settings rows supplied by the presenter and dispatches taps by each row's action
 * number. A lock tap goes to the presenter with the current uid. onSettingSaved then opens either
 * the lock settings or pattern setup, depending on whether a pattern was found. The screen listens
 * on EventBus from initData until onDestroy, and an account change closes it.
 */
package com.alvonix.calendar.module.note.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.account.AccountEvent;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.note.presenter.NoteSettingPresenter;
import com.alvonix.calendar.module.setting.feedback.FeedbackActivity;
import com.alvonix.calendar.widget.row.RowItem;
import com.alvonix.calendar.widget.row.SettingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The note settings: lock (row action 0), reminder (1), signature (9), home card background (10)
 * and feedback (2). The lock row first checks whether a pattern exists for the account.
 */
public class NoteSettingActivity extends ToolbarActivity<NoteSettingPresenter>
        implements SettingView.OnSettingClickListener {

    SettingView mSettingView;

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.note_setting);
    }

    @Override
    public NoteSettingPresenter newP() {
        return new NoteSettingPresenter();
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
        // Rows come from the presenter before the click listener is attached; action numbers in
        // those rows must match the cases below.
        mSettingView.setData(getP().getSettingItems());
        mSettingView.setSettingClickListener(this);
        // Registered here and unregistered in onDestroy; a second initData without onDestroy would
        // register twice.
        EventBus.getDefault().register(this);
    }

    /**
     * Returning true marks the tap as handled; any action without a case returns false.
     */
    @Override
    public boolean onSettingClick(RowItem item, int position) {
        switch (item.action) {
            case 0:
                getP().saveSetting(AccountManager2.getUid(), true);
                return true;
            case 1:
                NoteAlarmActivity.launch(this);
                return true;
            case 9:
                NoteSignatureSetActivity.start(this);
                return true;
            case 10:
                NoteCardBgSetActivity.launch(this);
                return true;
            case 2:
                FeedbackActivity.start(this);
                return true;
            default:
                return false;
        }
    }

    /**
     * found tells whether the account has a pattern: with one the lock settings open, without one
     * a pattern is set first.
     */
    public void onSettingSaved(boolean found, boolean enabled) {
        if (found) {
            LockSettingActivity.start(this);
        } else {
            SetPatternLockActivity.start(this);
        }
    }

    /**
     * Another account's lock state differs, so a login change closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChangeEvent(AccountEvent event) {
        // The event's content is not read; any account event closes the screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public static void start(Activity activity) {
        ActivityLauncher.create().from(activity).to(NoteSettingActivity.class).launch();
    }
}
