/*
 * Shows a full-screen alarm over the lock screen for calendar events and lets the user drag a
 * handle to open or dismiss the current one, or tap to snooze it. Event ids arrive in the launch
 * intent and in later intents. Each id is loaded with LitePal and added to pendingEvents, and
 * showCurrent (run from onStart) displays the head of that list as a birthday card, an SMS traffic
 * card or a plain reminder. onResume chooses sound and vibration from the ringer mode. Events with
 * voice play a chime and then cloud speech, repeated by a Handler until a cap turns them into a
 * notification. Events without voice get a five-minute exact alarm that comes back here as the
 * snooze action. Dismissing, opening or destroying the screen cancels that alarm.
 */
package com.alvonix.calendar.module.remind;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.Birthday;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.follow.Followable;
import com.alvonix.calendar.data.repository.FollowDao;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.event.AlarmRegister;
import com.alvonix.calendar.module.event.NotificationHelper;
import com.alvonix.calendar.module.note.ui.NoteEditActivity;
import com.alvonix.calendar.module.remind.details.RemindDetailsActivity;
import com.alvonix.calendar.module.remind.ringtone.AlarmRingtone;
import com.alvonix.calendar.module.remind.voice.VoiceHelper;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.sms.SmsCard;
import com.alvonix.calendar.sms.SmsCardFactory;
import com.alvonix.calendar.sms.TrafficContainer;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.DateFormatter;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.util.DateUtils2;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.StatusBarUtils;
import com.alvonix.calendar.util.NetworkUtil2;
import com.xy.util.SmsSyncManager;
import com.xy.util.mode.BaseEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;

import org.litepal.LitePal;

