/*
 * Settings screen that shows a toolbar with a back arrow and hosts a MineFragment in its fragment
 * container. initData sets up the toolbar and adds the fragment only on a fresh start.
 */
package com.alvonix.calendar.module.mine;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.VActivity;

/**
 * The settings screen: the settings list of the mine page under a toolbar.
 */
public class MineSettingActivity extends VActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    public static void start(Activity activity) {
        ActivityLauncher.create().from(activity).to(MineSettingActivity.class).launch();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_setting;
    }

    @Override
    public Object newP() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mToolbar.setTitle(R.string.setting);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Set after setSupportActionBar, which installs its own navigation listener, so this one
        // takes effect and the arrow simply closes the screen.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After a recreation the fragment manager restores the MineFragment itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.fragment_container, new MineFragment()).commit();
        }
    }
}
