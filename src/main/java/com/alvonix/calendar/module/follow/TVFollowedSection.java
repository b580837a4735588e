/*
 * Shows the user's followed TV shows as a RecyclerView section with a fixed header title and no
 * more link. Each bind fills the row's text views from a TV item, colours the alarm time inside a
 * formatted alarm line, loads the vertical poster with rounded corners, and sets a click handler
 * that opens the show's page. The header and footer start hidden, and nothing in this class turns
 * them on. The page source from setSource is read only when a row is clicked.
 */
package com.alvonix.calendar.module.follow;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.TV;
import com.alvonix.calendar.module.homepage.ui.TvPageActivity;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig;

public class TVFollowedSection extends FollowSection2<TV> {
    public static final String TAG = "TVFollowedSection";
    private Activity activity;
    private String sourcePage;

    public TVFollowedSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_tv_followed_section)
                .headerResourceId(R.layout.item_daily_section_header)
                .footerResourceId(R.layout.item_home_page_margin_layout)
                .build());
        this.activity = activity;
        setHasHeader(false);
        setHasFooter(false);
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(View itemView) {
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        TV tv = items.get(position);
        itemHolder.alarmTime.setText(tv.getAlarmTime());
        itemHolder.title.setText(tv.getName());
        itemHolder.type.setText(tv.getType());
        itemHolder.actor.setText(tv.getActor());
        itemHolder.show.setText(tv.getOnShow());
        // The formatted alarm line built here replaces the plain alarm time set a few lines above.
        String text = String.format(activity.getString(R.string.alarm_title), tv.getAlarmTime());
        // start is where the alarm time first occurs in the formatted line, and the span runs from
        // there to the end. For example, if the line read "Reminder 20:00" with alarm time
        // "20:00", characters 9 to 14 would be coloured.
        int start = text.indexOf(tv.getAlarmTime());
        SpannableString spannableString = new SpannableString(text);
        // SPAN_INCLUSIVE_EXCLUSIVE also colours text later inserted at the span's start, but not
        // text added at its end.
        spannableString.setSpan(
                new ForegroundColorSpan(activity.getColor(R.color.blue_1)),
                start,
                text.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        itemHolder.alarmTime.setText(spannableString);
        Glide.with(activity)
                .load(tv.getVerticalUrl())
                .apply(ImageOptions.verticalIconOptions())
                .apply(ImageOptions.roundedOptions(6))
                .into(itemHolder.tvIv);
        // The listener is replaced on each bind and captures this row's TV item, so a recycled row
        // opens the show it now displays.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TvPageActivity.start(activity, tv.getFollowId(), tv.getCategoryId(), sourcePage);
            }
        });
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        // The header always shows the subscribed-TV title and hides the more link, whatever the
        // data.
        headerViewHolder.mTitle.setText(activity.getString(R.string.my_subscribed_tv));
        headerViewHolder.mMore.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv)
        ImageView tvIv;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.type)
        TextView type;
        @BindView(R.id.show)
        TextView show;
        @BindView(R.id.alarm)
        TextView alarmTime;
        @BindView(R.id.actor)
        TextView actor;


        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.more)
        TextView mMore;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    public void setSource(String sourcePage) {
        this.sourcePage = sourcePage;
    }
}