public class RemindAlarmActivity extends VActivity {
    /**
     * Intent extra key for the event id. It is read in initData and onNewIntent and written into
     * the snooze PendingIntent, so all three must use the same key.
     */
    public static final String EVENT_ID = "eventId";

    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;
    private float minY;//限定的y点最小距离
    private float closeY;//关闭闹钟的最小距离
    private float openY;//放大打开按钮的临界距离
    private float clickY;//打开详情的最大距离
    private float maxY;//限定的y点最大距离
    private String TAG = getClass().getSimpleName();
    /**
     * openIdle and closeIdle are a pair of flags that only one button may have cleared at a time.
     * They make sure a scale animation starts once when the drag crosses openY, not on every move
     * event.
     */
    private boolean openIdle = true;
    private boolean closeIdle = true;
    private int mPadding;
    //开启dialog的事件
    private Event currentEvent;
    /**
     * Queue of events still waiting to be handled, with index 0 being the one on screen
     * (currentEvent). Events are added only if their id is not already present, and removed by
     * dismissCurrent or by the open-details gesture.
     */
    private ArrayList<Event> pendingEvents = new ArrayList<>();
    private SpeechSynthesizer speechSynthesizer;
    /**
     * Counts finished speech sessions for the current alarm. retryVoice compares it with
     * MAX_XUNFEI_COUNT. It is never reset here, so the cap covers the whole life of the activity.
     */
    private int xunFeiCount = 0;
    /**
     * Receives the result of creating the speech synthesizer and only logs the code. Speech is
     * attempted later whatever the code was.
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            AppLog.logDebugWithTag("abcd", "InitListe ner init() code = " + code + " ErrorCode.SUCCESS = " + 0);
        }
    };
    /**
     * Created lazily by startShake and paused on touch-down. It is cancelled in onStop and ended
     * and cleared in onDestroy.
     */
    private ObjectAnimator shakeAnimator;
    @BindView(R.id.remind_item_time)
    TextView mTime;
    @BindView(R.id.pic)
    ImageView mPic;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.desc)
    TextView mDesc;
    @BindView(R.id.text_count_down)
    TextView mCountDown;
    @BindView(R.id.birthday_details)
    RelativeLayout mBirthdayDetails;
    @BindView(R.id.remind_item_alarm_layout)
    LinearLayout mAlarmLayout;
    @BindView(R.id.remind_item_alarm_open)
    LinearLayout mAlarmOpen;
    @BindView(R.id.remind_item_alarm_close)
    LinearLayout mAlarmClose;
    @BindView(R.id.remind_item_details)
    LinearLayout mRemindDetail;
    @BindView(R.id.remind_alarm)
    LinearLayout mAlarm;
    /**
     * mHeight is the base height of the traffic card. trafficHeight starts equal to it and grows
     * when a card reports an extra height offset.
     */
    private int mHeight;
    private TrafficContainer trafficView;
    private int addItemHeight;
    private int trafficHeight;

    @Override
    public int getLayoutId() {
        return R.layout.activity_remind_alarm;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        StatusBarUtils.setStatusBarColor(this, getColor(R.color.bg_alarm));
        // Drag limits are fractions of the screen height. For a 2000 px screen: minY 800, clickY
        // 820, openY 860, closeY 900, maxY 920. The handle can only travel inside 800..920;
        // releasing at 820 or above opens details, 900 or below dismisses, and anything between
        // resumes the shake.
        int height = getResources().getDisplayMetrics().heightPixels;
        minY = Math.round(height * 0.4f);
        clickY = Math.round(height * 0.41f);
        openY = Math.round(height * 0.43f);
        closeY = Math.round(height * 0.45f);
        maxY = Math.round(height * 0.46f);
        mPadding = getResources().getDimensionPixelOffset(R.dimen.size_dimen_16);
        addItemHeight = getResources().getDimensionPixelOffset(R.dimen.remind_add_item_height);
        // The traffic card's base height also seeds trafficHeight, which showTraffic may enlarge
        // after layout.
        trafficHeight = mHeight = getResources().getDimensionPixelOffset(R.dimen.size_dimen_350);
        mAlarmLayout.setOnTouchListener(mTouchListener);
        // The AlarmManager is fetched here, so scheduleSnooze and cancelSnooze must not run before
        // bindUI.
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing extra gives id 0. If LitePal finds no row for the id, the activity closes
        // before anything is shown.
        int eventId = getIntent().getIntExtra(EVENT_ID, 0);
        Event event = LitePal.find(Event.class, eventId);
        if (event == null) {
            finish();
            return;
        } else if (!containsEvent(event.getId())) {
            pendingEvents.add(event);
        }
        // The synthesizer is created for every alarm, even events without voice, and is released
        // in onDestroy.
        speechSynthesizer = SpeechSynthesizer.createSynthesizer(this, initListener);
    }

    /**
     * Shows the head of the queue and restarts the shake animation. It runs from onStart and after
     * each dismissal, so every time the screen becomes visible again the exposure is reported
     * again and, for non-voice events, the snooze alarm is re-armed. Type 2 shows the birthday
     * card, type 6 the SMS traffic card, and every other type the generic reminder with a
     * background image.
     */
    private void showCurrent() {
        if (pendingEvents.size() > 0) {
            currentEvent = pendingEvents.get(0);
            reportExposure(currentEvent);
            if (currentEvent.getEventType() == 2) {
                showBirthday(currentEvent);
            } else if (currentEvent.getEventType() == 6) {
                mTime.setText(buildRemindTime(currentEvent));
                showTraffic(currentEvent);
            } else {
                mTime.setText(buildRemindTime(currentEvent));
                showRemindDetails(currentEvent);
            }
            startShake();
            // A snooze alarm is armed only when speech will not run (no voice configured, or no
            // network). Speech has its own retry and notification path through retryVoice.
            if (!currentEvent.isHasVoice() || !NetworkUtil2.isNetworkAvailable()) {
                scheduleSnooze(this, currentEvent.getId());
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Silent mode gives no feedback. Vibrate mode vibrates on a loop. Normal mode plays sound
        // and loops vibration, unless a call is ringing or in progress; then it gives one short
        // vibration so the call is not drowned out.
        int ringerMode = audioManager.getRingerMode();
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                vibrateLoop();
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                boolean busy = isCallActive();
                if (busy) {
                    vibrateStrong();
                } else {
                    playAlarmSound();
                    vibrateLoop();
                }
            default:
                break;
        }
        AppLog.logDebug(TAG + ",onResume mode:" + ringerMode);
    }

    /**
     * True while the phone is off-hook or ringing. getCallState is queried separately for each
     * comparison.
     */
    private boolean isCallActive() {
        TelephonyManager telMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        return TelephonyManager.CALL_STATE_OFFHOOK == telMgr.getCallState()
                || TelephonyManager.CALL_STATE_RINGING == telMgr.getCallState();
    }

    /**
     * Drag handling for the alarm handle. DOWN pauses the shake. MOVE clamps the handle inside
     * minY..maxY and highlights the button for the zone it is in. UP decides by the release
     * position: open details, dismiss, or spring back by restarting the shake. Returning true
     * keeps all later events of the gesture coming here.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // shakeAnimator is already non-null here because showCurrent calls startShake
                    // from onStart before any touch can arrive.
                    shakeAnimator.pause();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float y = computeTouchY(motionEvent);
                    if (y <= minY) {
                        y = minY;
                    } else if (y >= maxY) {
                        y = maxY;
                    }
                    // The split is at openY, not at clickY or closeY. With the 2000 px example,
                    // 800..860 highlights the open button and 861..920 the close button, even
                    // though release only acts at 820 or below, or 900 or above.
                    if (y <= openY) {
                        enlargeOpen();
                    } else {
                        enlargeClose();
                    }
                    mAlarmLayout.setY(y);
                    break;
                case MotionEvent.ACTION_UP:
                    y = computeTouchY(motionEvent);
                    // Opening details picks a screen by type: birthday for type 2, a blank note
                    // editor for type 11, and the reminder details for the rest. The event is then
                    // removed from the queue without showing the next one; the activity finishes
                    // only when the queue is empty.
                    if ((y <= clickY) && currentEvent != null) {
                        if (currentEvent.getEventType() == 2) {
                            BirthdayActivity.start(RemindAlarmActivity.this, 2, currentEvent.getId(), null);
                        } else if (currentEvent.getEventType() == 11) {
                            NoteEditActivity.start(RemindAlarmActivity.this, -1, null);
                        } else {
                            RemindDetailsActivity.start(RemindAlarmActivity.this, currentEvent.getId());
                        }
                        cancelSnooze(RemindAlarmActivity.this, currentEvent.getId());
                        removeEvent(pendingEvents, currentEvent);
                        if (pendingEvents.isEmpty()) {
                            finish();
                        }
                        break;
                    } else if (y >= closeY) {
                        dismissCurrent();
                    } else {
                        // Releasing in the dead zone between clickY and closeY resumes the paused
                        // shake and resets both buttons to normal size.
                        startShake();
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Builds a two-second, endlessly repeating up-and-back bounce of the handle on first use.
     * Afterwards it resumes the paused animator or restarts a stopped one. Both buttons are scaled
     * back to 1 because a drag may have left one enlarged.
     */
    private void startShake() {
        if (shakeAnimator == null) {
            shakeAnimator = ObjectAnimator.ofFloat(mAlarmLayout, "translationY", 0f, -100f, 0f);
            shakeAnimator.setDuration(2000).setRepeatCount(ValueAnimator.INFINITE);
            shakeAnimator.setRepeatMode(ValueAnimator.RESTART);
            shakeAnimator.setInterpolator(new AnticipateOvershootInterpolator());
        }
        if (shakeAnimator.isPaused()) {
            shakeAnimator.resume();
        } else {
            shakeAnimator.start();
        }
        mAlarmOpen.animate().scaleX(1f).scaleY(1f);
        mAlarmClose.animate().scaleX(1f).scaleY(1f);
    }

    /**
     * Cancels the pending snooze alarm and drops the current event. It then either shows the next
     * queued event or closes the screen. currentEvent must be non-null when this is called.
     */
    private void dismissCurrent() {
        cancelSnooze(this, currentEvent.getId());
        removeEvent(pendingEvents, currentEvent);
        if (pendingEvents.size() > 0) {
            showCurrent();
        } else {
            finish();
        }
    }

    /**
     * Removes only the first element equal to target. If target has voice, any speech, chime and
     * scheduled retry is stopped as well, even when target was not found in the list.
     */
    private void removeEvent(ArrayList<Event> events, Event target) {
        Iterator<Event> it = events.iterator();
        while (it.hasNext()) {
            Event next = it.next();
            if (next.equals(target)) {
                it.remove();
                break;
            }
        }
        if ((target != null) && target.isHasVoice()) {
            stopVoice();
        }
    }

    /**
     * Converts the finger's position inside the handle into the Y the handle would need for its
     * centre to follow the finger. getY of the event is relative to the view, so the view's own Y
     * is added and half its height subtracted. The height is halved with integer division.
     */
    private float computeTouchY(MotionEvent motionEvent) {
        return motionEvent.getY() + mAlarmLayout.getY() - mAlarmLayout.getHeight() / 2;
    }

    private void enlargeOpen() {
        if (openIdle) {
            mAlarmOpen.animate().scaleX(1.3f).scaleY(1.3f);
            mAlarmClose.animate().scaleX(1f).scaleY(1f);
            openIdle = false;
            closeIdle = true;
        }
    }

    private void enlargeClose() {
        if (closeIdle) {
            mAlarmOpen.animate().scaleX(1f).scaleY(1f);
            mAlarmClose.animate().scaleX(1.3f).scaleY(1.3f);
            closeIdle = false;
            openIdle = true;
        }
    }

    /**
     * 显示提醒详情
     *
     * @param event
     */
    private void showRemindDetails(Event event) {
        // Any traffic card left from a previous type 6 event is taken out first, so it does not
        // stay behind the reminder layout.
        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
        if (trafficView != null) {
            contentView.removeViewInLayout(trafficView);
        }
        mRemindDetail.setVisibility(View.VISIBLE);
        mBirthdayDetails.setVisibility(View.GONE);
        // The background is loaded at a fixed 720x1440 size from pickBackgroundUrl. If loading
        // fails, a bundled drawable is used so the screen never stays without a background.
        Glide.with(this).load(pickBackgroundUrl(event))
                .apply(ImageOptions.sizedOptions(720, 1440))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        setBackground(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        setBackground(getDrawable(R.drawable.smart_back_icon));
                    }
                });
    }

    /**
     * 显示生日
     *
     * @param event
     */
    private void showBirthday(Event event) {
        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
        if (trafficView != null) {
            contentView.removeViewInLayout(trafficView);
        }
        mRemindDetail.setVisibility(View.GONE);
        mBirthdayDetails.setVisibility(View.VISIBLE);
        // Birthdays always use the bundled birthday drawable, cropped to fill the screen, with the
        // same failure fallback as the reminder background.
        Glide.with(this).load(Integer.valueOf(R.drawable.birthday_bg))
                .apply(ImageOptions.centerCropOptions())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        setBackground(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        setBackground(getDrawable(R.drawable.smart_back_icon));
                    }
                });
        // The birthday details come from the event remark. If parsing returns null, a Birthday is
        // built from the title, the start time and the lunar flag instead, so the fields below
        // always have an object to read from.
        Birthday birthday = Birthday.parse(event.getRemark());
        if (birthday == null) {
            birthday = new Birthday();
            birthday.name = event.getTitle();
            birthday.date = DateUtils3.formatDate(event.getStartTime(), "yyyy年MM月dd日 HH:mm");
            birthday.dealBirthdayTime(this, event.getStartTime().getTime(), event.getIsLunar());
        }
        Glide.with(this).load(birthday.pic)
                .apply(ImageOptions.fallbackOptions())
                .apply(ImageOptions.starIconOptions())
                .into(mPic);
        mName.setText(String.format(getString(R.string.birthday_name), birthday.name));
        // Joins zodiac animal, constellation and month-day with double spaces between them,
        // leaving out any part that is empty.
        StringBuilder descBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(birthday.sysAnimal)) {
            descBuilder.append("属").append(birthday.sysAnimal).append(" ").append(" ");
        }
        if (!TextUtils.isEmpty(birthday.constellation)) {
            descBuilder.append(birthday.constellation).append(" ").append(" ");
        }
        if (!TextUtils.isEmpty(birthday.monthAndDay)) {
            descBuilder.append(birthday.monthAndDay);
        }
        mDesc.setText(descBuilder.toString());
        //计算倒数日
        Calendar calendar = Calendar.getInstance();
        // The countdown targets 23:59:59 on the birthday date, moved by CalendarUtil to the next
        // anniversary (lunar or solar). The difference in milliseconds is truncated to whole days.
        // For example, at 10:00 with the target tomorrow, about 38 hours remain, which shows as 1;
        // a target later today shows as 0.
        calendar.setTimeInMillis(birthday.event_time);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 59);
        CalendarUtil.moveToNextAnniversary(calendar, birthday.isLunar);
        int days = (int) ((calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 86400000L);
        mCountDown.setText(String.format(getString(R.string.birthday_left_day), days));
    }

    /**
     * The displayed time is now plus the alarm's lead offset from addAlarmOffset, not the event
     * start. For example, at 09:50 with alarm type 3 it shows 10:05. Followed events (type 5) in
     * category 3 show the start date instead; categories 4 and 5 show the followable's
     * description. Birthdays (type 2) use a shorter format without the year.
     */
    private String buildRemindTime(Event event) {
        Calendar eventTime = Calendar.getInstance();
        addAlarmOffset(eventTime, event.getAlarmDefType());
        String time = DateUtils3.formatDate(eventTime.getTime(), "yyyy年MM月dd日 HH:mm");
        String title = String.format(getString(R.string.remind_alarm_time_text), event.getTitle(), time);
        if (event.getEventType() == 5) {
            Followable f = FollowDao.findFollowable(event.getFollowId(), event.getFollowType());
            if (f != null) {
                switch (f.getCategoryId()) {
                    case 3:
                        time = DateUtils3.formatDate(event.getStartTime(), "MM月dd日");
                        title = String.format(getString(R.string.remind_alarm_time_follow_text),
                                event.getTitle(), time);
                        break;
                    case 4:
                    case 5:
                        title = String.format(getString(R.string.remind_alarm_time_follow_tv_text),
                                event.getTitle(), f.getDescription());
                        break;
                }
            }
        } else if (event.getEventType() == 2) {
            time = DateUtils3.formatDate(eventTime.getTime(), "MM月dd日 HH:mm");
            title = String.format(getString(R.string.remind_alarm_time_text), event.getTitle(), time);
        }
        return title;
    }

    /**
     * Followed events use the followable's vertical image and birthdays the first birthday entry.
     * Anything else, including a followed event whose followable is not found, falls back to a
     * random pick from indexes 0..5 of the default array, so that array needs at least six
     * entries.
     */
    private String pickBackgroundUrl(Event event) {
        String url = null;
        if (event.getEventType() == 5) {
            Followable followable = FollowDao.findFollowable(event.getFollowId(), event.getFollowType());
            if (followable != null) {
                url = followable.getVerticalUrl();
            }
        } else if (event.getEventType() == 2) {
            url = getResources().getStringArray(R.array.remind_alarm_birthday_bg)[0];
        }
        if (null == url) {
            String bg[] = getResources().getStringArray(R.array.remind_alarm_bg);
            url = bg[new Random().nextInt(6)];
        }
        return url;
    }

    /**
     * Sets the drawable and fades the whole alarm layout in over three seconds. setFillAfter keeps
     * it fully opaque afterwards.
     */
    private void setBackground(Drawable drawable) {
        mAlarm.setBackground(drawable);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(3000);
        alphaAnimation.setFillAfter(true);
        mAlarm.setAnimation(alphaAnimation);
        alphaAnimation.start();

    }

    /**
     * Sends one exposure event per shown alarm, labelled by a fixed Chinese name for the event
     * type. Type 5 is labelled by follow category and type 6 by SMS type. Types not listed, or a
     * missing followable, send an empty label.
     */
    private void reportExposure(Event event) {
        String name = "";
        switch (event.getEventType()) {
            case 2:
                name = "生日";
                break;
            case 3:
                name = "纪念日";
                break;
            case 4:
                name = "倒数日";
                break;
            case 1:
                name = "待办";
                break;
            case 0:
                name = "日程";
                break;
            case 5:
                Followable followable = FollowDao.findFollowable(event.getFollowId(), event.getFollowType());
                if (followable != null) {
                    name = followCategoryName(followable.getCategoryId());
                }
                break;
            case 6:
                name = smsTypeName(event.getSmsType());
                break;
        }
        EventTracker.with("EvtRcmdExp", TrackingConstants.EventTypeNames.EXPOSE)
                .addProp("type", name)
                .addProp("time", DateUtils3.formatDate(new Date(System.currentTimeMillis()), "yyyy年MM月dd日 HH:mm"))
                .send();
    }

    /**
     * Category ids 2 to 5 get fixed labels; any other id returns an empty string.
     */
    private String followCategoryName(int categoryId) {
        String category = "";
        switch (categoryId) {
            case 3:
                category = "电影";
                break;
            case 4:
                category = "电视剧";
                break;
            case 5:
                category = "综艺";
                break;
            case 2:
                category = "明星动态";
                break;
            default:
                break;
        }
        return category;
    }

    /**
     * SMS types 0, 1, 2, 3, 4, 6 and 8 get fixed labels; any other type returns an empty string.
     */
    private String smsTypeName(int type) {
        String name = "";
        switch (type) {
            case 2:
                name = "飞机出行";
                break;
            case 3:
                name = "火车出行";
                break;
            case 4:
                name = "汽车出行";
                break;
            case 6:
                name = "电影票";
                break;
            case 1:
                name = "贷款";
                break;
            case 0:
                name = "信用卡";
                break;
            case 8:
                name = "演唱会";
                break;
        }
        return name;
    }

    private void playAlarmSound() {
        if (currentEvent != null && currentEvent.isHasVoice() && NetworkUtil2.isNetworkAvailable()) {
            //有网络时播放语音提醒
            playVoiceRemind();
        } else {
            //否则播放原系统声音
            EventTracker.with("EvtRcmdExp", TrackingConstants.EventTypeNames.EXPOSE)
                    .addProp("mode", getString(R.string.music))
                    .send();
            // The ringtone comes from the account settings. It is played looping on the alarm
            // stream at full volume and runs until onPause, the voice path's reset or onDestroy
            // stops it. An existing player is stopped and reset first, because setDataSource is
            // only allowed on a reset player.
            AlarmRingtone ringtone = AccountSettings.getRingtone(this);
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
            }
            try {
                mediaPlayer.setDataSource(this, Uri.parse(ringtone.getUri()));
                mediaPlayer.setVolume(1, 1);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    vibrateStop();
                }
            });
        }
    }

    /**
     * Plays a bundled chime once on the music stream. Its completion listener starts speech
     * synthesis, so every voice round is chime followed by speech. Network is checked again
     * because retryRunnable calls this ten seconds later, when the connection may have dropped; in
     * that case nothing plays and the retry chain stops.
     */
    private void playVoiceRemind() {
        if (NetworkUtil2.isNetworkAvailable()) {
            EventTracker.with("EvtRcmdExp", TrackingConstants.EventTypeNames.EXPOSE)
                    .addProp("mode", getString(R.string.voice))
                    .send();
            resetPlayer();
            try {
                mediaPlayer.setDataSource(this,
                        Uri.parse("android.resource://" + getPackageName() + "/raw/" + R.raw.app_sound_effects1));
                mediaPlayer.setVolume(1, 1);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setLooping(false);
                mediaPlayer.prepare();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        speakVoice();
                    }
                });
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the player on first use, otherwise stops any playback and resets it to the idle
     * state. Callers then set a new data source, and stopVoice uses it to silence playback.
     */
    private void resetPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
        }
    }

    /**
     * Runs after each speech session ends. Vibration stops, and while fewer than MAX_XUNFEI_COUNT
     * sessions have finished, one more chime-plus-speech round with looping vibration is scheduled
     * ten seconds later. The count starts at 0 and each completion adds 1 first, so five sessions
     * play before the fifth completion turns the alarm into a notification. The same Runnable is
     * reused, so stopVoice can remove it.
     */
    private void retryVoice() {
        AppLog.logDebugWithTag(TAG, "xunFeiAgain() -->> xunFeiCount = " + xunFeiCount);
        vibrateStop();
        if (xunFeiCount >= MAX_XUNFEI_COUNT) {
            notifyAndFinish();
            return;
        }
        if (handler == null) {
            handler = new Handler();
        }
        if (retryRunnable == null) {
            retryRunnable = new Runnable() {
                @Override
                public void run() {
                    vibrateLoop();
                    playVoiceRemind();
                }
            };
        }
        handler.postDelayed(retryRunnable, 10000);
    }

    /**
     * Posts a notification for the head of the queue and closes the alarm screen.
     */
    private void notifyAndFinish() {
        NotificationHelper.notifyRemind(pendingEvents.get(0));
        finish();
    }

    /**
     * Halts speech and chime and removes a scheduled retry. Without the removeCallbacks, a
     * dismissed voice alarm would start ringing again ten seconds later.
     */
    private void stopVoice() {
        if (speechSynthesizer != null) {
            speechSynthesizer.stopSpeaking();
        }
        resetPlayer();
        if ((handler != null) && (retryRunnable != null)) {
            handler.removeCallbacks(retryRunnable);
        }
    }

    private static final int MAX_XUNFEI_COUNT = 5;
    private Handler handler;
    private Runnable retryRunnable;

    /**
     * Speaks only when the event has a voice name. That name selects the cloud voice, and
     * VoiceHelper builds the spoken text from the event. Synthesized audio is also written as WAV
     * to a fixed path on external storage. If the voice name is empty, nothing is spoken and
     * onCompleted never fires, so the retry chain does not start.
     */
    private void speakVoice() {
        String name = currentEvent.getVoiceValue();
        if (!TextUtils.isEmpty(name)) {
            String speech = VoiceHelper.buildEventSpeech(currentEvent);
            if (speechSynthesizer != null) {
                speechSynthesizer.setParameter("params", null);
                speechSynthesizer.setParameter("engine_type", "cloud");
                speechSynthesizer.setParameter("voice_name", name);//讯飞人声音类型
                //Setup the audio focus request type
                speechSynthesizer.setParameter("request_audio_focus", "true");
                speechSynthesizer.setParameter("audio_format", "wav");
                speechSynthesizer.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.wav");
                int code = speechSynthesizer.startSpeaking(speech, synthesizerListener);
                AppLog.logDebugWithTag(TAG, "playXunfeiVoice() -->> code = " + code + "  ErrorCode.SUCCESS = " + 0);
            }
        }
    }

    private SynthesizerListener synthesizerListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onSpeakPaused() {
        }

        /**
         * @param percent 合成进度
         */
        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        }

        /**
         * 播放进度回调
         *
         * @param percent  播放进度
         * @param beginPos 播放beginPos
         * @param endPos   播放endPos
         */
        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onSpeakResumed() {
        }

        /**
         * 会话结束回调接口，没有错误时，error为null
         * error: Error of SPeech recognizer, null for no error occurs.
         */
        @Override
        public void onCompleted(SpeechError error) {
            // Runs whether the session succeeded or failed (error is non-null on failure). Every
            // ending counts toward the cap.
            xunFeiCount++;
            retryVoice();
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
        }
    };

    /**
     * Builds a spoken sentence from the current clock and currentEvent. Types 0, 1 and 8 give a
     * greeting, the hour, the minute when it is non-zero and the lead text from getTime. Types 0
     * and 8 then add the title and any description; type 1 adds the title after the attention
     * phrase. Types 2, 3 and 4 give the date, a title phrase, the days left when that is 0 or
     * more, and any description. Other types return an empty string.
     */
    private String getContent() {
        StringBuilder builder = new StringBuilder();
        int type = currentEvent.getEventType();
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if (type == 0 || type == 1 || type == 8) {
            builder.append(getString(R.string.hello)).append(getString(R.string.now_is));
            builder.append(hour).append(getString(R.string.dian));
            if (minute > 0) {
                builder.append(minute).append(getString(R.string.fen));
            }
            builder.append(getTime());
            if (type == 0 || type == 8) {
                builder.append(currentEvent.getTitle());
                if (!TextUtils.isEmpty(currentEvent.getDescription())) {
                    builder.append(getString(R.string.please_attention)).append(currentEvent.getDescription());
                }
            } else {
                builder.append(getString(R.string.please_attention)).append(currentEvent.getTitle());
            }
        }
        if (type == 2 || type == 3 || type == 4) {
            builder.append(getString(R.string.hello));
            builder.append(month).append(getString(R.string.month)).append(day).append(getString(R.string.day))
                    .append(getString(R.string.yes));
            if (type == 2) {
                builder.append(currentEvent.getTitle()).append(getString(R.string.de_birthday)).append(getString(R.string.has_time));
            }
            if (type == 3) {
                String title = currentEvent.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    String jinian = getString(R.string.de_jinianri);
                    // If the title already ends with the suffix, every occurrence of the suffix is
                    // removed (replaceAll treats it as a regular expression) before it is appended
                    // once, so the suffix is not doubled.
                    if (title.endsWith(jinian)) {
                        title = title.replaceAll(jinian, "");
                    }
                    builder.append(title).append(jinian).append(getString(R.string.has_time));
                }
            }
            if (type == 4) {
                String title = currentEvent.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    String dayText = getString(R.string.day);
                    if (title.endsWith(dayText)) {
                        title = title.replaceAll(dayText, "");
                    }
                    builder.append(title).append(dayText).append(getString(R.string.has_time));
                }
            }
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(currentEvent.getStartTime());
            // Days until the event start, taken from DateUtils2. A negative count (start already
            // passed) is left out.
            long dayCount = DateUtils2.daysUntil(endCalendar);
            if (dayCount >= 0) {
                builder.append(dayCount).append(getString(R.string.day)).append(",");
            }
            if (!TextUtils.isEmpty(currentEvent.getDescription())) {
                builder.append(getString(R.string.please_attention)).append(currentEvent.getDescription());
            }
        }
        return builder.toString();
    }

    /**
     * Spoken counterpart of addAlarmOffset: alarm types 2 to 6 give 5, 15 or 30 minutes, 1 hour or
     * 1 day followed by a comma. Other types give an empty string.
     */
    private String getTime() {
        String str = "";
        switch (currentEvent.getAlarmDefType()) {
            case 2:
                str = 5 + getString(R.string.some_minute_later) + ",";
                break;
            case 3:
                str = 15 + getString(R.string.some_minute_later) + ",";
                break;
            case 4:
                str = 30 + getString(R.string.some_minute_later) + ",";
                break;
            case 5:
                str = 1 + getString(R.string.some_hour_later) + ",";
                break;
            case 6:
                str = 1 + getString(R.string.some_day_later) + ",";
                break;
            default:
                break;
        }
        return str;
    }

    /**
     * A single vibration: repeat index -1 means the pattern of 1 s wait and 1 s buzz plays once.
     */
    private void vibrateStrong() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(new long[]{1000, 1000}, -1);
    }

    /**
     * 响铃时伴随震动
     */
    private void vibrateLoop() {
        // Repeat index 0 loops the whole pattern, giving 1 s off and 1 s on until cancel is
        // called. The field is overwritten each time, so vibrateStop and onPause always cancel the
        // latest vibrator.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(new long[]{1000, 1000}, 0);
    }

    private void vibrateStop() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Moves time forward by the lead that matches the alarm type: 2 adds 5 min, 3 adds 15, 4 adds
     * 30, 5 adds 60, 6 adds 24 hours. Any other type leaves it unchanged. For example, 09:50 with
     * type 5 becomes 10:50.
     */
    private static void addAlarmOffset(Calendar time, int alarmDefType) {
        switch (alarmDefType) {
            case 2:
                time.add(Calendar.MINUTE, 5);
                break;
            case 3:
                time.add(Calendar.MINUTE, 15);
                break;
            case 4:
                time.add(Calendar.MINUTE, 30);
                break;
            case 5:
                time.add(Calendar.MINUTE, 60);
                break;
            case 6:
                time.add(Calendar.HOUR_OF_DAY, 24);
                break;
            default:
                break;
        }
    }

    /**
     * Entry point for opening the alarm for one event id, which initData reads back from EVENT_ID.
     */
    public static void start(Activity activity, int eventId) {
        ActivityLauncher
                .create()
                .from(activity)
                .to(RemindAlarmActivity.class)
                .putInt(EVENT_ID, eventId)
                .launch();
    }

    @Override
    protected void onPause() {
        // Sound and vibration stop while the screen is hidden. onResume starts them again, and
        // playAlarmSound resets the paused player before reuse.
        super.onPause();
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Showing the queue here instead of in initData means each return to the foreground
        // redraws the head event and restarts the shake that onStop cancelled.
        showCurrent();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if ((shakeAnimator != null) && shakeAnimator.isRunning()) {
            shakeAnimator.cancel();
        }
    }

    @Override
    public void onDestroy() {
        // The snooze alarm is cancelled first, so a destroyed alarm screen is not reopened five
        // minutes later.
        if (currentEvent != null) {
            cancelSnooze(this, currentEvent.getId());
        }
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        if (shakeAnimator != null) {
            shakeAnimator.end();
            shakeAnimator = null;
        }
        if (speechSynthesizer != null) {
            speechSynthesizer.stopSpeaking();
            speechSynthesizer.destroy();
            speechSynthesizer = null;
        }
        // A scheduled speech retry is removed so it cannot touch the released player or
        // synthesizer.
        if ((handler != null) && (retryRunnable != null)) {
            handler.removeCallbacks(retryRunnable);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int eventId = intent.getIntExtra(EVENT_ID, 0);
        // A snooze intent only acts when it is for the event on screen. It then turns every queued
        // event into a notification and closes. Snooze intents for other ids are ignored. Any
        // other intent adds a new event to the queue without changing what is shown until the
        // current event is dismissed.
        if ((intent != null) && ACTION_SNOOZE.equals(intent.getAction())) {
            if (currentEvent != null && eventId == currentEvent.getId()) {
                for (Event event : pendingEvents) {
                    NotificationHelper.notifyRemind(event);
                }
                finish();
            }
        } else {
            Event newEvent = LitePal.find(Event.class, eventId);
            if (newEvent != null) {
                Log.d(TAG, "onNewIntent() -->> event.getTitle() = " + newEvent.getTitle());
                if (!containsEvent(newEvent.getId())) {
                    pendingEvents.add(newEvent);
                }
            }
        }
    }

    /**
     * Linear scan by id; returns false for an empty list.
     */
    private boolean containsEvent(int id) {
        if (pendingEvents != null && pendingEvents.size() > 0) {
            Iterator<Event> it = pendingEvents.iterator();
            while (it.hasNext()) {
                if (it.next().getId() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    @OnClick(R.id.remind_item_alarm_close)
    protected void onBackClick() {
        dismissCurrent();
    }

    @OnClick(R.id.remind_item_alarm_open)
    protected void onDelayClick() {
        long snoozeTime = System.currentTimeMillis() + 10 * 60 * 1000;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(snoozeTime);
        AlarmRegister.setAlarm(this, calendar, currentEvent);
        dismissCurrent();
    }

    /**
     * Parses the event description as an SMS of the event's type and builds a card for the parsed
     * type. The card is wrapped in a TrafficContainer and inserted at index 0 of the content view,
     * so it sits behind the alarm layout at mHeight pixels tall. A half-transparent black
     * background replaces the image background.
     */
    private void showTraffic(Event event) {
        mRemindDetail.setVisibility(View.VISIBLE);
        mBirthdayDetails.setVisibility(View.GONE);
        mAlarm.setBackground(getDrawable(R.color.black_60));
        BaseEvent baseEvent = SmsSyncManager.getInstance().parseEvent(event.getSmsType(), event.getDescription());
        SmsCard card = SmsCardFactory.createCard(baseEvent.c_type);
        card.setContext(this);
        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
        if (trafficView != null) {
            contentView.removeViewInLayout(trafficView);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
        trafficView = new TrafficContainer(this, card);
        contentView.addView(trafficView, 0, layoutParams);
        trafficView.setDate(baseEvent);
        // The card's height offset is only known after layout, so it is checked in a posted
        // Runnable. A positive offset raises the container to mHeight plus the offset, for example
        // 350 dp plus 80 px. Otherwise the base height stays.
        trafficView.post(new Runnable() {
            @Override
            public void run() {
                if (card.getHeightOffset() > 0) {
                    FrameLayout.LayoutParams layoutParams =
                            (FrameLayout.LayoutParams) trafficView.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    trafficHeight = mHeight + card.getHeightOffset();
                    layoutParams.height = trafficHeight;
                    trafficView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    private AlarmManager alarmManager;
    /**
     * Action that marks the intent from the five-minute snooze alarm. onNewIntent checks it, and
     * cancelSnooze rebuilds an intent with it to match the pending alarm.
     */
    private static final String ACTION_SNOOZE = "alarm_snooze_action";

    /**
     * Arms a one-shot wake-up alarm five minutes from now that relaunches this activity with the
     * snooze action and the event id. The event id doubles as the request code, so each event has
     * its own PendingIntent and FLAG_UPDATE_CURRENT replaces an earlier one for the same id. The
     * newest available AlarmManager call is used so the alarm fires on time even in idle mode.
     */
    private void scheduleSnooze(Context context, int eventId) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 5);
        Intent intent = new Intent(context, RemindAlarmActivity.class);
        intent.setAction(ACTION_SNOOZE);
        intent.putExtra(EVENT_ID, eventId);
        PendingIntent pi = PendingIntent.getActivity(context, eventId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
        }
    }

    /**
     * Rebuilds an intent with the same component, action and request code as scheduleSnooze.
     * PendingIntent matching ignores extras, so leaving out the id extra still finds and cancels
     * the alarm for that event.
     */
    private void cancelSnooze(Context context, int eventId) {
        Intent intent = new Intent(context, RemindAlarmActivity.class);
        intent.setAction(ACTION_SNOOZE);
        PendingIntent pi = PendingIntent.getActivity(context, eventId, intent, 0);
        alarmManager.cancel(pi);
    }

}
