/*
 * Shows a booking screen whose two text views render HTML string resources with tappable links,
 * plus a button that opens the configured booking URL in PlayActivity. initData reports an
 * exposure event tagged with the "from" extra that start supplies. The toolbar's back arrow
 * launches MainActivity first when it is not alive, then finishes.
 */
package com.alvonix.calendar.module.remind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.spring.ConfigManager;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;

public class BookingActivity extends VActivity {
    private static final String TAG = BookingActivity.class.getSimpleName();

    public static final String EXTRA_FROM = "from";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.call)
    TextView mCall;
    @BindView(R.id.web)
    TextView mWeb;

    @Override
    public int getLayoutId() {
        return R.layout.activity_booking;
    }

    @Override
    public void bindUI(View parent) {
        super.bindUI(parent);
        setSupportActionBar(mToolbar);
        // Finishing alone would leave no main screen behind this one when it was opened on its
        // own, so MainActivity is started first in that case.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!App.isMainActivityAlive()) {
                    MainActivity.start(BookingActivity.this);
                }
                finish();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The "PUSH" default applies only when there is no intent at all; an intent without the
        // extra yields null from getStringExtra.
        String from = intent != null ? intent.getStringExtra(EXTRA_FROM): "PUSH";
        EventTracker.newEvent("BookingExp", TrackingConstants.EventTypeNames.EXPOSE)
                .addParam("from", from).report();

        mCall.setText(Html.fromHtml(getString(R.string.booking_call)));
        // LinkMovementMethod is what makes the links parsed by Html.fromHtml respond to taps;
        // without it they render but do nothing.
        mCall.setMovementMethod(LinkMovementMethod.getInstance());
        mWeb.setText(Html.fromHtml(getString(R.string.booking_web)));
        mWeb.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
        mToolbar.setTitle(getResources().getString(R.string.booking_title));
    }

    @Override
    public Object newP() {
        // Returning null means this screen runs with no presenter.
        return null;
    }

    public static void start(Activity activity, String from) {
        ActivityLauncher.create().from(activity)
                .to(BookingActivity.class)
                .putString(EXTRA_FROM, from)
                .launch();
    }

    @OnClick(R.id.button)
    public void onButtonClick() {
        PlayActivity.start(this, ConfigManager.getInstance().getBookUrl(), getString(R.string.booking_button));
        EventTracker.newEvent("BtnTicketClk", TrackingConstants.EventTypeNames.CLICK).report();
    }
}
