/*
 * Shows a single-card section for a spring travel ticket, or nothing when no travel is set.
 * updateTravel must run before binding: it stores the travel and the selected day, and it decides
 * whether the footer shows. Binding fills the card and attaches click handlers. The ring and the
 * text open the booking screen. The remind button either deletes the travel's stored event or
 * inserts a new one at 08:00 on the selected day, and it flips the button text itself without a
 * rebind.
 */
package com.alvonix.calendar.module.calendar;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.calendar.month.MCalendar;
import com.alvonix.calendar.module.remind.BookingActivity;
import com.alvonix.calendar.spring.SpringTravel;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section2;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.Calendar;

/**
 * The item count is 0 or 1, following the travel field.
 */
public class SpringTravelSection extends Section2 {
    private SpringTravel travel;
    public static final String TAG = "SpringTravelSection";
    /**
     * Holds the selected day from updateTravel. The remind click mutates it in place to set the
     * time of day.
     */
    private Calendar remindCalendar;
    private Activity activity;
    /**
     * Remembers the last travel reported as exposed, so the same travel is not reported twice.
     */
    private SpringTravel lastExposedTravel;

    /**
     * Header and footer start hidden. A footer appears only once a non-null travel is given.
     */
    public SpringTravelSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_home_spring_travel_ticket)
                .footerResourceId(R.layout.item_home_page_margin_layout)
                .build());
        this.activity = activity;
        this.setHasHeader(false);
        this.setHasFooter(false);
    }

    public void updateTravel(MCalendar selectDate, SpringTravel travel) {
        // Only year, month and day of the selection are kept here. The month is passed one lower
        // than MCalendar reports it.
        this.remindCalendar = CalendarUtil.toCalendar(selectDate.getYear(), selectDate.getMonth() - 1, selectDate.getDay());
        this.travel = travel;
        setHasFooter(this.travel != null);
        if (this.travel != null) {
            // Uses equals, so updating with an equal travel sends no second exposure event. A null
            // update leaves lastExposedTravel unchanged, so re-showing the same travel afterwards
            // sends nothing.
            if (!this.travel.equals(this.lastExposedTravel)) {
                this.lastExposedTravel = travel;
                EventTracker.with("TicketCardExp", TrackingConstants.EventTypeNames.EXPOSE).send();
            }
        }
    }

    @Override
    public int getItemCount() {
        return travel == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        // Relies on travel being non-null, which holds because getItemCount returns 0 otherwise.
        itemViewHolder.mText.setText(this.travel.remindTitle);
        if (this.travel.hasRemind) {
            itemViewHolder.mRemind.setText(R.string.cancel_auto_remind);
        } else {
            itemViewHolder.mRemind.setText(R.string.set_auto_remind);
        }
        // The ring and the text share the same action: open the booking screen and record a
        // ticket-card click.
        itemViewHolder.mRing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookingActivity.start(activity, "\u9996\u9875\u5361\u7247");
                EventTracker.with("TicketCardClk", TrackingConstants.EventTypeNames.CLICK).send();
            }
        });
        itemViewHolder.mText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookingActivity.start(activity, "\u9996\u9875\u5361\u7247");
                EventTracker.with("TicketCardClk", TrackingConstants.EventTypeNames.CLICK).send();
            }
        });
        itemViewHolder.mRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the travel field at click time rather than at bind time, so after
                // updateTravel swaps the travel the button acts on the new one.
                if (travel.hasRemind) {
                    // The event reference is cleared after deletion so that the next click takes
                    // the insert branch with a fresh event.
                    EventDao.deleteEventAndNotify(travel.event);
                    travel.hasRemind = false;
                    ((TextView) view).setText(R.string.set_auto_remind);
                    travel.event = null;
                    EventTracker.with("BtnTicketRemdCancelClk", TrackingConstants.EventTypeNames.CLICK).send();
                } else {
                    // Fixes the reminder at 08:00:00.000 of the selected day on whatever date
                    // remindCalendar holds, for example 08:00 on the day picked in updateTravel.
                    remindCalendar.set(Calendar.HOUR_OF_DAY, 8);
                    remindCalendar.set(Calendar.MINUTE, 0);
                    remindCalendar.set(Calendar.MILLISECOND, 0);
                    Event event = new Event();
                    event.setTitle(travel.remindTitle);
                    event.setEventType(7);
                    event.setRepeatType(0);
                    event.setStartTime(remindCalendar.getTime());
                    event.setAlarmDefType(3);
                    EventDao.insertEvent(event);
                    // Keeping the inserted event on the travel lets a later cancel click delete
                    // exactly this event.
                    travel.event = event;
                    travel.hasRemind = true;
                    ((TextView) view).setText(R.string.cancel_auto_remind);
                    EventTracker.with("BtnTicketRemdClk", TrackingConstants.EventTypeNames.CLICK).send();
                }
            }
        });
    }

    /**
     * The three views are bound through ViewInjector from the item root.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ring)
        ImageView mRing;
        @BindView(R.id.travel_text)
        TextView mText;
        @BindView(R.id.remind_button)
        TextView mRemind;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}
