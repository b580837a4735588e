/*
 * Shows the traffic restriction as one home-page card inside a sectioned list, with a margin
 * footer and no header. setRestriction supplies the data, shows or hides the section, sends an
 * exposure event and resolves the card title. The list then asks getItemCount, creates the holder
 * and calls bindViewHolder, which fills city, plate numbers, weekday text and alarm time from the
 * stored restriction. Tapping the card opens TrafficRestrictionActivity and logs two click events
 * that share the title and city.
 */
package com.alvonix.calendar.module.calendar.traffic;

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
import com.alvonix.calendar.module.calendar.OrderManager;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig;
import com.alvonix.calendar.widget.section.Section2;

public class TrafficRestrictionSection extends Section2 {
    /**
     * Used for colors, strings and as the context that starts the detail screen.
     */
    private Activity mActivity;
    private TrafficRestriction restriction;
    private String title;
    /**
     * Read once in the constructor, so the number tint keeps the mode current at creation.
     */
    private int mMode;
    public static final String TAG = "TrafficRestrictionSection";

    public TrafficRestrictionSection(Activity activity) {
        super(new SectionConfig.Builder(R.layout.traffic_restriction_card_layout)
                .footerResourceId(R.layout.item_home_page_margin_layout).build());
        this.mActivity = activity;
        setHasHeader(false);
        // Hidden until setRestriction receives a non-null value.
        setVisible(false);
        mMode = AccountSettings.getCalendarMode();
    }

    /**
     * May be called with null to empty and hide the card; the title lookup runs on every call
     * either way.
     */
    public void setRestriction(TrafficRestriction restriction) {
        this.restriction = restriction;
        setVisible(this.restriction != null);
        if (this.restriction != null) {
            EventTracker.with("ForbiddenCarNumExp", TrackingConstants.EventTypeNames.EXPOSE)
                    .addProp("city", this.restriction.city)
                    .send();
        }
        OrderInfo orderInfo = OrderManager.getInstance().findOrder("1");
        // Uses the title of order "1" when it exists, otherwise a fixed fallback string; the click
        // events report this value.
        title = orderInfo != null ? orderInfo.title : "\u6c7d\u8f66\u9650\u53f7";
    }

    @Override
    public int getItemCount() {
        // At most one row, and none without data, so bindViewHolder never runs while restriction
        // is null.
        return restriction == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        // Sends one home-function exposure event for each holder the list creates, using the title
        // from the last setRestriction call.
        EventTracker.with("HomeFunctionExp", TrackingConstants.EventTypeNames.EXPOSE)
                .addProp("name", title)
                .send();
        return new ItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(View view) {
        return super.createFooterViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position is not read because the section has only one item.
        ItemViewHolder mHolder = (ItemViewHolder) holder;
        mHolder.city.setText(restriction.city);
        mHolder.city.setFocusable(true);
        // Focus plus selection is what lets a TextView set to marquee scroll a long city name.
        mHolder.city.setSelected(true);
        // Tint the plate numbers to match the current calendar mode
        if (mMode == 4) {
            mHolder.num1.setTextColor(mActivity.getColor(R.color.constellation_primary_color));
            mHolder.num2.setTextColor(mActivity.getColor(R.color.constellation_primary_color));
        } else if (mMode == 3) {
            mHolder.num1.setTextColor(mActivity.getColor(R.color.almanac_primary_color));
            mHolder.num2.setTextColor(mActivity.getColor(R.color.almanac_primary_color));
        } else if (mMode == 2) {
            mHolder.num1.setTextColor(mActivity.getColor(R.color.weather_main_color));
            mHolder.num2.setTextColor(mActivity.getColor(R.color.weather_main_color));
        } else if (mMode == 5) {
            mHolder.num1.setTextColor(mActivity.getColor(R.color.female_color_3));
            mHolder.num2.setTextColor(mActivity.getColor(R.color.female_color_3));
        }
        // Empty or null num means no plates are restricted, so both number views are hidden and a
        // fixed message is shown.
        if (TextUtils.isEmpty(restriction.num)) {
            mHolder.num1.setVisibility(View.GONE);
            mHolder.num2.setVisibility(View.GONE);
            mHolder.restrictionDes.setText(mActivity.getString(R.string.no_restriction_number));
        } else {
            if (restriction.num.contains(",")) {
                // Two plates such as "4,9" show "4" in num1, the and-text between them and "9" in
                // num2; a third value would be ignored.
                String[] nums = restriction.num.split(",");
                mHolder.num1.setVisibility(View.VISIBLE);
                mHolder.num2.setVisibility(View.VISIBLE);
                mHolder.num1.setText(nums[0]);
                mHolder.restrictionDes.setText(mActivity.getString(R.string.and));
                mHolder.num2.setText(nums[1]);
            } else {
                // Any num without a comma is shown as plain text in the description, for example a
                // notice instead of digits.
                mHolder.num1.setVisibility(View.GONE);
                mHolder.num2.setVisibility(View.GONE);
                mHolder.restrictionDes.setText(restriction.num);
            }
        }
        mHolder.week.setText(restriction.name);
        // Exactly one of the two alarm views is visible; the set alarm time is shown as hours and
        // minutes in the formatted string.
        if (restriction.hasAlarm) {
            mHolder.defAlarmTime.setVisibility(View.GONE);
            mHolder.alarmTime.setVisibility(View.VISIBLE);
            mHolder.alarmTime.setText(String.format(mActivity.getString(R.string.traffic_alarm_time), DateUtils3.formatMillis(restriction.alarmTime, "HH:mm")));
        } else {
            mHolder.defAlarmTime.setVisibility(View.VISIBLE);
            mHolder.alarmTime.setVisibility(View.GONE);
        }
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alarm time is passed as text only when positive, else as an empty string;
                // the last argument is 0 with an alarm set and 1 without.
                TrafficRestrictionActivity.start(mActivity, restriction.city, restriction.alarmTime > 0 ? String.valueOf(restriction.alarmTime) : "", restriction.hasAlarm ? 0 : 1);
                EventTracker.with("ForbiddenCarNumClk", TrackingConstants.EventTypeNames.CLICK)
                        .addProp("city", restriction.city)
                        .send();
                EventTracker.with("HomeFunctionClk", TrackingConstants.EventTypeNames.CLICK)
                        .addProp("name", title)
                        .send();
            }
        });
    }

    /**
     * Each annotated id must match a view in the card layout; the fields are filled from itemView
     * when the holder is built.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container)
        RelativeLayout container;
        @BindView(R.id.city)
        TextView city;
        @BindView(R.id.num1)
        TextView num1;
        @BindView(R.id.restriction_text)
        TextView restrictionDes;
        @BindView(R.id.num2)
        TextView num2;
        @BindView(R.id.week)
        TextView week;
        @BindView(R.id.default_alarm_time)
        TextView defAlarmTime;
        @BindView(R.id.alarm_time)
        TextView alarmTime;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}
