/*
 * Settings screen with a sync row and a company row. The company row is always hidden, and the
 * sync row is shown only when AccountManager2 reports a login, in which case tapping it opens
 * SyncActivity. initData relies on syncLayout and comLayout already being bound from
 * account_and_data_layout.
 */
package com.alvonix.calendar.module.rom;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.setting.sync.SyncActivity;

public class AccountAndDataActivity extends ToolbarActivity {

    public static void start(Activity activity) {
        ActivityLauncher.create().from(activity).to(AccountAndDataActivity.class).launch();
    }

    @BindView( R.id.sync_item )
    RelativeLayout syncLayout;

    @BindView( R.id.company_item )
    RelativeLayout comLayout;

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.setting_account_and_data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_and_data_layout;
    }



    @Override
    public void initData(Bundle savedInstanceState) {
        // Hidden in both branches below, so the company row never appears on this screen whatever
        // the login state.
        comLayout.setVisibility( View.GONE );

        // Login state is read once here; a logged-out user gets no click listener at all, not just
        // a hidden row.
        if ( AccountManager2.isLogin() ) {
            syncLayout.setVisibility( View.VISIBLE );
            syncLayout.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    SyncActivity.start( AccountAndDataActivity.this );
                }
            } );
        } else {
            syncLayout.setVisibility( View.GONE );
        }
    }

    @Override
    public Object newP() {
        return null;
    }
}
