/*
 * Shows a single traffic restriction card for one city, plus a footer of tips, inside a sectioned
 * list. setRestriction stores the data and drives both the row count, which is one or zero, and
 * whether the footer shows, so both binders run only while a restriction is set. Binding the card
 * checks whether order "1" is subscribed to decide if an alarm time is shown. The footer reads
 * cached city info from SharedPrefs under a key built from the restriction's city. Tapping the
 * card opens the restriction screen with the city, the alarm time and an alarm flag.
 */
package com.alvonix.calendar.module.order;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.OrderInfo;
import com.alvonix.calendar.bean.TrafficRestriction;
import com.alvonix.calendar.bean.TrafficRestrictionInfo;
import com.alvonix.calendar.module.calendar.OrderManager;
import com.alvonix.calendar.module.calendar.traffic.TrafficRestrictionActivity;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig;
import com.alvonix.calendar.widget.section.Section2;

public class TrafficRestrictionItemSection extends Section2 {
    
    public static final String TAG = "TrafficRestrictionSection";
    
    
    /**
     * Shared by the card binder, the footer binder and the card's click handler; set only through
     * setRestriction.
     */
    private TrafficRestriction restriction;
    private Activity mActivity;
    
    public TrafficRestrictionItemSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.traffic_restriction_card_layout)
                .footerResourceId(R.layout.traffic_subscribe_card_footer)
                .build());
        mActivity = activity;
        // The header is never used; the footer stays hidden until a restriction arrives.
        setHasHeader(false);
        setHasFooter(false);
    }
    
    /**
     * Setting null hides the footer; the row count drops to
     * zero.
     */
    public void setRestriction(TrafficRestriction restriction) {
        this.restriction = restriction;
        setHasFooter(this.restriction != null);
    }
    
    @Override
    public int getItemCount() {
        return restriction == null ? 0 : 1;
    }
    
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }
    
    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(View view) {
        return new FooterViewHolder(view);
    }
    
    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The order's subscribed flag is ANDed into restriction.hasAlarm on the next line, which
        // changes the stored restriction itself, so the click handler below reads the same value.
        OrderInfo orderInfo = OrderManager.getInstance().findOrder("1");
        // The alarm only counts while the traffic order is subscribed
        restriction.hasAlarm &= orderInfo.isSubscribe();
        
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.city.setText(this.restriction.city);
        // Making the city view focusable and selected lets a TextView scroll a long name as a
        // marquee when its layout asks for marquee ellipsizing.
        itemHolder.city.setFocusable(true);
        itemHolder.city.setSelected(true);
        
        // Three cases: an empty num hides both number views and shows the no-restriction text; a
        // comma list such as "1,6" puts 1 and 6 into the two number views joined by the "and"
        // text; any other value goes straight into the description with both number views hidden.
        if (TextUtils.isEmpty(this.restriction.num)) {
            itemHolder.num1.setVisibility(View.GONE);
            itemHolder.num2.setVisibility(View.GONE);
            itemHolder.restrictionDes.setText(mActivity.getString(R.string.no_restriction_number));
        } else {
            if (this.restriction.num.contains(",")) {
                String[] numArray = this.restriction.num.split(",");
                itemHolder.num1.setVisibility(View.VISIBLE);
                itemHolder.num2.setVisibility(View.VISIBLE);
                // Only the first two entries are shown; for "2,7,9" the 9 is not displayed.
                itemHolder.num1.setText(numArray[0]);
                itemHolder.restrictionDes.setText(mActivity.getString(R.string.and));
                itemHolder.num2.setText(numArray[1]);
            } else {
                itemHolder.num1.setVisibility(View.GONE);
                itemHolder.num2.setVisibility(View.GONE);
                itemHolder.restrictionDes.setText(this.restriction.num);
            }
        }
        
        itemHolder.week.setText(this.restriction.name);
        // With an alarm, the alarm view shows alarmTime formatted by DateUtils3 as HH:mm inside
        // the traffic_alarm_time text, and the default text is hidden; without one, it is the
        // other way round.
        if (restriction.hasAlarm) {
            itemHolder.defAlarmTime.setVisibility(View.GONE);
            itemHolder.alarmTime.setVisibility(View.VISIBLE);
            itemHolder.alarmTime.setText(String.format(mActivity.getString(R.string.traffic_alarm_time),
                    DateUtils3.format(this.restriction.alarmTime, "HH:mm")));
        } else {
            itemHolder.defAlarmTime.setVisibility(View.VISIBLE);
            itemHolder.alarmTime.setVisibility(View.GONE);
        }
        
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends an empty string when alarmTime is zero or less, and 0 as the last argument
                // when an alarm is set, otherwise 1; with alarmTime 0 and hasAlarm false this
                // sends "" and 1.
                TrafficRestrictionActivity.start(mActivity, restriction.city,
                        restriction.alarmTime > 0 ? String.valueOf(restriction.alarmTime) : "",
                        restriction.hasAlarm ? 0 : 1);
            }
        });
    }
    
    @Override
    public void bindFooterViewHolder(RecyclerView.ViewHolder holder) {
        FooterViewHolder footerHolder = (FooterViewHolder) holder;
        // The footer shows only while a restriction is set, so restriction.city is available here;
        // its cached info is stored under "traffic_restriction_" followed by the city, and its
        // cityList fills the tips text.
        TrafficRestrictionInfo restrictionInfo = (TrafficRestrictionInfo) SharedPrefs.getObject("traffic_restriction_" + restriction.city);
        footerHolder.tips.setText(String.format(
                mActivity.getString(R.string.traffic_tips), restrictionInfo.cityList));
    }
    
    /**
     * Static, unlike the footer holder, so it keeps no reference to the section.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container) RelativeLayout container;
        @BindView(R.id.city) TextView city;
        @BindView(R.id.num1) TextView num1;
        @BindView(R.id.restriction_text) TextView restrictionDes;
        @BindView(R.id.num2) TextView num2;
        @BindView(R.id.week) TextView week;
        @BindView(R.id.default_alarm_time) TextView defAlarmTime;
        @BindView(R.id.alarm_time)
        TextView alarmTime;
        
        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.inject(this, itemView);
        }
    }
    
    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tips) TextView tips;
        
        public FooterViewHolder(View itemView) {
            super(itemView);
            ViewInjector.inject(this, itemView);
        }
    }
}
