/*
 * Lists upcoming resource items on the home page. Each row shows a description, a time and a
 * location, with a reminder picker and a tappable location. The constructor loads the reminder
 * labels from a string array and wraps each label in a one-key map for the bottom-sheet list. Rows
 * are read by position from the inherited resource item list. Picking a reminder fills the one
 * shared Event with the row's title and start time and passes it to EventDao.insertEvent, and
 * tapping the location calls Navigator.openLocation.
 */
package com.alvonix.calendar.module.homepage.ui.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.homepage.ResourceItem;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.util.ChoiceDialogs;
import com.alvonix.calendar.util.Navigator;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecentSection extends HomeSection {

    /**
     * TAG is both the log-style name and the single map key under which each label is stored and
     * read back by the bottom sheet.
     */
    public static final String TAG = "RecentSection";

    private String[] remindLabels;
    private List<Map<String, Object>> remindItems = new ArrayList<>();

    /**
     * One Event instance is shared by every row and every reminder choice, and its event type is
     * set to 0 once, in the constructor.
     */
    private Event event;

    public RecentSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_home_page_recent_section)
                .footerResourceId(R.layout.item_home_page_margin_layout)
                .build(), activity);
        event = new Event();
        setHasHeader(false);
        setHasFooter(true);
        event.setEventType(0);
        remindItems.clear();
        // activity is the inherited field used after super returns, and the labels array here also
        // serves the rows for display at bind and choice time.
        remindLabels = this.activity.getResources().getStringArray(R.array.alarm_key);
        // remindItems and remindLabels share indexes, so list position i maps back to
        // remindLabels[i]. For example, choosing the third entry shows remindLabels[2].
        for (String label : remindLabels) {
            Map<String, Object> map = new HashMap<>();
            map.put(TAG, label);
            remindItems.add(map);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ItemViewHolder holder = (ItemViewHolder) viewHolder;
        final ResourceItem resourceItem = resource.getResourceItemList().get(position);
        holder.recentDes.setText(resourceItem.getTitle());
        holder.recentTime.setText(resourceItem.getTime());
        holder.recentLoc.setText(resourceItem.getSubTitle());
        // Each bind resets the shown reminder to the first label, whatever was chosen on this row
        // before.
        holder.remindValue.setText(remindLabels[0]);
        // parseDate reads the time text with the pattern yyyy-MM-dd HH:mm, so getTime must give a
        // string in that form.
        event.setStartTime(CalendarUtil.parseDate(resourceItem.getTime(), "yyyy-MM-dd HH:mm"));
        holder.remindContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list shows each map's TAG entry. The cancel listener is empty, so dismissing
                // keeps the current label and saves nothing.
                ChoiceDialogs.showListBottomSheet(activity, remindItems, new String[]{TAG}, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // This position is the chosen list index and shadows the row position of
                        // onBindViewHolder.
                        holder.remindValue.setText(remindLabels[position]);
                        event.setDescription(resourceItem.getTitle());
                        // The title and the start time of this row are copied here before saving.
                        event.setStartTime(CalendarUtil.parseDate(resourceItem.getTime(), "yyyy-MM-dd HH:mm"));
                        // Every choice calls insertEvent with the same shared Event object.
                        EventDao.insertEvent(event);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, activity.getString(R.string.setting_remind), activity.getString(R.string.cancel), false);
            }
        });
        holder.recentLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subtitle, shown as the location, and the item's description are both handed
                // to the navigator.
                Navigator.openLocation(activity, resourceItem.getSubTitle(), resourceItem.getDescription());
            }
        });

    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recent_des)
        TextView recentDes;
        @BindView(R.id.recent_time)
        TextView recentTime;
        @BindView(R.id.recent_loc)
        TextView recentLoc;
        @BindView(R.id.remind_container)
        RelativeLayout remindContainer;
        @BindView(R.id.remind_value)
        TextView remindValue;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

}
