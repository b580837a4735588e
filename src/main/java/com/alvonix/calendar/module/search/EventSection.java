/*
 * Lists the events that match a search keyword, one row per event, with the matched part of the
 * title colored and the start time below it. setData supplies the event list and the keyword
 * together before rows are bound. Each bind first tries a case-insensitive substring match on the
 * title. If that fails, it looks for one character whose pinyin contains the keyword. Tapping a
 * row opens a screen chosen by the event's type.
 */
package com.alvonix.calendar.module.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.eldeno.clock.starclock.ui.AlarmSettingEdit;
import com.alvonix.calendar.R;
import com.alvonix.calendar.pinyin.PinyinUtils;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.module.note.ui.NoteDetailsActivity;
import com.alvonix.calendar.module.remind.BirthdayActivity;
import com.alvonix.calendar.module.remind.details.RemindDetailsActivity;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.List;

public class EventSection extends Section {

    public static final String TAG = "EventSection";

    private final Activity activity;

    /**
     * Null until setData runs; in that case the section reports zero rows.
     */
    private List<Event> events;
    private String keyword;


    public EventSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_remind_section)
                .build());
        this.activity = activity;
    }

    public void setData(List<Event> events, String keyword) {
        this.events = events;
        this.keyword = keyword;
    }

    @Override
    public int getItemCount() {
        return events == null ? 0 : events.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final Event event = events.get(position);


        String title = event.getTitle();

        //在title中找到第一个符合的位置并高亮
        String lowerTitle = title.toLowerCase();
        // keyword is dereferenced here, so setData must have given a non-null keyword before any
        // row binds.
        String lowerKeyword = keyword.toLowerCase();
        boolean isColorSet = false;
        final int length = title.length();
        // Pinyin fallback: goes through the title one character at a time and stops at the first
        // character whose convertToPinyin result contains the lowercased keyword; only that one
        // character is colored.
        if (!lowerTitle.contains(lowerKeyword)) {
            for (int i = 0; i < length; i++) {
                String character = String.valueOf(title.charAt(i));
                if (PinyinUtils.convertToPinyin(character).contains(lowerKeyword)) {
                    // indexOf finds the first occurrence of the character, so when the character
                    // repeats, the colored spot can come before i.
                    int start = title.indexOf(character);
                    SpannableString spanStr = new SpannableString(title);
                    ForegroundColorSpan span = new ForegroundColorSpan(activity.getColor(R.color.calendar_primary));
                    spanStr.setSpan(span, start, start + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    itemHolder.mName.setText(spanStr);
                    isColorSet = true;
                    break;
                }
            }
            if (!isColorSet) {
                itemHolder.mName.setText(title);
            }
        } else {
            // Direct match: for the title Team Meeting and the keyword meet, indexOf on lowerTitle
            // gives 5. The span then covers 5 to 9 and colors Meet in its original casing.
            int start = lowerTitle.indexOf(lowerKeyword);
            SpannableString spanStr = new SpannableString(title);
            ForegroundColorSpan span = new ForegroundColorSpan(activity.getColor(R.color.calendar_primary));
            spanStr.setSpan(span, start, start + keyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            itemHolder.mName.setText(spanStr);
        }

        // Formats the start time with the Chinese year-month-day pattern, followed by hours and
        // minutes on a 24-hour clock.
        String dateText = DateUtils3.formatDate(event.getStartTime(), "yyyy年MM月dd日 HH:mm");
        itemHolder.mDate.setText(dateText);

        // The listener captures the event from this bind; each rebind of the holder replaces it
        // with a listener for the new event.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position >= 0) {
                    // Type 2 opens BirthdayActivity with the event id. Type 10 opens
                    // NoteDetailsActivity with the follow id. Type 9 opens AlarmSettingEdit with
                    // the follow id under STRING_CLOCK_ID. Any other type opens
                    // RemindDetailsActivity with the event id.
                    if (event.getEventType() == 2) {
                        BirthdayActivity.start(activity, 2, event.getId(), null);
                    } else if (event.getEventType() == 10) {
                        NoteDetailsActivity.start(activity, event.getFollowId(), null);
                    } else if (event.getEventType() == 9) {
                        Intent intent = new Intent(activity, AlarmSettingEdit.class);
                        Bundle b = new Bundle();
                        b.putInt("STRING_CLOCK_ID", event.getFollowId());
                        intent.putExtras(b);
                        activity.startActivity(intent);
                    } else {
                        RemindDetailsActivity.start(activity, event.getId());
                    }
                }
            }
        });
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.remind_item_name)
        TextView mName;
        @BindView(R.id.remind_item_date)
        TextView mDate;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}
