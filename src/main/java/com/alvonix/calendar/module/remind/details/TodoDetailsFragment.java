/*
 * Shows a read-only to-do reminder and lets the user flip its completed state with one button.
 * After the parent's setup, initData fills the title and date rows from the event returned by
 * getEvent, labels the button from that event's state and wires the button. A press toggles the
 * state and the alarm default type. For one kind of event it also stamps the update time and
 * pushes the event to the system calendar. It then saves through EventDao and closes the host
 * activity. The remaining overrides hand this layout's voice and remind way views to
 * VoiceDetailFragment.
 */
package com.alvonix.calendar.module.remind.details;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.util.SysCalendarUtils;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.module.remind.VoiceDetailFragment;
import com.alvonix.calendar.module.remind.widget.EventItemView;
import com.alvonix.calendar.widget.picker.DatePickerUtils;

public class TodoDetailsFragment extends VoiceDetailFragment {

    @BindView(R.id.remind_item_remind_way)
    EventItemView mRemindWayItem;
    @BindView(R.id.remind_item_title)
    EventItemView mTitle;
    @BindView(R.id.remind_item_date)
    EventItemView mDate;
    @BindView(R.id.remind_item_todo_button)
    TextView mButton;
    @BindView(R.id.remind_item_voice)
    EventItemView mVoice;
    @BindView(R.id.voice_listen_btn)
    TextView mVoiceListenBtn;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_remind_details_todo;
    }

    @Override
    public void initData(Bundle savedInstance) {
        super.initData(savedInstance);
        String date;

        // Lunar events go through the lunar formatter; all others use a Gregorian pattern with
        // year, month, day, hour and minute.
        if (getEvent().getIsLunar()) {
            date = DatePickerUtils.formatLunarDate(getEvent().getStartTime());
        } else {
            date = DateUtils3.formatDate(getEvent().getStartTime(), "yyyy年MM月dd日 HH:mm");
        }
        mTitle.setTitle(getEvent().getTitle());
        mDate.setTitle(date);

        // Only a state of exactly 1 counts as completed; any other value gets the not-completed
        // label.
        updateButtonText(getEvent().getState() == 1);

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean completed = getEvent().getState() == 1;
                if (completed) {
                    mButton.setText(R.string.todo_off);
                } else {
                    mButton.setText(R.string.todo_on);
                }
                getEvent().setState(completed ? 0 : 1);
                getEvent().setAlarmDefType(completed ? 1 : 0);

                // Only events with type 8 and follow id 910 get an update time and are sent to the
                // system calendar, and this happens before the local save below.
                if (getEvent().getEventType() == 8 && getEvent().getFollowId() == 910) {
                    if (completed) {
                        getEvent().setUpdateTime(0L);
                    } else {
                        getEvent().setUpdateTime(System.currentTimeMillis());
                    }
                    SysCalendarUtils.updateToSystemCalendar2(getEvent());
                }

                EventDao.updateEventAndNotify(getEvent());
                // The screen closes after every toggle, so the label set above is seen only
                // briefly.
                getActivity().finish();
            }
        });

        onRemindWayChanged(getEvent().getRemindWay());
    }

    private void updateButtonText(boolean isComplete) {
        if (isComplete) {
            mButton.setText(R.string.todo_on);
        } else {
            mButton.setText(R.string.todo_off);
        }
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected boolean isVoiceEnabled() {
        return true;
    }

    @Override
    protected EventItemView getVoiceItemView() {
        return mVoice;
    }

    @Override
    protected TextView getVoiceTagView() {
        // This layout uses the listen button as its voice tag view.
        return mVoiceListenBtn;
    }

    @Override
    protected EventItemView getRemindWayView() {
        return mRemindWayItem;
    }

}
