/*
 * Feeds a RecyclerView with one row per Event in mDatas, and bindItem fills in the name, start
 * time, days left, alarm icon and voice avatar. ItemViewHolder is an inner class, so its click
 * listener reads the adapter's current mDatas and mActivity at tap time, not when the row was
 * bound. Every row uses the same layout, item_remind_bac, whatever the view type.
 */
package com.alvonix.calendar.module.remind.tab;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.util.DateUtils2;
import com.alvonix.calendar.module.remind.BirthdayActivity;
import com.alvonix.calendar.module.remind.details.RemindDetailsActivity;
import com.alvonix.calendar.module.remind.voice.VoiceHelper;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.picker.DatePickerUtils;

import java.util.List;

/**
 * Binds birthday, anniversary and countdown rows with the days left until each, and opens the
 * birthday screen or the reminder details on tap. The list is swapped through setDatas; callers
 * must notify a change afterwards.
 */
public class RemindBACItemAdapter extends RecyclerView.Adapter {

    private static final String TAG = RemindBACItemAdapter.class.getSimpleName();

    /**
     * Must not be null, because getItemCount and bindItem call into it directly; RemindTabFragment
     * always passes a list.
     */
    private List<Event> mDatas;
    /**
     * Used for inflating rows and reading strings and drawables, and as the starting point of the
     * screens opened on tap.
     */
    private Activity mActivity;

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.remind_item_name_text)
        TextView mName;

        @BindView(R.id.remind_item_time_text)
        TextView mTime;

        @BindView(R.id.remind_item_days_text)
        TextView mDays;

        @BindView(R.id.remind_item_image)
        ImageView mImage;
        @BindView(R.id.remind_item_voice_people_image)
        ImageView mVoicePeopleImg;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 while the holder has no current position, so
                    // such taps are ignored.
                    int position = getAdapterPosition();
                    if (position >= 0) {
                        // The position comes from getAdapterPosition, so it indexes the list the
                        // adapter holds now.
                        Event event = mDatas.get(position);
                        // Event type 2 opens the birthday screen; all other types open the general
                        // detail screen.
                        if (event.getEventType() == 2) {
                            BirthdayActivity.start(mActivity, 2, event.getId(), null);
                        } else {
                            RemindDetailsActivity.start(mActivity, event.getId());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed on but not used, since every row shares one holder type.
        return createItemHolder(parent, viewType);
    }

    public RemindBACItemAdapter(Activity activity, List<Event> events) {
        mActivity = activity;
        mDatas = events;
    }

    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_remind_bac, parent, false);
        return new ItemViewHolder(itemView);
    }

    public void bindItem(ItemViewHolder holder, int position) {
        Event event = mDatas.get(position);

        holder.mName.setText(event.getTitle());
        if (event.getStartTime() != null) {
            // Lunar events use the lunar formatter; others use the "yyyy年MM月dd日 HH:mm" pattern.
            String displayString = event.getIsLunar()
                ? DatePickerUtils.formatLunarDate(event.getStartTime()) : DateUtils3.formatDate(event.getStartTime(), "yyyy年MM月dd日 HH:mm");
            holder.mTime.setText(displayString);
        }
        // daysUntil returns a long, which fills the remind_days_left format.
        holder.mDays.setText(mActivity.getString(R.string.remind_days_left, daysUntil(event)));
        // Only alarm type 0 shows the alarm-off icon; any other value shows the alarm icon.
        if (event.getAlarmDefType() == 0) {
            holder.mImage.setImageDrawable(mActivity.getDrawable(R.drawable.icon_alarm_off));
        } else {
            holder.mImage.setImageDrawable(mActivity.getDrawable(R.drawable.icon_alarm));
        }
        // Visibility is set in both branches because holders are reused across rows.
        if (event.isHasVoice()) {
            holder.mVoicePeopleImg.setVisibility(View.VISIBLE);
            // VoiceHelper gets the icon URL and the voice value and shows the speaker's avatar in
            // this row's image.
            VoiceHelper.setVoiceAvatar(mActivity, event.getVoiceIconUrl(), holder.mVoicePeopleImg, event.getVoiceValue());
        } else {
            holder.mVoicePeopleImg.setVisibility(View.GONE);
        }
    }

    /**
     * Whole days from today to the event's start day (a birthday's next one), 0 for today or a
     * past day.
     */
    private static long daysUntil(Event event) {
        if (event.getStartTime() == null) {
            return 0;
        }
        // A fresh Calendar holds the start time, so the move below does not touch the event's own
        // Date.
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.setTime(event.getStartTime());
        if (event.getEventType() == 2) {
            // Only birthdays are moved forward, with the lunar flag passed along. Anniversaries
            // and countdowns count to their stored start time, so one whose day has passed shows
            // 0.
            CalendarUtil.moveToNextAnniversary(start, event.getIsLunar());
        }
        // If DateUtils2.daysUntil gives -3 for a day three days gone, Math.max turns it into 0.
        return Math.max(0, DateUtils2.daysUntil(start));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setDatas(List<Event> events) {
        // Only swaps the reference. The caller must pass a non-null list and then notify, as
        // RemindTabFragment.showEvents does.
        mDatas = events;
    }
}
