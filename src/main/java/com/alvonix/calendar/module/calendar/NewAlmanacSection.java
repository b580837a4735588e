/*
 * Renders the day's almanac card as at most one row in a sectioned RecyclerView. The card shows
 * the lunar date, week number, the recommended and avoided activity lists, and an optional
 * rotating promotion strip. setData stores the day and calendar and toggles visibility, and
 * setCardAd stores the promotion and logs its exposure. onBindViewHolder fills the views from
 * those fields and passes the promotion to showCardAd. A non-null day from setData is required
 * before binding, because binding reads almanac and calendar directly; init sets the width that
 * fitText trims each activity list to.
 */
package com.alvonix.calendar.module.calendar;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextPaint;
import android.view.View;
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
import com.alvonix.calendar.widget.section.Section2;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 黄历
 */
public class NewAlmanacSection extends Section2 {
    private static final String FORTUNE_TITLE_INDEX = "fortune_title_index";
    /**
     * Set once the promotion strip has been filled, and never cleared. From then on showCardAd
     * does nothing, so a later setCardAd is not displayed by this instance.
     */
    private boolean adShown;
    private Activity activity;
    private AlmanacCardAd cardAd;
    private AlmanacDay almanac;
    public static final String TAG = "NewAlmanacSection";
    private MCalendar calendar;
    private List<String> guessList;

    /**
     * This is half the screen width after subtracting the padding dimension, in pixels. The
     * division is done on ints before the value is stored as a float. For example, a 1081 px
     * screen with 120 px padding gives 961 / 2 = 480.
     */
    private float textMaxWidth;
    private Typeface typeface;

