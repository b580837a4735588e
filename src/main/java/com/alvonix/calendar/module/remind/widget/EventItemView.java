/*
 * Renders one reminder form row: a title, either read-only content text or an edit field, and
 * optional contact image, subtitle, voice hints, arrow, all-day switch and date-time wheel, each
 * chosen from RemindItem attributes at construction. When the wheel is enabled, tapping the text
 * area slides it open or shut. Each wheel change updates the cached year-to-minute fields and the
 * shared Calendar, rewrites the content text as a solar or lunar date, and notifies the registered
 * listeners. setCalendar is the way in from outside; setLunar and setAllDay do not rewrite the
 * text, so refreshCalendar must follow them. The edit field's text is saved and restored per row
 * through a Bundle.
 */
package com.alvonix.calendar.module.remind.widget;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.util.DateFormatter;
import com.alvonix.calendar.util.ViewAnimations;
import com.alvonix.calendar.widget.LeSwitch;
import com.alvonix.calendar.widget.picker.DatePickerUtils;
import com.alvonix.calendar.widget.picker.DateTimeLunarWheel;
import com.alvonix.calendar.widget.picker.DateTimeWheel;

import java.util.Calendar;
import java.util.Date;

/**
 * 交互控件,显示标题、内容,可附带阳历/阴历时间选择器
 */
public class EventItemView extends LinearLayout {

    /**
     * Told the new time, as calendar.getTime(), after each wheel change; setCalendar does not call
     * it.
     */
    public interface TimeListener {
        void onTimeChanged(Date date);
    }

    /**
     * Called only when a wheel change moves between the solar and the lunar callback, with the new
     * mode; repeated changes in the same mode stay silent.
     */
    public interface LunarChangeListener {
        void onLunarChanged(boolean isLunar);
    }

    /**
     * Called with the switch's new state whenever the all-day switch changes; setAllDay does not
     * call it directly.
     */
    public interface AllDayListener {
        void onAllDayChanged(boolean isAllDay);
    }

    /**
     * Called when a wheel open or close animation ends, with true for shown and false for hidden.
     */
    public interface WheelVisibilityListener {
        void onWheelVisibilityChanged(boolean isShowing);
    }

    /**
     * Shared with callers: setCalendar keeps the passed object, and the wheel callbacks and
     * setDefaultTime change it in place. It stays null unless setCalendar runs, which the
     * constructor does only when the wheel is enabled.
     */
    private Calendar calendar;
    /**
     * Set true as soon as opening starts, but set false only after the closing animation ends.
     */
    private boolean wheelShowing;
    private boolean isAllDay;

    private static final int ANIMATION_DURATION = 300;
    private static final boolean DEFAULT_ENABLED = true;

    private LinearLayout textLayout;
    private LinearLayout itemLayout;

    private TextView mTitleView;
    private TextView contentText;
    private EditText mEditText;

    private ImageView image;
    private View mDivider;
    private boolean showTitle, editMode, showContactImage;
    private ImageView mImageView;
    private DateTimeWheel timeWheel;
    private boolean showLunarWheel;
    private DateTimeLunarWheel lunarWheel;
    /**
     * Cached copy of the calendar fields; month is zero-based as Calendar uses it, so the lunar
     * formatting adds one.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private boolean isLunar;
    private LunarChangeListener lunarChangeListener;
    private TimeListener timeListener;
    private WheelVisibilityListener wheelVisibilityListener;
    private boolean showSubTitle;
    private boolean showVoice;
    private ImageView voiceMark;
    private boolean showArrow;
    private ImageView arrowImage;
    private AllDayListener allDayListener;
    private RelativeLayout contentLayout;
    private ImageView personImg;
    private LeSwitch leSwitch;

    /**
     * Content-only row: with no attributes the title would show by default, so it is hidden after
     * construction.
     */
    public EventItemView(String text, Context context){
        this(context,null);
        setContent(text);
        mTitleView.setVisibility(GONE);
    }

    public EventItemView(Context context, String title, String text) {
        this(context, null);
        setTitle(title);
        setContent(text);
    }

