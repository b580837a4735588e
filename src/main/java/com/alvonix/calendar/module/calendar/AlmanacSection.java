/*
 * Shows the selected day's almanac as a single-row home list section: a lunar title, the week
 * number, shortened yi and ji lists, and a vertical carousel of ad or hot-search titles. setDay
 * stores the day and shows the section only when an almanac day is present, so the row count is 0
 * or 1. setAdCard swaps the ad source and clears the remembered carousel, so the next bind
 * rebuilds it. onBindItemViewHolder fills the views and calls bindAdCarousel, which builds
 * two-line titles and a click handler that opens whichever item the carousel currently shows.
 * Binding reads almanacDay and calendarDay without null checks, relying on the row existing only
 * after setDay with a non-null day.
 */
package com.alvonix.calendar.module.calendar;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.AlmanacCardAd;
import com.alvonix.calendar.bean.HotNews;
import com.alvonix.calendar.data.JumpInfo;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.module.calendar.almanac.AlmanacActivity;
import com.alvonix.calendar.module.calendar.almanac.AlmanacDay;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.calendar.month.MCalendar;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.JumpHelper;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.DoubleAutoVerticalScrollTextView;
import com.alvonix.calendar.widget.section.SectionConfig;
import com.alvonix.calendar.widget.section.Section2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlmanacSection extends Section2 {

    public static final String TAG = "AlmanacSection";

    private AlmanacDay almanacDay;

    private MCalendar calendarDay;

    /**
     * Calendar mode read in init; in onBindItemViewHolder the values 2 to 5 pick an arrow tint,
     * and any other value gets the default calendar colour.
     */
    private int mMode;

    private Activity activity;

    /**
     * Minimum width for the yi/ji block, half the screen width less 16dp; for example 1080px at
     * density 3 gives 540 - 48 = 492px.
     */
    private int mWidth;

    private AlmanacCardAd adCard;

    private List<String> fortuneGuesses;

    private Typeface titleTypeface;

    /**
     * First carousel title, with its inserted line break, from the last non-empty bind; a card
     * with no titles leaves the previous value in place.
     */
    private String firstAdText;

    /**
     * The carousel a non-empty title list has been handed to; null until then and again after
     * setAdCard. bindAdCarousel returns early while the same ad card is bound to the same carousel,
     * so rebinding the row does not restart the scroll.
     */
    private DoubleAutoVerticalScrollTextView adCarousel;

    public AlmanacSection(Activity activity) {
        super(new SectionConfig.Builder(R.layout.item_home_fortune_card)
                .headerLayout(R.layout.item_home_page_margin_layout)
                .footerLayout(R.layout.item_home_page_margin_layout)
                .build());

        this.activity = activity;

        init();
    }

    public void init() {
        // The section starts hidden with no header; setDay makes it visible once an almanac day
        // arrives.
        setHasHeader(false);
        setVisible(false);

        mWidth = activity.getResources().getDisplayMetrics().widthPixels / 2 - CalendarUtil.dpToPx(activity, 16f);
        fortuneGuesses = Arrays.asList(activity.getResources().getStringArray(R.array.fortune_guess));

        // Read only here, so a later change to the setting is not seen unless init runs again.
        mMode = AccountSettings.getCalendarMode();
    }

    public void setDay(AlmanacDay almanacDay, MCalendar calendarDay) {
        this.almanacDay = almanacDay;
        this.calendarDay = calendarDay;

        setVisible(this.almanacDay != null);
    }

    public void setAdCard(AlmanacCardAd adList) {
        this.adCard = adList;
        // Forgetting the carousel stops bindAdCarousel's early return, so the new card's titles
        // replace the old ones on the next bind.
        adCarousel = null;
        // The card must be non-null here because its type is read; type 1 is tracked as
        // backend-configured and every other type as hot search.
        EventTracker.with("CanlAlmAdEXP", TrackingConstants.EventTypeNames.EXPOSE).addProp("from", this.adCard.type == 1 ? "" +
                "运营后台配置" : "热搜").send();
    }

    public AlmanacDay getAlmanacDay() {
        return almanacDay;
    }

    public String getFirstAdText() {
        return firstAdText;
    }

    @Override
    public int getContentItemsTotal() {
        // At most one content row, and none until a day is set.
        return almanacDay == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        // The header is the parent's holder; init turns the header off anyway.
        return super.getHeaderViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int i) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.mLunarDateView.setText(String.format(activity.getString(R.string
                .almanac_title), almanacDay.almanac_bz));
        // Runs before the arrow logic and on every bind, but returns at once when this carousel
        // already shows the current card.
        bindAdCarousel(itemViewHolder.mFortune, adCard, itemViewHolder.mGuessContainer);
        if (adCard == null) {
            itemViewHolder.mArrow.setVisibility(View.GONE);
        } else {
            // The arrow appears only when an ad card exists and is tinted to match the calendar
            // mode.
            if (mMode == 4) {
                itemViewHolder.mArrow.getDrawable().setTint(activity.getColor(R.color.constellation_primary_color));
            } else if (mMode == 3) {
                itemViewHolder.mArrow.getDrawable().setTint(activity.getColor(R.color.almanac_color_1));
            } else if (mMode == 2) {
                itemViewHolder.mArrow.getDrawable().setTint(activity.getColor(R.color.weather_main_color));
            } else if (mMode == 5) {
                itemViewHolder.mArrow.getDrawable().setTint(activity.getColor(R.color.female_color_3));
            } else {
                itemViewHolder.mArrow.getDrawable().setTint(activity.getColor(R.color.calendar_primary));
            }
            itemViewHolder.mArrow.setVisibility(View.VISIBLE);
        }
        // The week number respects the user's week-start setting; concatenating with "" turns the
        // int into text.
        String curWeekNum = "" + CalendarUtil.getWeekNumber(calendarDay.getYear(),
                calendarDay.getMonth(), calendarDay.getDay(), AccountSettings.getWeekStart());
        itemViewHolder.mWeek.setText(String.format(activity.getString(R.string.week_and_num), curWeekNum, almanacDay.week));
        itemViewHolder.mYi.setText(formatAlmanacText(almanacDay.almanac_yi));
        itemViewHolder.mJi.setText(formatAlmanacText(almanacDay.almanac_ji));

        itemViewHolder.mYiji.setMinimumWidth(mWidth);

        // The click handler re-checks almanacDay when tapped, since the field can change after the
        // row was bound.
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (almanacDay != null) {
                    AlmanacActivity.start(activity, almanacDay.getDate());
                    EventTracker.with("CanlAlmClk", TrackingConstants.EventTypeNames.CLICK).send();
                    EventTracker.with("ListHuangliExp", TrackingConstants.EventTypeNames.EXPOSE).addProp("from", "日历黄历卡片入口").send();
                }
            }
        });
    }

    // 取宜/忌文本的前几个词，累计长度超过 11 时停止
    public String formatAlmanacText(String text) {
        // Words are appended to sb and checked; a word that pushes sb past 11 characters stops the
        // loop and is dropped, while kept words go to sb1 with a leading space. For "祭祀 出行 嫁娶 移徙
        // 入宅", sb reaches 11 after 移徙 (kept) and 14 after 入宅 (dropped), giving " 祭祀 出行 嫁娶 移徙". A
        // first word over 11 characters yields an empty string, and empty or null input yields a
        // single space.
        if (!TextUtils.isEmpty(text)) {
            StringBuilder sb = new StringBuilder();
            StringBuilder sb1 = new StringBuilder();
            final String[] split = text.split(" ");
            for (String s : split) {
                sb.append(s);
                if (sb.toString().length() > 11) {
                    break;
                } else {
                    sb.append(" ");
                    sb1.append(" ").append(s);
                }
            }
            return sb1.toString();
        } else {
            return " ";
        }
    }

    /**
     * Returns the first num space-separated words, each followed by a space; num of zero or less
     * gives an empty string.
     */
    public String firstWords(String text, int num) {
        StringBuilder sb = new StringBuilder();
        final String[] split = text.split(" ");
        for (int i = 0, cnt = Math.min(num, split.length); i < cnt; i++) {
            sb.append(split[i]).append(" ");
        }
        return sb.toString();
    }


    /**
     * Builds the carousel title list from the card's type-1 jump list or type-2 hot list, wires
     * the container click to the matching item, then restarts the scroll. A null card or an
     * unknown type leaves the carousel, listener and firstAdText untouched.
     */
    public void bindAdCarousel(final DoubleAutoVerticalScrollTextView carousel, AlmanacCardAd adList, RelativeLayout lunarContainer) {
        List<String> titleList;
        if (adList != null) {
            // Compared by identity, so a recycled holder with a different carousel view gets
            // rebuilt while a rebind of the same view keeps scrolling.
            if (carousel == adCarousel) {
                return;
            }
            titleList = new ArrayList<>();
            if (adList.type == 1) {
                final ArrayList<JumpInfo> items = adList.list;
                for (int i = 0, len = items.size(); i < len; i++) {
                    StringBuilder line = new StringBuilder(items.get(i).title);
                    // Titles of 8 characters or fewer get a fixed prompt as a second line; longer
                    // ones are split in the middle, for example 13 characters break after index 6.
                    if (line.length() <= 8) {
                        line.append("\n" + "快来点击看看");
                    } else {
                        line.insert(line.length()/2, "\n");
                    }
                    titleList.add(line.toString());
                }

                if (titleList.size() > 0) {
                    lunarContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The carousel's current index selects the item, which relies on
                            // titleList being built in the same order as items.
                            JumpInfo jumpInfo = items.get(carousel.getCurIndex());
                            JumpHelper.openJump(activity, jumpInfo);
                            EventTracker.with("CanlAlmAdClk", TrackingConstants.EventTypeNames.CLICK).addProp("from", "运营后台配置").addProp("content", jumpInfo.title).send();
                        }
                    });
                }
            } else if (adList.type == 2) {
                final ArrayList<HotNews> items = adList.hot;
                for (int i = 0, len = items.size(); i < len; i++) {
                    StringBuilder line = new StringBuilder(items.get(i).title);
                    if (line.length() <= 8) {
                        line.append("\n" + "快来点击看看");
                    } else {
                        line.insert(line.length()/2, "\n");
                    }
                    titleList.add(line.toString());
                }
                if (titleList.size() > 0) {
                    lunarContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HotNews hotNews = items.get(carousel.getCurIndex());
                            // The hot item's murl gets "&nav=0" appended before it opens in
                            // PlayActivity with its title.
                            PlayActivity.start(activity, hotNews.murl + "&nav=0", hotNews.title);
                            EventTracker.with("CanlAlmAdClk", TrackingConstants.EventTypeNames.CLICK).addProp("from", "热搜").addProp("content", hotNews.title).send();
                        }
                    });
                }
            } else {
                return;
            }
        } else {
            return;
        }
        // With no titles, adCarousel is not set to this carousel, so a later bind tries again.
        if (!titleList.isEmpty()) {
            firstAdText = titleList.get(0);
            adCarousel = carousel;
            // Stopping first and resetting to index 0 makes the new list start from its first
            // title; the still and animation times are passed as given.
            carousel.stopScroll();
            carousel.setVisibility(View.VISIBLE);
            carousel.setStarNum(0);
            carousel.setTextList(titleList);
            carousel.setTextStillTime(3000);
            carousel.setAnimTime(300);
            carousel.startScroll();
        }
    }

    /**
     * Its fields are filled through the ButterKnife binding for this holder and nulled by that
     * binding's unbind.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_lunar_date)
        TextView mLunarDateView;

        @BindView(R.id.arrow)
        ImageView mArrow;

        @BindView(R.id.fortune_guess)
        DoubleAutoVerticalScrollTextView mFortune;

        @BindView(R.id.almanac_yi)
        TextView mYi;

        @BindView(R.id.almanac_ji)
        TextView mJi;

        @BindView(R.id.week)
        TextView mWeek;

        @BindView(R.id.lunar_container)
        RelativeLayout mGuessContainer;

        @BindView(R.id.yiji)
        RelativeLayout mYiji;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}
