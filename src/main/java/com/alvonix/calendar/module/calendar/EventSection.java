package com.alvonix.calendar.module.calendar;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.module.note.NoteEventSync;
import com.alvonix.calendar.module.note.ui.NoteDetailsActivity;
import com.alvonix.calendar.module.remind.BirthdayActivity;
import com.alvonix.calendar.module.remind.details.RemindDetailsActivity;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section2;
import com.alvonix.calendar.widget.section.SectionConfig;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import java.util.Calendar;
import java.util.List;

/**
 * The selected day's reminders on the home list, under a header with the day; tapping one opens
 * its details (birthdays and notes their own screens).
 */
public class EventSection extends Section2 {

    private final Activity activity;
    private List<Event> events;
    private Calendar date;
    private SectionedRecyclerViewAdapter adapter;

    public EventSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_home_event_card)
                .headerResourceId(R.layout.item_home_event_card_header).build());
        this.activity = activity;
        setHasHeader(false);
    }

    /**
     * The events of the day date; the header shows only when there are some.
     */
    public void setEvents(List<Event> events, Calendar date) {
        this.events = events;
        this.date = date;
        setHasHeader(events != null && !events.isEmpty());
    }

    /**
     * The adapter the section lives in, redrawn when an event changes.
     */
    public void setAdapter(SectionedRecyclerViewAdapter adapter) {
        this.adapter = adapter;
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
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        headerHolder.eventTitle.setText(date == null ? activity.getString(R.string.my_schedule)
                : activity.getString(R.string.day_schedule, date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH)));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final Event event = events.get(position);
        itemHolder.mEventTime.setText(event.getStartTime() == null ? ""
                : DateUtils3.formatDate(event.getStartTime(), "HH:mm"));
        itemHolder.mEventDescription.setText(event.getTitle());
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (event.getEventType() == 2) {
                    BirthdayActivity.start(activity, BirthdayActivity.TYPE_DETAILS, event.getId(), null);
                } else if (event.getEventType() == NoteEventSync.EVENT_TYPE_NOTE) {
                    NoteDetailsActivity.start(activity, event.getFollowId(), null);
                } else {
                    RemindDetailsActivity.start(activity, event.getId());
                }
            }
        });
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.event_time)
        TextView mEventTime;
        @BindView(R.id.event_description)
        TextView mEventDescription;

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
