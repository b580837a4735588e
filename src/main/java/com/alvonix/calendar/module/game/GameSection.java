/*
 * Home-page section that shows a single card for the user's game order: its total money and, in
 * subscribe mode, a play button, a live countdown or a punch prompt chosen from the order's punch
 * status. setOrderInfo supplies the data and starting countdown, and getItemCount shows the card
 * only once order info is set. For the countdown status, bindViewHolder starts a java.util.Timer
 * that lowers mCountDown each second and pushes formatted text to the UI thread through a
 * TimeListener. The section has only one timer, so a new bind replaces a running countdown, and
 * cancelCountDown stops it.
 */
package com.alvonix.calendar.module.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.eldeno.clock.starclock.ui.AlarmListActivity;
import com.alvonix.calendar.R;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.DimenUtil;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class GameSection extends Section {

    public static final String TAG = "GameSection";
    /**
     * Punch status codes as returned by the order's punch; any other value leaves the
     * subscribe-mode controls as previously bound.
     */
    private static final int STATUS_WAIT = 0;
    private static final int STATUS_COUNTDOWN = 1;
    private static final int STATUS_PUNCHED = 2;
    private static final int SECONDS_PER_HOUR = 3600;
    private static final int SECONDS_PER_MINUTE = 60;
    private final Activity activity;
    private String mTitle;
    /**
     * Remaining countdown in seconds. It is set from the order's punch and decremented on the
     * timer thread.
     */
    private int mCountDown;
    private GameOrderInfo orderInfo;
    private Timer countDownTimer;
    private TimerTask countDownTask;
    private int cardColor;
    private boolean isSubscribeMode;
    /**
     * Besides naming the card for GameMainActivity, this string selects whether exposure and click
     * events are tracked: only the first constructor's value sends them.
     */
    private String sectionName;


    public GameSection(Activity activity, boolean isSubscribeMode, int titleColor) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.game_section_layout)
                .headerResourceId(R.layout.item_home_page_margin_layout)
                .footerResourceId(R.layout.item_home_page_margin_layout)
                .build());
        this.activity = activity;
        this.isSubscribeMode = isSubscribeMode;

        cardColor = activity.getColor(titleColor);

        setHasHeader(false);
        setHasFooter(false);
        sectionName = "日历订阅卡片";
    }

    /**
     * This constructor leaves isSubscribeMode false, so the card shows only the money unless
     * setSubscribeMode is called.
     */
    public GameSection(Activity activity, int titleColor) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_game_section_layout)
                .headerResourceId(R.layout.item_home_page_margin_layout)
                .footerResourceId(R.layout.item_home_page_margin_layout)
                .build());
        this.activity = activity;
        cardColor = activity.getColor(titleColor);

        setHasHeader(false);
        setHasFooter(false);
        sectionName = "日历我的页";
    }

    public void setSubscribeMode(boolean isSubscribeMode) {
        this.isSubscribeMode = isSubscribeMode;
    }

    /**
     * mTitle is set even for null info. When the punch is missing, mCountDown keeps its earlier
     * value.
     */
    public void setOrderInfo(GameOrderInfo orderInfo) {

        this.orderInfo = orderInfo;
        mTitle = activity.getString(R.string.game_punch_title);
        if (orderInfo == null || orderInfo.getPunch() == null)
            return;
        mCountDown = orderInfo.getPunch().getCountdown();
    }

    @Override
    public int getItemCount() {
        return orderInfo == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        // The exposure event fires each time a holder is created, not on every bind.
        if ("日历订阅卡片".equals(sectionName)) {
            EventTracker.with("HomeFunctionExp", TrackingConstants.EventTypeNames.EXPOSE)
                    .addProp("name", mTitle)
                    .send();
        }
        return new ItemViewHolder(itemView, cardColor);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.gameMoney.setText(String.format(activity.getString(R.string.n_money),
                formatMoney(orderInfo.getTitle().getTotal_money())));

        // Outside subscribe mode, the play, countdown and alarm views are hidden and the title
        // becomes the money label.
        if (!isSubscribeMode) {
            itemHolder.playGame.setVisibility(View.GONE);
            itemHolder.punchTime.setVisibility(View.GONE);
            itemHolder.gameCardCountDown.setVisibility(View.GONE);
            itemHolder.alarmClock.setVisibility(View.GONE);
            itemHolder.gameCardTitle.setText(R.string.game_card_money_text);
            itemHolder.gameCardTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        } else {
            // A missing punch gives -1, which matches none of the status branches below.
            int status = orderInfo.getPunch() == null ? -1 : orderInfo.getPunch().getStatus();
            AppLog.logDebug("status=" + status + ", mCountDown=" + mCountDown);

            if (status == STATUS_WAIT) {
                itemHolder.playGame.setText(R.string.game_card_play_text);
                itemHolder.playGame.setVisibility(View.VISIBLE);
                itemHolder.punchTime.setVisibility(View.GONE);
                itemHolder.gameCardCountDown.setVisibility(View.GONE);
            } else if (status == STATUS_COUNTDOWN) {// 倒计时中
                itemHolder.playGame.setVisibility(View.GONE);
                itemHolder.punchTime.setVisibility(View.VISIBLE);
                itemHolder.gameCardCountDown.setVisibility(View.VISIBLE);
                // The listener runs on the Timer's background thread, so each callback posts its
                // view changes through runOnUiThread.
                TimeListener timerListener = new TimeListener() {
                    @Override
                    public void onTick(String time) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppLog.logDebugWithTag(TAG, "time=" + time);
                                itemHolder.punchTime.setText(time);
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                itemHolder.punchTime.setVisibility(View.GONE);
                                itemHolder.gameCardCountDown.setVisibility(View.GONE);
                                itemHolder.playGame.setVisibility(View.VISIBLE);
                                itemHolder.playGame.setText(R.string.game_card_punch_now);
                            }
                        });
                    }
                };
                // The first call shows the starting value right away. The timer's first run also
                // happens at once with zero delay, so 3661 shows "01:01:01" and then "01:01:00"
                // immediately.
                updateCountDown(mCountDown, timerListener);
                startCountDown(timerListener);
            } else if (status == STATUS_PUNCHED) {
                itemHolder.playGame.setText(R.string.game_card_punch_now);
                itemHolder.playGame.setVisibility(View.VISIBLE);
                itemHolder.punchTime.setVisibility(View.GONE);
                itemHolder.gameCardCountDown.setVisibility(View.GONE);
            }
        }

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameMainActivity.start(activity, sectionName);
                if ("日历订阅卡片".equals(sectionName)) {
                    EventTracker.with("HomeFunctionClk", TrackingConstants.EventTypeNames.CLICK)
                            .addProp("name", mTitle)
                            .send();
                }
            }
        });

        itemHolder.alarmClock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("日历订阅卡片".equals(sectionName)) {
                    EventTracker.with("HomeFunctionClk", TrackingConstants.EventTypeNames.CLICK)
                            .addProp("name", "一元打卡闹钟")
                            .send();
                }
                Intent intent = new Intent(activity, AlarmListActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * The pattern is picked from the float's string form. For example, 1234.5f splits into "1234"
     * and "5", giving "#,###.0" and "1,234.5". 1234.0f has a zero one-digit fraction, giving
     * "#,###" and "1,234". 0.25f has a zero integer part and a two-digit fraction, giving "0.00"
     * and "0.25".
     */
    private String formatMoney(float money) {
        String moneyStr = String.valueOf(money);
        String[] arr = moneyStr.split("\\.");
        DecimalFormat df;
        if (arr.length > 1) {
            int intPart = Integer.parseInt(arr[0]);
            int decPart = Integer.parseInt(arr[1]);
            if (intPart > 0) {
                if (arr[1].length() > 1)
                    df = new DecimalFormat("#,###.00");
                else if (decPart > 0)
                    df = new DecimalFormat("#,###.0");
                else
                    df = new DecimalFormat("#,###");
            } else {
                if (arr[1].length() > 1)
                    df = new DecimalFormat("0.00");
                else if (decPart > 0)
                    df = new DecimalFormat("0.0");
                else
                    df = new DecimalFormat("0");
            }
        } else {
            if (Integer.parseInt(moneyStr) > 0)
                df = new DecimalFormat("#,###");
            else
                df = new DecimalFormat("0");
        }
        return df.format(money);
    }

    /**
     * Cancels any earlier timer and task before scheduling, so repeated binds never run two
     * countdowns at once. The task fires every 1000 ms with no initial delay.
     */
    private void startCountDown(TimeListener timeListener) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (countDownTask != null) {
            countDownTask.cancel();
            countDownTask = null;
        }

        countDownTimer = new Timer();
        countDownTask = new TimerTask() {
            @Override
            public void run() {
                // Changes the shared mCountDown field from the timer thread; bindViewHolder and
                // setOrderInfo read or set the same field on the UI thread.
                mCountDown = mCountDown - 1;
                updateCountDown(mCountDown, timeListener);
            }
        };
        countDownTimer.schedule(countDownTask, 0, 1000);
    }


    /**
     * Also called by updateCountDown when the count reaches zero, which stops the timer from
     * inside its own task.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (countDownTask != null) {
            countDownTask.cancel();
            countDownTask = null;
        }
    }

    /**
     * Formats a count of seconds as HH:MM:SS. For example, 3725 gives H = 1, M = (3725 - 3600) /
     * 60 = 2 and S = 125 % 60 = 5, so the text is "01:02:05". Hours above 99 print with more
     * digits.
     */
    private void updateCountDown(int miao, TimeListener timeListener) {
        // At zero or below, the timer is cancelled before onFinish, so that no further ticks
        // follow the finish callback.
        if (miao <= 0) {
            cancelCountDown();
            timeListener.onFinish();
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(miao);
        int H = miao / SECONDS_PER_HOUR;
        int M = (miao - H * 3600) / SECONDS_PER_MINUTE;
        int S = (miao - H * 3600) % SECONDS_PER_MINUTE;

        String time = "";
        if (H < 10) {
            time = time + "0" + H + ":";
        } else {
            time = time + H + ":";
        }

        if (M < 10) {
            time = time + "0" + M + ":";
        } else {
            time = time + M + ":";
        }

        if (S < 10) {
            time = time + "0" + S;
        } else {
            time = time + S;
        }

        timeListener.onTick(time);
    }

    /**
     * Receives tick text and the finish signal from updateCountDown, on whichever thread called
     * it.
     */
    interface TimeListener {

        void onTick(String time);

        void onFinish();
    }

    /**
     * The play and punch-time backgrounds are cast to GradientDrawable, so their layout
     * backgrounds must be shape drawables or construction throws ClassCastException.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.game_card_money)
        TextView gameMoney;

        @BindView(R.id.game_card_play)
        TextView playGame;

        @BindView(R.id.game_card_punch_time)
        TextView punchTime;

        @BindView(R.id.game_card_title)
        TextView gameCardTitle;

        @BindView(R.id.game_card_countdown)
        TextView gameCardCountDown;

        @BindView(R.id.game_alarm_clock)
        ImageView alarmClock;

        public ItemViewHolder(View itemView, int color) {
            super(itemView);
            // Binding must come first, because the color calls below dereference the bound fields.
            ViewInjector.bindButterKnifeWithSource(this, itemView);

            gameMoney.setTextColor(color);
            playGame.setTextColor(color);
            ((GradientDrawable)playGame.getBackground()).setStroke(DimenUtil.dp2px(1.0F), color);

            punchTime.setTextColor(color);
            ((GradientDrawable)punchTime.getBackground()).setStroke(DimenUtil.dp2px(1.0F), color);

            DrawableCompat.setTint(alarmClock.getDrawable(), color);
        }
    }
}
