/*
 * Detail screen for a followed item's reminder. It looks up the Followable by the event's follow
 * id and follow type, and fills the date, alarm and remarks rows according to that Followable's
 * category.
 */
package com.alvonix.calendar.module.remind.details;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.FollowDao;
import com.alvonix.calendar.data.follow.Followable;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.module.remind.widget.EventItemView;

public class FollowDetailsFragment extends DetailsFragment {

    @BindView(R.id.remind_item_title) EventItemView mTitle;
    @BindView(R.id.remind_item_date) EventItemView mDate;
    @BindView(R.id.remind_item_alarm) EventItemView mAlarm;
    @BindView(R.id.remind_item_remarks) EventItemView mRemarks;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_remind_details_follow;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mTitle.setTitle(getEvent().getTitle());
        Event event = getEvent();
        // The title is already set before this lookup. If no Followable is found, or its category
        // is neither 3 nor 4, the other rows keep their layout defaults.
        Followable followable = FollowDao.findFollowable(event.getFollowId(), event.getFollowType());
        if(followable != null) {
            int categoryId = followable.getCategoryId();
            if(categoryId == 3) {
                mDate.setContent(DateUtils3.formatDate(getEvent().getStartTime(), "MM月dd日"));
                mAlarm.setContent(getAlarmText(getEvent().getAlarmDefType()));
                mRemarks.setContent(getEvent().getDescription());
            } else if(categoryId == 4){
                // Category 4 hides the date and alarm rows and shows the Followable's description
                // rather than the event's.
                mDate.setVisibility(View.GONE);
                mAlarm.setVisibility(View.GONE);
                mRemarks.setContent(followable.getDescription());
            }
        }
    }

    @Override
    protected String getAlarmText(int relativePosition) {
        String result;
        if(relativePosition == -1) {
            result = DateUtils3.formatDate(getEvent().getCustomAlarmTime(), "yyyy年MM月dd日 HH:mm");
        } else {
            relativePosition = relativePosition - 7 + 1;
            String[] alarmStrings = getContext().getResources().getStringArray(R.array.film_alarm_key);
            result = relativePosition >= alarmStrings.length || relativePosition < 0 ? "" : alarmStrings[relativePosition];
        }
        return result;
    }

    @Override
    public Object newP() {
        return null;
    }
}
