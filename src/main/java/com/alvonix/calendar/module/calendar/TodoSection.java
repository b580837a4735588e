package com.alvonix.calendar.module.calendar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.module.remind.details.RemindDetailsActivity;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.util.ViewInjector;
import com.letv.shared.widget.LeCheckBox;
import com.alvonix.calendar.widget.section.Section2;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.List;

public class TodoSection extends Section2 {

    public static final String TAG = "TodoSection";
    private Activity activity;
    private List<Event> events;

    /**
     * The header layout is configured, but the header stays hidden until setData gets a non-empty
     * list.
     */
    public TodoSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_home_todo_card)
                .headerResourceId(R.layout.item_home_event_card_header).build());
        this.activity = activity;
        setHasHeader(false);
    }

    /**
     * The list is stored by reference, so later changes to it show up in getItemCount and binding.
     */
    public void setData(List<Event> events) {
        this.events = events;
        if (events == null || events.isEmpty()) {
            setHasHeader(false);
        } else {
            setHasHeader(true);
        }
    }

    @Override
    public int getItemCount() {
        return events == null ? 0 : events.size();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        // The event is captured as final so both listeners act on the event bound at this
        // position.
        final Event event = events.get(position);
        String time = DateUtils3.formatDate(event.getStartTime(), "HH:mm");
        itemViewHolder.mEventTime.setText(time);
        itemViewHolder.mEventDescription.setText(event.getTitle());
        setCompletedStyle(itemViewHolder, event.getState() == 1);
        // The badge background is used as a GradientDrawable and recolored on every bind.
        GradientDrawable gradientDrawable = (GradientDrawable) itemViewHolder.mEventPriority.getBackground();
        gradientDrawable.setColor(activity.getColor(R.color.event_badge_color_2));
        // Clears the old listener before setChecked, so recycling a holder does not fire the
        // previous row's handler and write a stale event.
        itemViewHolder.mEventCheckbox.setOnCheckedChangeListener(null);
        itemViewHolder.mEventCheckbox.setChecked(event.getState() == 1);
        itemViewHolder.mEventCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.d(TAG, "onCheckedChanged: ");
                // Checked stores state 1 and alarm def type 0. Unchecked stores state 0 and alarm
                // def type 1.
                event.setState(isChecked ? 1 : 0);
                event.setAlarmDefType(isChecked ? 0 : 1);
                EventDao.updateEvent(event, false);
                // Restyles directly, so the row updates without rebinding.
                setCompletedStyle(itemViewHolder, isChecked);
            }
        });
        itemViewHolder.mTodoSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemindDetailsActivity.start(activity, event.getId());
            }
        });

    }

    /**
     * Done rows get struck-through gray text, and open rows get black text with only the strike
     * bit removed. The checked branch replaces all paint flags with the strike flag, so
     * anti-aliasing is set again right after it.
     */
    private void setCompletedStyle(ItemViewHolder itemViewHolder, boolean isChecked) {
        if (isChecked) {
            itemViewHolder.mEventDescription.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            itemViewHolder.mEventDescription.getPaint().setAntiAlias(true);
            itemViewHolder.mEventDescription.setTextColor(Color.GRAY);
            itemViewHolder.mEventTime.setTextColor(Color.GRAY);
        } else {
            itemViewHolder.mEventDescription.getPaint().setFlags(itemViewHolder.mEventDescription.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            itemViewHolder.mEventDescription.getPaint().setAntiAlias(true);
            itemViewHolder.mEventDescription.setTextColor(Color.BLACK);
            itemViewHolder.mEventTime.setTextColor(Color.BLACK);
        }
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {
        final HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
        headerViewHolder.eventTitle.setText(activity.getString(R.string.my_todo));
    }


    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.event_priority)
        View mEventPriority;
        @BindView(R.id.event_time)
        TextView mEventTime;
        @BindView(R.id.event_description)
        TextView mEventDescription;
        @BindView(R.id.event_tag)
        TextView mEventTag;
        @BindView(R.id.todo_checkbox)
        LeCheckBox mEventCheckbox;
        @BindView(R.id.todo_container)
        RelativeLayout mTodoSection;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }


    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.event_title)
        TextView eventTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}
