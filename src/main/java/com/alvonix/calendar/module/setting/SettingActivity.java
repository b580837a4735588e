/*
 * Shows the account settings screen. initData takes the rows from SettingPresenter.buildRows and
 * hands them to SettingView, and each tap is routed by the row's action code to the user info,
 * bind mobile or change password screen or to the logout dialog. The activity joins the default
 * EventBus in bindUI and leaves it in onDestroy. While registered it receives AccountEvent and
 * closes itself on logout or token expiry.
 */
package com.alvonix.calendar.module.setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.account.AccountEvent;
import com.alvonix.calendar.module.account.BindMobileActivity;
import com.alvonix.calendar.module.account.ChangePasswordActivity;
import com.alvonix.calendar.module.account.LogoutDialog;
import com.alvonix.calendar.module.account.UserInfoActivity;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.widget.row.RowItem;
import com.alvonix.calendar.widget.row.SettingView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingActivity extends VActivity implements SettingView.OnSettingClickListener {

    @BindView(R.id.setting_list)
    SettingView mSettingList;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public Object newP() {
        return newPresenter();
    }

    /**
     * newP returns whatever this creates, and initData casts the presenter to SettingPresenter, so
     * an override must keep returning that type.
     */
    public SettingPresenter newPresenter() {
        return new SettingPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The rows are built once, when initData runs, and nothing here rebuilds them later.
        bindItems(((SettingPresenter) getP()).buildRows());
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mToolbar.setTitle(R.string.setting);
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // onAccountEvent receives events only between this call and the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static void start(Activity from) {
        ActivityLauncher.create().from(from).to(SettingActivity.class).launch();
    }

    public void bindItems(List<RowItem> items) {
        mSettingList.setData(items);
        mSettingList.setSettingClickListener(this);
    }

    @Override
    public boolean onSettingClick(RowItem item, int position) {
        // ACTION_RESERVED and any unknown code match no case, so tapping such a row does nothing.
        switch (item.action) {
            case SettingAction.ACTION_USER_INFO:
                UserInfoActivity.start(this);
                break;
            case SettingAction.ACTION_BIND_MOBILE:
                BindMobileActivity.start(this);
                break;
            case SettingAction.ACTION_CHANGE_PASSWORD:
                ChangePasswordActivity.start(this);
                break;
            case SettingAction.ACTION_LOGOUT:
                LogoutDialog.show(this);
                break;
        }
        // Returns true for every row, including rows whose action matched no case.
        return true;
    }

    @Subscribe
    public void onAccountEvent(AccountEvent event) {
        // Logout or an expired token closes the screen. Any other account status leaves it open.
        switch (event.getStatus()) {
            case AccountEvent.STATUS_LOGOUT:
            case AccountEvent.STATUS_TOKEN_EXPIRED:
                finish();
                break;
        }
    }

}