    /**
     * Inflates the row layout, then reads RemindItem attributes by index and switches the optional
     * parts on or off; with null attrs every attribute takes the default given here.
     */
    public EventItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_remind_item_text, this, true);
        textLayout = findViewById(R.id.remind_item_text_layout);
        itemLayout = findViewById(R.id.remind_item_text_item);
        mTitleView = findViewById(R.id.remind_item_text_title);
        contentText = findViewById(R.id.remind_item_text_text);
        mEditText = findViewById(R.id.remind_item_text_edit_text);
        // Every row's edit text has this same id, so their saved texts would overwrite one another;
        // the row saves its own text instead (onSaveInstanceState).
        mEditText.setSaveEnabled(false);
        mTitleView.setMovementMethod(ScrollingMovementMethod.getInstance());
        arrowImage = findViewById(R.id.remind_item_to_right_arrow_img);
        contentLayout = findViewById(R.id.remind_item_content_layout);

        image = findViewById(R.id.remind_item_img);
        mDivider = findViewById(R.id.remind_item_bottom_line);

        // 获取配置属性
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RemindItem);
        final String title = typedArray.getString(0);
        final String text = typedArray.getString(2);
        showTitle = typedArray.getBoolean(1, DEFAULT_ENABLED);
        editMode = typedArray.getBoolean(6, false);
        showContactImage = typedArray.getBoolean(7, false);
        showLunarWheel = typedArray.getBoolean(9, false);
        showSubTitle = typedArray.getBoolean(12, false);
        showVoice = typedArray.getBoolean(14, false);
        showArrow = typedArray.getBoolean(15, false);
        boolean allDay = typedArray.getBoolean(17, false);

        final Drawable drawable = typedArray.getDrawable(18);
        final String subTitleText = typedArray.getString(13);
        final boolean scroll = typedArray.getBoolean(11, true);
        // The title color falls back to light_black when the attribute is absent; setEnabled later
        // replaces it with its own colors.
        int titleColor = typedArray.getColor(16,getResources().getColor(R.color.light_black));
        typedArray.recycle();
        mTitleView.setTextColor(titleColor);

        // 设置title
        if (showTitle) {
            mTitleView.setVisibility(VISIBLE);
            setTitle(title);
        }else {
            mTitleView.setVisibility(GONE);
        }
        // Edit mode swaps the content area for the edit field and reuses the text attribute as its
        // hint; the arrow hidden here is decided again by the showArrow step below.
        if (editMode){
            contentLayout.setVisibility(GONE);
            mEditText.setVisibility(VISIBLE);
            arrowImage.setVisibility(GONE);
            setEditTextHint(text);
        }else {
            contentLayout.setVisibility(VISIBLE);
            mEditText.setVisibility(GONE);
            setContent(text);
        }
        // The contact image is built in code at a fixed 50 by 50 pixels and appended to the end of
        // the item row; getImageView and setImage use this view, which is null otherwise.
        if (showContactImage){
            mImageView = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(50,50,0.0f);
            layoutParams.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
            layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.size_dimen_12);
            mImageView.setLayoutParams(layoutParams);
            mImageView.setImageResource(R.drawable.icon_contacts);
            itemLayout.addView(mImageView);
        }
        if (showSubTitle){
            TextView textView = findViewById(R.id.remind_item_sub_title);
            textView.setVisibility(VISIBLE);
            textView.setText(subTitleText);
        }
        // voiceMark is looked up only here, which is why showVoiceMark and hideVoiceMark check
        // showVoice first.
        if (showVoice){
            ImageView imageView = findViewById(R.id.remind_item_voice_img);
            imageView.setVisibility(VISIBLE);
            TextView voiceTips = findViewById(R.id.remind_item_voice_tips_txt);
            voiceTips.setVisibility(VISIBLE);
            voiceMark = findViewById(R.id.remind_item_voice_mark);
        }
        // The person image starts hidden and is shown only when getVoicerImg is called.
        personImg = findViewById(R.id.remind_item_voice_people_img);
        personImg.setVisibility(GONE);
        if (showArrow){
            arrowImage.setVisibility(VISIBLE);
        }else {
            arrowImage.setVisibility(GONE);
        }

        // 阳历，阴历选择器
        if (showLunarWheel) {
            // The wheel starts hidden and is added below the text area after its listener and the
            // current time are set.
            lunarWheel = new DateTimeLunarWheel(context);
            lunarWheel.setVisibility(GONE);
            lunarWheel.setOnDateChangedListener(new DateTimeLunarWheel.OnDateChangedListener() {
                @Override
                public void onDateChanged(DateTimeLunarWheel picker, int year, int month, int day, int hour, int minute) {
                    // Solar callback: the values are stored as given with seconds forced to zero,
                    // and the text includes the time only when the row is not all-day.
                    boolean oldLunar = isLunar;
                    EventItemView.this.year = year;
                    EventItemView.this.month = month;
                    EventItemView.this.day = day;
                    EventItemView.this.hour = hour;
                    EventItemView.this.minute = minute;
                    isLunar = false;
                    calendar.set(EventItemView.this.year, EventItemView.this.month,
                            EventItemView.this.day, EventItemView.this.hour, EventItemView.this.minute, 0);
                    String text;
                    if (isAllDay) {
                        text = DateFormatter.formatDate(EventItemView.this.year, EventItemView.this.month,
                                EventItemView.this.day);
                    } else {
                        text = DateFormatter.formatDateTime(EventItemView.this.year, EventItemView.this.month,
                                EventItemView.this.day, EventItemView.this.hour, EventItemView.this.minute);
                    }
                    contentText.setText(text);
                    // Compared with the mode before this change, so the lunar listener hears only
                    // a switch from lunar back to solar.
                    if (oldLunar && lunarChangeListener != null) {
                        lunarChangeListener.onLunarChanged(false);
                    }
                    if (timeListener != null) {
                        timeListener.onTimeChanged(calendar.getTime());
                    }
                }

                @Override
                public void onLeapDateChanged(DateTimeLunarWheel picker, int year, int month, int day, int hour, int minute, boolean isLeapMonth) {
                    boolean oldLunar = isLunar;
                    // Lunar callback: the chosen lunar date is converted to a solar year, month
                    // and day before it is stored, so calendar holds solar values and the lunar
                    // formatters below are given those solar values.
                    int[] dateValues = DatePickerUtils.lunarToSolar(year, month, day, isLeapMonth);
                    EventItemView.this.year = dateValues[0];
                    // Subtracting one gives Calendar's zero-based month: a converted 3 becomes 2,
                    // which Calendar reads as its third month, and the formatter below receives 2
                    // + 1 = 3.
                    EventItemView.this.month = dateValues[1] - 1;
                    EventItemView.this.day = dateValues[2];
                    EventItemView.this.hour = hour;
                    EventItemView.this.minute = minute;
                    isLunar = true;
                    calendar.set(EventItemView.this.year, EventItemView.this.month,
                            EventItemView.this.day, EventItemView.this.hour, EventItemView.this.minute, 0);
                    String text;
                    if (isAllDay) {
                        text = DatePickerUtils.formatLunarDate(EventItemView.this.year, EventItemView.this.month + 1,
                                EventItemView.this.day);
                    } else {
                        text = DatePickerUtils.formatLunarDateTime(EventItemView.this.year, EventItemView.this.month + 1,
                                EventItemView.this.day, EventItemView.this.hour, EventItemView.this.minute);
                    }
                    contentText.setText(text);
                    // Mirror of the solar case: the lunar listener is told only on a switch from
                    // solar to lunar.
                    if (!oldLunar && lunarChangeListener != null) {
                        lunarChangeListener.onLunarChanged(true);
                    }
                    if (timeListener != null) {
                        timeListener.onTimeChanged(calendar.getTime());
                    }
                }
            });
            // Must follow the wheel's creation, since setCalendar pushes the mode, the all-day
            // flag and the calendar into lunarWheel; the row starts at the current time with
            // seconds zeroed.
            setCalendar(Calendar.getInstance());
            // Tapping the text area, or calling triggerTextClick, opens or closes the wheel.
            textLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleWheel(lunarWheel);
                }
            });
            textLayout.addView(lunarWheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        // The all-day switch is set up only when its attribute is set; otherwise setAllDay changes
        // just the flag.
        if (allDay){
            leSwitch = findViewById(R.id.remind_item_switch);
            leSwitch.setVisibility(VISIBLE);
            // isAllDay is still false here, so the switch starts unchecked; its listener then
            // keeps the flag in step with each toggle and forwards it.
            leSwitch.setChecked(isAllDay);
            leSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isAllDay = isChecked;
                    if (allDayListener != null){
                        allDayListener.onAllDayChanged(isAllDay);
                    }
                }
            });
        }

        // 设置图片
        if (drawable != null) {
            image.setVisibility(VISIBLE);
            image.setImageDrawable(drawable);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            image.setVisibility(INVISIBLE);
        }

        // Content scrolling is on unless the attribute turns it off.
        if (scroll) {
            contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
    }

    // 点击选择时间控件
    private void toggleWheel(final View target) {
        // Chooses by isShown, which is true only when the wheel and all its ancestors are visible.
        // A shown wheel runs expandView for ANIMATION_DURATION ms and is hidden at the end; a
        // hidden wheel is made visible first and then runs collapseView. Listeners are told at the
        // end of either animation; the start, cancel and repeat callbacks do nothing.
        if (target.isShown()) {
            ViewAnimations.expandView(target, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hiding waits until the animation has ended so the wheel stays drawn while it
                    // runs.
                    target.setVisibility(View.GONE);
                    wheelShowing = false;
                    if (wheelVisibilityListener != null) {
                        wheelVisibilityListener.onWheelVisibilityChanged(false);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }, ANIMATION_DURATION);
        } else {
            // Made visible before animating so the wheel is drawn while it opens.
            target.setVisibility(View.VISIBLE);
            wheelShowing = true;
            ViewAnimations.collapseView(target, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    target.setVisibility(View.VISIBLE);
                    if (wheelVisibilityListener != null) {
                        wheelVisibilityListener.onWheelVisibilityChanged(true);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }, ANIMATION_DURATION);
        }
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setContent(String text) {
        contentText.setText(text);
    }


    public void setTextHint(String hint) {
        contentText.setHint(hint);
    }

    /**
     * Returns an empty string rather than null when the text view's getText gives null.
     */
    public String getText() {
        return contentText.getText() != null ? contentText.getText().toString() : "";
    }

    /**
     * Null leaves the field unchanged, which also covers a restored state without a saved text;
     * the cursor is put after the last character.
     */
    public void setEditText(String editText){
        if (editText != null){
            mEditText.setText(editText);
            mEditText.setSelection(editText.length());
        }
    }

    public void setEditTextHint(String hint) {
        mEditText.setHint(hint);
    }

    public String getEditText() {
        return mEditText.getText() != null ? mEditText.getText().toString() : "";
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public void setImage(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }

    public Calendar getCalendar() {
        return calendar;
    }

    /**
     * Zeros the seconds on the passed object itself and keeps that same object, so the caller and
     * this row see each other's later changes. The cached fields and the content text are rebuilt
     * from it, and the wheels get the mode, the all-day flag and the calendar. For example, a
     * calendar at 14:05 in lunar mode and not all-day yields formatLunarDateTime(year, month + 1,
     * day, 14, 5).
     */
    public void setCalendar(Calendar calendar) {
        // Format calendar
        calendar.set(Calendar.SECOND, 0);

        this.calendar = calendar;
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH);
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        this.hour = calendar.get(Calendar.HOUR_OF_DAY);
        this.minute = calendar.get(Calendar.MINUTE);
        String text;
        if (isLunar) {
            if (isAllDay) {
                text = DatePickerUtils.formatLunarDate(year, month + 1, day);
            } else {
                text = DatePickerUtils.formatLunarDateTime(year, month + 1, day, hour, minute);
            }
            contentText.setText(text);
            lunarWheel.setLunarMode(true);
        } else {
            if (isAllDay) {
                text = DateFormatter.formatDate(year, month, day);
            } else {
                text = DateFormatter.formatDateTime(year, month, day, hour, minute);
            }
            contentText.setText(text);
            lunarWheel.setLunarMode(false);
        }

        lunarWheel.setAllDay(isAllDay);
        if (timeWheel != null){
            timeWheel.setCalendar(this.calendar);
        }
        if (lunarWheel != null) {
            lunarWheel.setCalendar(this.calendar);
        }
    }

    /**
     * A null or empty name shows the will_not_use string instead.
     */
    public void setVoicerName(String string){
        if (!TextUtils.isEmpty(string)) {
            contentText.setText(string);
        }else {
            contentText.setText(getContext().getString(R.string.will_not_use));
        }
    }

    /**
     * Side effect: the person image becomes visible on every call.
     */
    public ImageView getVoicerImg(){
        personImg.setVisibility(VISIBLE);
        return personImg;
    }

    public void showVoiceMark(){
        if (showVoice) {
            voiceMark.setVisibility(VISIBLE);
        }
    }

    public void hideVoiceMark(){
        if (showVoice) {
            voiceMark.setVisibility(GONE);
        }
    }

    /**
     * Only sets the flag; the text and the wheel mode change when setCalendar or refreshCalendar
     * runs next.
     */
    public void setLunar(boolean isLunar) {
        this.isLunar = isLunar;
    }

    /**
     * Reads the mode back from the wheel and stores it, so the flag follows what the user picked
     * there.
     */
    public boolean getLunar() {
        this.isLunar = lunarWheel.isLunarMode();
        return this.isLunar;
    }

    public void triggerTextClick() {
        textLayout.performClick();
    }

    /**
     * Re-runs setCalendar on the stored calendar to apply changed lunar or all-day flags; does
     * nothing before a calendar is set.
     */
    public void refreshCalendar() {
        if (calendar != null) {
            setCalendar(calendar);
        }
    }

    /**
     * Sets 08:00 when morning is true and 09:00 otherwise, on the stored calendar in place, then
     * redraws; the date is kept, and nothing happens without a calendar.
     */
    public void setDefaultTime(boolean morning){
        if (calendar != null) {
            if (morning) {
                calendar.set(Calendar.HOUR_OF_DAY, 8);
                calendar.set(Calendar.MINUTE, 0);
            } else {
                calendar.set(Calendar.HOUR_OF_DAY, 9);
                calendar.set(Calendar.MINUTE, 0);
            }
            setCalendar(calendar);
        }
    }

    public void setLunarChangeListener(LunarChangeListener listener) {
        this.lunarChangeListener = listener;
    }

    public void setShowLunar(boolean isShow) {
        lunarWheel.setShowLunar(isShow);
    }

    public void setTimeWheelListener(WheelVisibilityListener listener) {
        this.wheelVisibilityListener = listener;
    }

    public void setTimeListener(TimeListener timeListener) {
        this.timeListener = timeListener;
    }

    public boolean isWheelShowing() {
        return wheelShowing;
    }

    public boolean isAllDay() {
        return isAllDay;
    }

    /**
     * Touches the switch only when its state differs, avoiding a redundant setChecked; the text is
     * not reformatted here, refreshCalendar does that.
     */
    public void setAllDay(boolean allDay) {
        isAllDay = allDay;
        if (leSwitch != null) {
            if (leSwitch.isChecked() != isAllDay) {
                leSwitch.setChecked(allDay);
            }
        }
    }

    public void setAllDayListener(AllDayListener allDayListener) {
        this.allDayListener = allDayListener;
    }

    /**
     * Besides the child states, sets title and content colors: light_black and text_color_3 when
     * enabled, light_grey for both when disabled, replacing any title color from attributes.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mTitleView.setEnabled(enabled);
        contentText.setEnabled(enabled);
        arrowImage.setEnabled(enabled);
        int titleColor = enabled ? R.color.light_black : R.color.light_grey;
        int textColor = enabled ? R.color.text_color_3 : R.color.light_grey;
        mTitleView.setTextColor(getResources().getColor(titleColor));
        contentText.setTextColor(getResources().getColor(textColor));
    }

    /**
     * Saves the parent state under "super" and the edit text under "edit_text";
     * onRestoreInstanceState reads the same keys, and its Bundle cast holds because this method
     * returns a Bundle.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        state.putString("edit_text", getEditText());
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        setEditText(bundle.getString("edit_text"));
    }
}