    /**
     * Uses the default almanac card layout, with the page-margin layout as both header and footer.
     */
    public NewAlmanacSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_home_almanac_card)
                .headerLayout(R.layout.item_home_page_margin_layout)
                .footerLayout(R.layout.item_home_page_margin_layout)
                .build());
        this.activity = activity;
        init();
    }

    /**
     * Same as above but with a caller-chosen layout. That layout must contain every id the item
     * holder binds.
     */
    public NewAlmanacSection(Activity activity, int layout) {
        super(new SectionConfig.SectionConfigBuilder(layout)
                .headerLayout(R.layout.item_home_page_margin_layout)
                .footerLayout(R.layout.item_home_page_margin_layout)
                .build());
        this.activity = activity;
        init();
    }

    /**
     * The section starts hidden with no header until setData supplies a day. This method also
     * loads the card's font from assets and computes the text width limit used by fitText.
     */
    public void init() {
        setHasHeader(false);
        setVisible(false);
        typeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/zipMin.ttf");
        guessList = Arrays.asList(this.activity.getResources().getStringArray(R.array.fortune_guess));
        int padding = this.activity.getResources().getDimensionPixelOffset(R.dimen.size_dimen_40);
        textMaxWidth = (this.activity.getResources().getDisplayMetrics().widthPixels - padding) / 2;
    }

    /**
     * The section is visible exactly when a non-null day is given. Passing null hides it, and
     * getItemCount drops to 0.
     */
    public void setData(AlmanacDay data, MCalendar calendar) {
        this.almanac = data;
        this.calendar = calendar;
        setVisible(this.almanac != null);
    }

    /**
     * cardAd must be non-null, because its type is read at once to label the exposure. Type 1 is
     * tagged as back-office configured content, and every other type as hot search.
     */
    public void setCardAd(AlmanacCardAd cardAd) {
        this.cardAd = cardAd;
        EventTracker.with("CanlAlmAdEXP", TrackingConstants.EventTypeNames.EXPOSE)
                .addProp("from", this.cardAd.type == 1 ? "运营后台配置" : "热搜")
                .send();
    }

    public AlmanacDay getAlmanac() {
        return this.almanac;
    }

    @Override
    public int getItemCount() {
        // A single card row is shown whenever a day has been set.
        return this.almanac == null ? 0 : 1;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ItemViewHolder(view);
    }


    @Override
    public RecyclerView.ViewHolder createExtraViewHolder(View view) {
        return super.createExtraViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemHolder = ((ItemViewHolder) holder);

        // The almanac_bz text is formatted into the card title string.
        itemHolder.mLunarDateView.setText(String.format(activity.getString(R.string.almanac_title), almanac.almanac_bz));

        // The promotion strip is handled first. After its first successful fill, this call returns
        // without changes on later binds.
        showCardAd(itemHolder.mFortune, cardAd, itemHolder.mGuessContainer);

        itemHolder.mLunarDate.setTypeface(typeface);
        // substring(3) drops the first three characters of the lunar text, so that text must have
        // at least three characters.
        itemHolder.mLunarDate.setText(almanac.lunar.substring(3));
        // The week number comes from the calendar's date and the user's week-start setting. It is
        // turned into a String by concatenation before formatting.
        String weekNum = "" + CalendarUtil.getWeekNumber(calendar.getYear(), calendar.getMonth(), calendar.getDay(), AccountSettings.getWeekStart());
        itemHolder.mWeek.setText(String.format(this.activity.getString(R.string.week_and_num), weekNum, almanac.week));
        // fitText trims the list to the width limit. The result goes into a format string and is
        // parsed as HTML, so the format resource may carry markup.
        itemHolder.mYi.setText(Html.fromHtml(String.format(this.activity.getString(R.string.almanac_yi), fitText(almanac.almanac_yi, itemHolder.mYi))));
        itemHolder.mJi.setText(Html.fromHtml(String.format(this.activity.getString(R.string.almanac_ji), fitText(almanac.almanac_ji, itemHolder.mJi))));

        // The listener checks almanac again at click time, since setData may have replaced or
        // cleared it after this bind.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NewAlmanacSection.this.almanac != null) {
                    AlmanacActivity.start(NewAlmanacSection.this.activity, NewAlmanacSection.this.almanac.getDate());
                    EventTracker.with("CanlAlmClk", TrackingConstants.EventTypeNames.CLICK).send();
                    EventTracker.with("ListHuangliExp", TrackingConstants.EventTypeNames.EXPOSE)
                            .addProp("from", "日历黄历卡片入口")
                            .send();
                }
            }
        });

    }

    /**
     * Fills the rotating strip only once per section, and only for ad types 1 and 2; any other
     * type returns without touching the views. Each title becomes a two-line entry, and a tap on
     * the container opens the entry that is showing at that moment.
     */
    public void showCardAd(final DoubleAutoVerticalScrollTextView scrollTextView, AlmanacCardAd cardAd, RelativeLayout container) {
        if (cardAd != null && !adShown) {
            ArrayList<String> list = new ArrayList<>();
            if (cardAd.type == 1) {
                final ArrayList<JumpInfo> jumpInfos = cardAd.list;
                int len = jumpInfos.size();
                for (int i = 0; i < len; i++) {
                    JumpInfo jumpInfo = jumpInfos.get(i);
                    StringBuilder sb = new StringBuilder(jumpInfo.title);
                    // A title of eight characters or fewer gets a fixed call-to-action second
                    // line. A longer title is split at its middle: 10 characters break after the
                    // 5th, and 11 also break after the 5th, since 11 / 2 = 5.
                    if (sb.length() <= 8) {
                        sb.append("\n快来点击看看");
                    } else {
                        sb.insert(sb.length() / 2, "\n");
                    }
                    list.add(sb.toString());
                }
                // The tap handler is attached only when at least one entry was built.
                if (list.size() > 0) {
                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The scroller's current index matches jumpInfos order, because the
                            // text list was built from jumpInfos in the same sequence.
                            final JumpInfo jumpInfo = jumpInfos.get(scrollTextView.getCurIndex());
                            JumpHelper.openJump(activity, jumpInfo);
                            EventTracker.with("CanlAlmAdClk", TrackingConstants.EventTypeNames.CLICK)
                                    .addProp("from", "运营后台配置")
                                    .addProp("content", jumpInfo.title)
                                    .send();
                        }
                    });
                }
            } else if (cardAd.type == 2) {
                final ArrayList<HotNews> hotNewsList = cardAd.hot;
                int len = hotNewsList.size();
                for (int i = 0; i < len; i++) {
                    HotNews hotNews = hotNewsList.get(i);
                    StringBuilder sb = new StringBuilder(hotNews.title);
                    if (sb.length() <= 8) {
                        sb.append("\n快来点击看看");
                    } else {
                        sb.insert(sb.length() / 2, "\n");
                    }
                    list.add(sb.toString());
                }
                if (list.size() > 0) {
                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final HotNews hotNews = hotNewsList.get(scrollTextView.getCurIndex());
                            // The extra parameter is joined with '&', so murl is expected to
                            // already contain a query string.
                            PlayActivity.start(activity, hotNews.murl + "&nav=0", hotNews.title);
                            EventTracker.with("CanlAlmAdClk", TrackingConstants.EventTypeNames.CLICK)
                                    .addProp("from", "热搜")
                                    .addProp("content", hotNews.title)
                                    .send();
                        }
                    });
                }
            } else {
                // Unknown types leave adShown false, so a later bind with another ad can still
                // fill the strip.
                return;
            }
            // An empty list leaves the view unchanged and adShown false, so the next bind tries
            // again.
            if (!list.isEmpty()) {
                adShown = true;
                // The scroller is stopped before its list and timings are replaced, then restarted
                // with 3000 ms per entry and a 300 ms transition.
                scrollTextView.stopScroll();
                scrollTextView.setVisibility(View.VISIBLE);
                scrollTextView.setStarNum(0);
                scrollTextView.setTextList(list);
                scrollTextView.setTextStillTime(3000);
                scrollTextView.setAnimTime(300);
                scrollTextView.startScroll();
            }
        }
    }

    /**
     * Keeps as many leading space-separated words as fit within the width limit. Each word is
     * added to a probe string that begins with the character 宜 and measured with the view's own
     * paint. The loop stops at the first word that reaches textMaxWidth, and later words are
     * dropped even if they are shorter. For words A B C where "宜 A B" fits but "宜 A B C" does not,
     * the result is " A B", with a leading space. Empty input yields an empty string only if the
     * first word already overflows.
     */
    public String fitText(String text, TextView textView) {
        TextPaint textPaint = textView.getPaint();
        String[] split = text.split(" ");
        StringBuilder sb = new StringBuilder("宜");
        StringBuilder result = new StringBuilder();
        for (String s : split) {
            sb.append(" ").append(s);
            float len = textPaint.measureText(sb.toString());
            if (len < textMaxWidth) {
                result.append(" ").append(s);
            } else {
                break;
            }
        }

        return result.toString();
    }

    /**
     * Holds the card's seven views. The constructor fills every field through ViewInjector, using
     * the item view as the source.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_lunar_date)
        TextView mLunarDateView;
        @BindView(R.id.lunar_date)
        TextView mLunarDate;
        @BindView(R.id.almanac_yi)
        TextView mYi;
        @BindView(R.id.almanac_ji)
        TextView mJi;
        @BindView(R.id.week)
        TextView mWeek;
        @BindView(R.id.fortune_guess)
        DoubleAutoVerticalScrollTextView mFortune;
        @BindView(R.id.guess_container)
        RelativeLayout mGuessContainer;

        public ItemViewHolder(View view) {
            super(view);
            ViewInjector.bindButterKnifeWithSource(this, view);
        }
    }
}
