/*
 * Builds one row of a reminder timeline: an optional collapsible title bar with an arrow, a time
 * point with hour and month labels and upper and lower connector images, and a container of
 * generated event rows. The constructor inflates the layout and applies styled attributes for the
 * initial visibility. It also makes a title click flip the arrow and notify an ArrowClickListener.
 * Callers fill the row through setHourTxt, setMonthTxt and setEvents. The integer event type of
 * each event picks its row icon, its click target and its days-left wording.
 */
package com.alvonix.calendar.module.remind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldeno.clock.starclock.ui.AlarmSettingEdit;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.note.ui.NoteDetailsActivity;
import com.alvonix.calendar.module.remind.details.RemindDetailsActivity;
import com.alvonix.calendar.util.DateUtils2;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RemindTimeItemView extends LinearLayout {
    private TextView titleTxt;
    private ImageView titleArrowImg;
    private RelativeLayout titleLayout;

    private RelativeLayout eventLayout;
    private TextView hourTxt;
    private TextView monthTxt;
    private ImageView pointUpImg;
    private ImageView pointDownImg;
    private LinearLayout eventsContainer;
    private RelativeLayout howManyLayout;
    private TextView howManyTxt;

    private Context mContext;
    /**
     * True while the arrow shows the up image. It starts false, so the first click on a visible
     * arrow switches it to up and reports true.
     */
    private boolean arrowImgTop;

    /**
     * Optional. While it is null, title clicks only change the arrow image.
     */
    private ArrowClickListener arrowListener;

    public RemindTimeItemView(Context context) {
        // With null attrs, obtainStyledAttributes falls back to every default below. The title is
        // hidden, and the event area and both connectors are shown.
        this(context, null);
    }

    public RemindTimeItemView(Context context,
                              @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // With attachToRoot true, the layout's children are added to this LinearLayout and the
        // returned view is this view, so the lookups below search its own children.
        View mView = LayoutInflater.from(context).inflate(
                R.layout.layout_remind_time_item_layout, this, true);
        titleTxt = (TextView) mView.findViewById(R.id.remind_time_title_txt);
        titleArrowImg = (ImageView) mView
                .findViewById(R.id.remind_time_title_arrow_img);
        titleLayout = (RelativeLayout) mView
                .findViewById(R.id.remind_time_title_layout);
        eventLayout = (RelativeLayout) mView
                .findViewById(R.id.remind_time_item_event_layout);
        hourTxt = (TextView) mView.findViewById(R.id.remind_time_point_hour_txt);
        monthTxt = (TextView) mView
                .findViewById(R.id.remind_time_point_month_txt);
        pointUpImg = (ImageView) mView
                .findViewById(R.id.remind_time_point_up_img);
        pointDownImg = (ImageView) mView
                .findViewById(R.id.remind_time_point_down_img);
        eventsContainer = (LinearLayout) mView
                .findViewById(R.id.remind_time_events_container);
        howManyTxt = (TextView) mView
                .findViewById(R.id.remind_time_how_many_txt);
        howManyLayout = (RelativeLayout) mView
                .findViewById(R.id.remind_time_how_many_layout);

        // Load attributes
        final TypedArray typedArray = mContext.obtainStyledAttributes(attrs,
                R.styleable.RemindTimeItem);
        // Attributes are read by index within the RemindTimeItem styleable. Each second argument
        // is the value used when the attribute is absent.
        boolean showTitle = typedArray.getBoolean(1, false);
        boolean showEventLayout = typedArray.getBoolean(3, true);
        boolean showPointUp = typedArray.getBoolean(4, true);
        boolean showPointDown = typedArray.getBoolean(5, true);
        // The TypedArray is recycled once the four values are copied into locals, and it must not
        // be read after this.
        typedArray.recycle();
        setTitleVisible(showTitle);
        setEventLayoutVisible(showEventLayout);
        setPointDownVisible(showPointDown);
        setPointUpVisible(showPointUp);

        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing while the arrow is GONE, for example after hideArrow. In
                // that state the listener is never notified.
                if (titleArrowImg.getVisibility() != View.GONE) {
                    if (arrowImgTop) {
                        setArrowImgTop(false);
                    } else {
                        setArrowImgTop(true);
                    }
                    // The listener gets the state after the flip: true means the arrow now points
                    // up.
                    if (arrowListener != null)
                        arrowListener.onArrowToggled(arrowImgTop);
                }
            }
        });
    }

    /**
     * True shows the lower connector and false removes it from layout (GONE).
     */
    public void setPointDownVisible(boolean visible) {
        if (visible) {
            pointDownImg.setVisibility(View.VISIBLE);
        } else {
            pointDownImg.setVisibility(View.GONE);
        }
    }

    /**
     * This mirrors setPointDownVisible for the upper connector. Hiding uses GONE, so the image
     * stops taking space.
     */
    public void setPointUpVisible(boolean visible) {
        if (visible) {
            pointUpImg.setVisibility(View.VISIBLE);
        } else {
            pointUpImg.setVisibility(View.GONE);
        }
    }

    public void setTitleText(String title) {
        titleTxt.setText(title);
    }

    /**
     * This also forces the arrow visible, so it undoes hideArrow. Unlike a title click, it updates
     * the state without notifying the listener.
     */
    public void setArrowImgTop(boolean top) {
        titleArrowImg.setVisibility(VISIBLE);
        arrowImgTop = top;
        if (top) {
            titleArrowImg.setImageResource(R.drawable.ic_time_arrow_up);
        } else {
            titleArrowImg.setImageResource(R.drawable.ic_time_arrow_down);
        }
    }

    /**
     * arrowImgTop keeps its last value. A later setArrowImgTop call shows the arrow again.
     */
    public void hideArrow() {
        titleArrowImg.setVisibility(GONE);
    }

    public void setShowTitle(boolean show) {
        setTitleVisible(show);
    }

    private void setTitleVisible(boolean visible) {
        if (visible) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    public void setEventLayoutVisible(boolean visible) {
        if (visible) {
            eventLayout.setVisibility(VISIBLE);
        } else {
            eventLayout.setVisibility(GONE);
        }
    }

    public void setHourTxt(String hour) {
        hourTxt.setText(hour);
    }

    public void setMonthTxt(String month) {
        monthTxt.setText(month);
    }

    /**
     * Rows are appended to whatever eventsContainer already holds. A null or empty list returns
     * without touching the days-left area. Only list index 0 is treated as the first row.
     */
    public void setEvents(List<Event> events, boolean needShowLeftDays) {
        if (events == null || events.size() < 1) {
            return;
        }
        int count = events.size();
        for (int i = 0; i < count; i++) {
            addEventItem(events.get(i), i == 0, needShowLeftDays);
        }
    }

    /**
     * This builds one row in code: an icon sized by size_dimen_24, a single-line title cut off
     * with an ellipsis, and a shared background. It also updates the days-left label when asked.
     */
    private void addEventItem(Event event, boolean isFirst, boolean needShowLeftDays) {
        if (event == null) {
            return;
        }

        final String title = event.getTitle();
        final int eventType = event.getEventType();
        final int eventId = event.getId();
        final int followId = event.getFollowId();
        final Date startTime = event.getStartTime();

        Context context = getContext();
        LinearLayout rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.HORIZONTAL);

        ImageView img = new ImageView(context);
        img.setImageResource(getEventIcon(eventType));
        LinearLayout.LayoutParams img_param = new LinearLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.size_dimen_24),
                getResources().getDimensionPixelSize(R.dimen.size_dimen_24));
        img_param.gravity = Gravity.CENTER_VERTICAL;
        rootView.addView(img, img_param);

        TextView txt = new TextView(context);
        // The two-argument getColor needs API level 23 or newer.
        txt.setTextColor(getResources().getColor(R.color.light_black, null));
        // The size is already in pixels from getDimensionPixelSize. Using COMPLEX_UNIT_PX keeps
        // Android from scaling it a second time.
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.size_dimen_16));
        txt.setText(title);
        txt.setMaxLines(1);
        txt.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams txt_param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        txt_param.gravity = Gravity.CENTER_VERTICAL;
        txt_param.leftMargin = getResources().getDimensionPixelSize(R.dimen.size_dimen_10);
        rootView.addView(txt, txt_param);

        LinearLayout.LayoutParams root_param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Rows after index 0 get a top margin between backgrounds. If event 0 is null, the row
        // built for event 1 still gets the margin.
        if (!isFirst) {
            root_param.topMargin = getResources().getDimensionPixelSize(R.dimen.size_dimen_5);
        }
        rootView.setBackgroundResource(R.drawable.time_item_event_bg);
        eventsContainer.addView(rootView, root_param);

        // 事件点击事件处理
        rootView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener captures the final locals, so the click uses the values the event
                // had when the row was built.
                onEventClick(eventType, eventId, followId);
            }
        });

        Calendar calendar = Calendar.getInstance();
        // startTime must be non-null, since Calendar.setTime reads it.
        calendar.setTime(startTime);
        // For type 2, the calendar goes through CalendarUtil.moveToNextAnniversary with the
        // event's lunar flag before the days are counted.
        if (eventType == 2) {
            CalendarUtil.moveToNextAnniversary(calendar, event.getIsLunar());
        }
        // The shared label is made visible and rewritten for every event, so the value from the
        // last non-null event stays. For example, events with 3 and then 10 days left end up
        // showing 10.
        if (needShowLeftDays) {
            int leftDays = DateUtils2.daysUntil(calendar);
            howManyLayout.setVisibility(View.VISIBLE);
            // Type 2 uses the birthday_left_day format and every other type uses remind_days_left.
            // Each format receives one int argument.
            howManyTxt.setText(String.format(
                    mContext.getString(eventType == 2 ? R.string.birthday_left_day : R.string.remind_days_left),
                    leftDays));
        }
    }

    /**
     * Types 0, 1, 3, 4 and 8 open the details screen with the event id. Type 2 opens
     * BirthdayActivity. Types 9 and 10 use followId instead of the id. Any other type does
     * nothing. The Activity casts require the view to have been created with an Activity context.
     */
    private void onEventClick(int typeId, int id, int followId) {
        switch (typeId) {
            case 0:
            case 1:
            case 3:
            case 4:
            case 8:
                RemindDetailsActivity.start((Activity) mContext, id);
                break;
            case 2:
                BirthdayActivity.start((Activity) mContext, 2, id, null);
                break;
            case 9:
                Intent intent = new Intent(mContext,
                        AlarmSettingEdit.class);
                Bundle mBundle = new Bundle();
                // The alarm edit screen receives followId under the key STRING_CLOCK_ID.
                mBundle.putInt("STRING_CLOCK_ID", followId);
                intent.putExtras(mBundle);
                mContext.startActivity(intent);
                break;
            case 10:
                // The note screen gets followId and a fixed string constant as its last argument.
                NoteDetailsActivity.start((Activity) mContext, followId, null,
                        "\u63d0\u9192\u5217\u8868\u65f6\u95f4\u8f74");
                break;
            default:
                break;
        }
    }

    /**
     * Types 0 and 8, and every type not listed, keep the default schedule icon.
     */
    private int getEventIcon(int eventType) {
        int resId = R.drawable.ic_time_schedule;
        switch (eventType) {
            case 1:// 待办
                resId = R.drawable.ic_time_todo;
                break;
            case 2:// 生日
                resId = R.drawable.ic_time_birthday;
                break;
            case 3:// 纪念日
                resId = R.drawable.ic_time_anniversary;
                break;
            case 4:// 倒数日
                resId = R.drawable.ic_time_countdown;
                break;
            case 9:// 闹钟
                resId = R.drawable.ic_time_clock;
                break;
            case 10:// 笔记
                resId = R.drawable.ic_time_note_book;
                break;
            default:
                break;
        }
        return resId;
    }

    public interface ArrowClickListener {
        /**
         * The open argument carries arrowImgTop after the toggle.
         */
        void onArrowToggled(boolean open);
    }

    public void setArrowListener(ArrowClickListener listener) {
        arrowListener = listener;
    }

    /**
     * This runs the same handler as a tap, including the listener call. It does nothing while the
     * arrow is GONE.
     */
    public void performTitleClick() {
        titleLayout.performClick();
    }
}
