/*
 * Shows the app version and offers two actions: opening the bundled legal page in PlayActivity and
 * asking UpgradeManager for upgrade info. The check reports back through EventBus. The activity
 * registers in initData, receives CheckUpgradeInfoEvent on the main thread in onCheckVersion,
 * turns its code into a toast, and unregisters in onDestroy.
 */
package com.alvonix.calendar.module.setting.about;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.util.AppUtils;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.upgrade.UpgradeManager;
import com.alvonix.upgrade.event.CheckUpgradeInfoEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * About the app: its version, the legal agreement, and a manual check for a new version whose
 * outcome (up to date, no network, failed, already checking or downloading) is told in a toast.
 */
public class AboutActivity extends ToolbarActivity {

    public static void start(Activity activity) {
        ActivityLauncher.create().from(activity).to(AboutActivity.class).launch();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.about);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, AppUtils.getAppVersion()));
        findViewById(R.id.about_check_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The singleton is handed the application context, not the activity, before each
                // request.
                UpgradeManager.getInstance().setContext(getApplicationContext());
                UpgradeManager.getInstance().requestUpgradeInfo(AboutActivity.this, true, false);
            }
        });
        findViewById(R.id.about_legal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayActivity.open(AboutActivity.this, "file:////android_asset/legal/legal.html", getString(R.string.legal_agreement));
            }
        });
        // Registering here pairs with the unregister in onDestroy. Without that unregister,
        // EventBus would keep holding the destroyed activity and keep delivering to it.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckVersion(CheckUpgradeInfoEvent event) {
        // Only -1, -3, -5 and -6 have their own message. Every other code falls to the
        // check-failed toast.
        switch (event.code) {
            case -1:
                ToastUtils.showToastRes(R.string.upgrade_latest_version);
                break;
            case -3:
                ToastUtils.showToastRes(R.string.upgrade_checking);
                break;
            case -5:
                ToastUtils.showToastRes(R.string.connect_error);
                break;
            case -6:
                ToastUtils.showToastRes(R.string.downloading_new_version);
                break;
            default:
                ToastUtils.showToastRes(R.string.upgrade_check_failed);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means onCheckVersion is no longer delivered once destruction has
        // begun.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
