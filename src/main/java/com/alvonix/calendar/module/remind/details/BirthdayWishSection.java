/*
 * Shows a row of jump cards for a birthday, each an image loaded through Glide. Clicking a card
 * either opens the wish screen with the event and birthday stored through setEventAndBirthday, or
 * opens the card's url in a player screen and reports a click event. setJumpList decides both the
 * row count and whether the header and footer spacing appear.
 */
package com.alvonix.calendar.module.remind.details;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.Birthday;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.JumpInfo;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.module.remind.WishActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants.EventTypeNames;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.List;

/**
 * 祝福语Section
 */
public class BirthdayWishSection extends Section {

    public static final String TAG = "BirthdayInfoSection";

    private Activity mActivity;
    private Event event;
    private Birthday birthday;
    private List<JumpInfo> mList;

    /**
     * Header and footer layouts are configured but start disabled, so an empty section takes no
     * space until a list arrives.
     */
    public BirthdayWishSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.birthday_wish_view)
                .headerResourceId(R.layout.space_margin_18dp)
                .footerResourceId(R.layout.section_footer_with_14dp)
                .build());
        mActivity = activity;
        setHasHeader(false);
        setHasFooter(false);
    }

    /**
     * A non-null list turns header and footer on; passing null later does not turn them off again,
     * it only drops the rows.
     */
    public void setJumpList(List<JumpInfo> list) {
        mList = list;
        if (mList != null) {
            setHasHeader(true);
            setHasFooter(true);
        }
    }

    public void setEventAndBirthday(Event event, Birthday birthday) {
        this.event = event;
        this.birthday = birthday;
    }

    @Override
    public int getItemCount() {
        // With no list there are zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final JumpInfo data = mList.get(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        Glide.with(mActivity)
                .load(data.img)
                .apply(ImageOptions.defaultOptions())
                .into(itemViewHolder.img);

        // position is the bind-time index captured by this listener, while event and birthday are
        // read at click time, so setEventAndBirthday may run after binding.
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is chosen by index rather than by content: position 3 always opens
                // WishActivity, ignoring that entry's url and name.
                if (position == 3) {
                    WishActivity.launch(mActivity, event, birthday);
                } else {
                    PlayActivity.launch(mActivity, data.url, data.name);
                    // Positions 0, 1 and 2 each get their own event name, reported right after the
                    // player screen is launched.
                    String eventName = "";
                    switch (position) {
                        case 0:
                            eventName = "OrderBirthdayCakeCardClk";
                            break;
                        case 1:
                            eventName = "SendFlowersCardClk";
                            break;
                        case 2:
                            eventName = "SendBlessingsCardClk";
                            break;
                    }
                    EventTracker.newEvent(eventName, EventTypeNames.CLICK).report();
                }

            }
        });
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img)
        ImageView img;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}
