/*
 * Full-screen card view for one SMS-derived event. initData resolves a BaseEvent either from a
 * serialized extra or by parsing a detail string and type through SmsSyncManager. It then picks
 * the card by the event's c_type and stacks views into the content root: a fixed-height
 * TrafficContainer, a close button overlaid at the top-left and, when the card has detail, a
 * RemindXyCustomContainer. onResume defers sizing to posted runnables, which grow the traffic view
 * by the card's height offset and place the remind view directly below it.
 */
package com.alvonix.calendar.sms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout.LayoutParams;

import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.VActivity;
import com.xy.util.SmsSyncManager;
import com.xy.util.mode.BaseEvent;

public class SmsActivity extends VActivity implements View.OnClickListener {
    /**
     * Key used by start(); when present it takes priority over the detail and type pair.
     */
    private static final String EXTRA_EVENT = "calendar.sms";
    private static final String EXTRA_DETAIL = "calendar.sms_detail";
    private static final String EXTRA_TYPE = "calendar.sms_type";

    /**
     * Horizontal inset in pixels, shared by the close button's left margin and the remind view's
     * side padding.
     */
    private int mPadding;
    private int mItemHeight;
    /**
     * Current traffic view height. It starts at the 350 dimension, onResume may enlarge it, and
     * the remind view's top margin reads it.
     */
    private int mHeight;

    private TrafficContainer mTrafficView;
    private RemindXyCustomContainer mRemindView;

    private SmsCard mCard;
    private LayoutInflater mInflater;

    @Override
    public int getLayoutId() {
        return R.layout.activity_xy_layout;
    }

    @Override
    public void initData(Bundle instanceState) {
        Window window = getWindow();
        // Allows the window to extend outside the screen area.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        Intent intent = getIntent();
        // Without an intent there is no event to show, so the activity closes before any view is
        // added.
        if (intent == null) {
            finish();
            return;
        }

        mPadding = getResources().getDimensionPixelOffset(R.dimen.size_dimen_16);
        mItemHeight = getResources().getDimensionPixelOffset(R.dimen.remind_add_item_height);
        mHeight = getResources().getDimensionPixelOffset(R.dimen.size_dimen_350);

        ViewGroup root = findViewById(android.R.id.content);

        BaseEvent mEvent;
        if (intent.hasExtra(EXTRA_EVENT)) {
            mEvent = (BaseEvent) intent.getSerializableExtra(EXTRA_EVENT);
        } else {
            String detail = intent.getStringExtra(EXTRA_DETAIL);
            // -1 marks a missing type; an empty detail or a missing type also finishes the
            // activity.
            int type = intent.getIntExtra(EXTRA_TYPE, -1);
            if (TextUtils.isEmpty(detail) || type == -1) {
                finish();
                return;
            }
            mEvent = SmsSyncManager.getInstance().parseEvent(type, detail);
        }

        // The card type comes from the event itself; for example, a c_type of 2 selects the flight
        // card.
        mCard = SmsCardFactory.createCard(mEvent.c_type);
        mCard.setContext(this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, mHeight);
        mTrafficView = new TrafficContainer(this, mCard);
        // Hands the event to the card and starts weather loading for bus, flight and train events.
        mTrafficView.setDate(mEvent);
        root.addView(mTrafficView, layoutParams);

        // Set close button
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent so the FrameLayout params below decide its placement: 24 by 24
        // in size, with left and top margins.
        View close = inflater.inflate(R.layout.xy_close_layout, null, false);
        int size = getResources().getDimensionPixelSize(R.dimen.size_dimen_24);
        LayoutParams closeParams = new LayoutParams(size, size);
        closeParams.leftMargin = mPadding;
        closeParams.topMargin = getResources().getDimensionPixelSize(R.dimen.size_dimen_34);
        close.setOnClickListener(this);
        root.addView(close, closeParams);

        // Added last so it is drawn over the traffic view; its height and position are set in
        // onResume.
        if (mCard.hasDetail()) {
            mRemindView = new RemindXyCustomContainer(this, mCard);
            mRemindView.setEventInfo(mEvent);
            root.addView(mRemindView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Posted so it runs later on the view's queue. Resizing only happens when the card reports
        // a positive offset; an offset of 40 pixels makes the height the 350 dimension plus 40.
        mTrafficView.post(new Runnable() {
            @Override
            public void run() {
                if (mCard.getHeightOffset() > 0) {
                    LayoutParams layoutParams = (LayoutParams) mTrafficView.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    }
                    mHeight = getResources().getDimensionPixelOffset(R.dimen.size_dimen_350) + mCard.getHeightOffset();
                    layoutParams.height = mHeight;
                    mTrafficView.setLayoutParams(layoutParams);
                }
            }
        });

        if (mRemindView != null) {
            // Reads mHeight, so the remind view is placed one item height tall, just under the
            // traffic view's current height.
            mRemindView.post(new Runnable() {
                @Override
                public void run() {
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight);
                    mRemindView.setPadding(mPadding, 0, mPadding, 0);
                    params.topMargin = mHeight;
                    mRemindView.setLayoutParams(params);
                }
            });
        }
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * Passes the event as a serializable extra, so initData takes the EXTRA_EVENT branch.
     */
    public static void start(Activity from, BaseEvent event) {
        ActivityLauncher.create()
                .from(from).to(SmsActivity.class)
                .putSerializable2(EXTRA_EVENT, event)
                .launch();
    }
}
