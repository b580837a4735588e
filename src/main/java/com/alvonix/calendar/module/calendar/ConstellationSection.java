/*
 * Shows one constellation fortune card as a section of a sectioned RecyclerView, and lets the user
 * switch constellation. setConstellation supplies the data and the tracking title. Until it is
 * called the section has no items. onBindViewHolder fills the card from the fortune, hides the
 * details when there is none, and styles the rating bar and share button by the calendar mode read
 * once in the constructor. Tapping the card opens the fortune page. The image and the change
 * button open a grid picker whose choice is stored globally, posted on the EventBus and persisted.
 * The share button calls an optional listener.
 */
package com.alvonix.calendar.module.calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.Constellation;
import com.alvonix.calendar.bean.ConstellationFortune;
import com.alvonix.calendar.bean.OrderInfo;
import com.alvonix.calendar.event.ConstellationCheckedEvent;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ConstellationUtils;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section2;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ConstellationSection extends Section2 {

    public static final String TAG = "ConstellationSection";

    /**
     * Base URL used for the card click when there is no fortune; the star id query is appended to
     * it.
     */
    private static final String DEFAULT_URL = "https://zxcs.linghit.com/xingzuoyunshimf/index.html";

    /**
     * Per-cell view cache for the picker grid. It is kept as the convertView tag so recycled cells
     * skip the findViewById calls.
     */
    public class ConstellationItemHolder {

        public ImageView pic;

        public TextView name;

        public TextView date;
    }

    /**
     * Fields are filled by ButterKnife through ViewInjector in the constructor, using the matching
     * generated binding.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image) ImageView image;

        @BindView(R.id.constellation) TextView constellation;

        @BindView(R.id.fortune_rating_star) RatingBar ratingBar;

        @BindView(R.id.lucky_number) TextView number;

        @BindView(R.id.lucky_color) TextView color;

        @BindView(R.id.change_constellation) TextView change;

        @BindView(R.id.content) TextView content;

        @BindView(R.id.share) FrameLayout share;

        @BindView(R.id.mark_img) ImageView markImg;

        @BindView(R.id.divider) View divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }

    }

    /**
     * Data for the only item; null makes getItemCount return 0, so nothing is shown.
     */
    protected Constellation currentConstellation;
    private Activity mActivity;
    /**
     * Kept so a later showDialog can dismiss a dialog still on screen, and so a grid tap can close
     * it.
     */
    private Dialog mDialog;

    /**
     * Read only in the constructor, so a later mode change does not reach this instance. It
     * decides text width, share visibility and the star drawable.
     */
    private int mMode;

    /**
     * When true, the card's exposure and clicks are also tracked as home functions, under title.
     */
    private boolean fromHome;
    private String title;

    /**
     * Paint used only to measure the description in ellipsize, sized to 16dp in the constructor.
     */
    private TextPaint textPaint;
    private int textWidth;

    public interface ShareListener {
        void onShare();
    }

    public ShareListener shareListener;

    public ConstellationSection(Activity activity, boolean fromHome) {
        super((new SectionConfig.SectionConfigBuilder(R.layout.constellation_card_layout))
                .marginLayout(R.layout.item_home_page_margin_layout)
                .build());
        mActivity = activity;

        this.fromHome = fromHome;
        setHasHeader(false);
        setHasFooter(false);

        mMode = AccountSettings.getCalendarMode();

        textPaint = new TextPaint();
        textPaint.setTextSize(CalendarUtil.dpToPx(activity, 16));
        // The description gets the screen width minus 120dp. On a 1080-pixel screen where 120dp is
        // 360 pixels, that is 720.
        textWidth = activity.getResources().getDisplayMetrics().widthPixels - CalendarUtil.dpToPx(activity, 120);
        // Mode 4 shows the share button, so the text loses another 18dp, e.g. 54 pixels, leaving
        // 666.
        if(mMode == 4) {
            textWidth -= CalendarUtil.dpToPx(activity, 18);
        }
    }

    public void setConstellation(Constellation constellation) {
        currentConstellation = constellation;

        // The title comes from the order with key "2" when one exists, otherwise from the built-in
        // default.
        OrderInfo orderInfo = OrderManager.getInstance().findOrder("2");
        title = orderInfo != null ? orderInfo.title : "星座运势";
    }

    @Override
    public int getItemCount() {
        return currentConstellation == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        // The exposure event fires when a holder is created, not on every bind.
        if(fromHome) {
            EventTracker.with("HomeFunctionExp", TrackingConstants.EventTypeNames.EXPOSE).addProp("name", title).send();
        }
        return new ItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {

        return super.createHeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.image.setImageResource(currentConstellation.drawableRes);
        itemHolder.constellation.setText(currentConstellation.name);
        // INVISIBLE rather than GONE keeps the divider's space, so the card height does not change
        // when it is last.
        itemHolder.divider.setVisibility(isLast() ? View.INVISIBLE : View.VISIBLE);

        ConstellationFortune fortune = currentConstellation.fortune;
        // With no fortune, every detail view is hidden but keeps its space. Only the image, name
        // and change button stay visible.
        if(fortune == null) {
            itemHolder.color.setVisibility(View.INVISIBLE);
            itemHolder.ratingBar.setVisibility(View.INVISIBLE);
            itemHolder.number.setVisibility(View.INVISIBLE);
            itemHolder.content.setVisibility(View.INVISIBLE);
            itemHolder.share.setVisibility(View.INVISIBLE);
            itemHolder.markImg.setVisibility(View.INVISIBLE);
        } else {
            itemHolder.color.setVisibility(View.VISIBLE);
            itemHolder.number.setVisibility(View.VISIBLE);
            itemHolder.content.setVisibility(View.VISIBLE);

            // fortune.fortune is parsed as an int, e.g. "4" gives four stars. A null or
            // non-numeric value throws NumberFormatException.
            itemHolder.ratingBar.setRating(Integer.valueOf(fortune.fortune));
            itemHolder.number.setText(String.format(mActivity.getString(R.string.constellation_lucky_number), fortune.luckyNum));
            itemHolder.color.setText(String.format(mActivity.getString(R.string.constellation_lucky_color), fortune.luckyColor));

            // The fortune type picks the mark icon. Any other type, null included, removes the
            // mark with GONE.
            if("emotion".equals(fortune.type)) {
                itemHolder.markImg.setVisibility(View.VISIBLE);
                itemHolder.markImg.setImageResource(R.drawable.ic_big_love);
            } else if("career".equals(fortune.type)) {
                itemHolder.markImg.setVisibility(View.VISIBLE);
                itemHolder.markImg.setImageResource(R.drawable.ic_big_carrer);
            } else if("wealth".equals(fortune.type)) {
                itemHolder.markImg.setVisibility(View.VISIBLE);
                itemHolder.markImg.setImageResource(R.drawable.ic_big_wealth);
            } else {
                itemHolder.markImg.setVisibility(View.GONE);
            }

            itemHolder.content.setText(ellipsize(fortune.desc));
            // Mode 4 shows share and leaves the rating bar's drawable unchanged. Modes 2, 3 and 5
            // get their own star drawable, and every other mode gets the classic one, with share
            // removed.
            if(mMode == 4) {
                itemHolder.share.setVisibility(View.VISIBLE);
            } else if(mMode == 2) {
                itemHolder.ratingBar.setProgressDrawableTiled(mActivity.getDrawable(R.drawable.weather_star_rating_star));
                itemHolder.share.setVisibility(View.GONE);
            } else if(mMode == 3) {
                itemHolder.ratingBar.setProgressDrawableTiled(mActivity.getDrawable(R.drawable.almanac_star_rating_star));
                itemHolder.share.setVisibility(View.GONE);
            } else if(mMode == 5) {
                itemHolder.ratingBar.setProgressDrawableTiled(mActivity.getDrawable(R.drawable.female_star_rating_star));
                itemHolder.share.setVisibility(View.GONE);
            } else {
                itemHolder.ratingBar.setProgressDrawableTiled(mActivity.getDrawable(R.drawable.classic_star_rating_star));
                itemHolder.share.setVisibility(View.GONE);
            }
            itemHolder.ratingBar.setVisibility(View.VISIBLE);
        }

        // The listener is set again on each bind, so it always uses this bind's fortune and
        // constellation. The URL is the fortune's jumpUrl, or the default, followed by "?star_id="
        // and the star id.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = fortune != null ? fortune.jumpUrl : DEFAULT_URL;
                PlayActivity.launch(mActivity, url + "?star_id=" + currentConstellation.starId, null);
                EventTracker.with("ConstellationClk", TrackingConstants.EventTypeNames.CLICK).send();

                if(fromHome) {
                    EventTracker.with("HomeFunctionClk", TrackingConstants.EventTypeNames.CLICK).addProp("name", title).send();
                    EventTracker.with("ListConstellationExp", TrackingConstants.EventTypeNames.EXPOSE).addProp("from", "星座卡片").send();
                }
            }
        });

        // The image and the change button both open the same picker.
        itemHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        itemHolder.change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        itemHolder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the share tap does nothing.
                if(shareListener != null) {
                    shareListener.onShare();
                }
            }
        });
    }

    // Cuts the text so that it plus a trailing "..." fits into textWidth.
    public String ellipsize(String text) {
        // Null or empty text, and text that already fits textWidth, come back unchanged.
        if(TextUtils.isEmpty(text) || textPaint.measureText(text) <= textWidth) {
            return text;
        }

        char[] chars = text.toCharArray();
        // tempText starts with "..." so each measurement includes the ellipsis width. Characters
        // are added one at a time until the text reaches textWidth. Example: textWidth 100, "..."
        // 12px and 10px per character gives 92 after eight characters; the ninth reaches 102, so
        // the result is eight characters plus "...".
        StringBuilder tempText = new StringBuilder("...");
        StringBuilder resultText = new StringBuilder();
        float width;
        for(char c : chars) {
            tempText.append(c);
            width = textPaint.measureText(tempText.toString());
            if(width >= textWidth) {
                break;
            }
            // A character goes into the result only after the measurement with it stays under
            // textWidth, so the character that crossed the limit is dropped.
            resultText.append(c);
        }
        resultText.append("...");
        return resultText.toString();
    }

    private void showDialog() {
        // Only one picker is on screen at a time; a visible earlier one is closed before a new one
        // is built.
        if(mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        View view = View.inflate(mActivity, R.layout.constellation_card_select_dialog, null);
        GridView gridView = (GridView) view.findViewById(R.id.container);
        ConstellationSelectAdapter adapter = new ConstellationSelectAdapter(mActivity);
        // The same list feeds the adapter and the click handler, so a grid position maps to the
        // constellation shown there.
        final ArrayList<Constellation> constellations = ConstellationUtils.getConstellationList(mActivity.getResources());
        adapter.setData(constellations);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Constellation constellation = constellations.get(position);
                // The choice sets the global current constellation, posts a
                // ConstellationCheckedEvent, closes the dialog and saves the star id. This
                // section's currentConstellation is not changed here; the card changes only when
                // setConstellation is called again.
                ConstellationUtils.currentConstellation = constellation;
                EventBus.getDefault().post(new ConstellationCheckedEvent(constellation));
                mDialog.dismiss();
                SharedPrefs.put("constellation_id", constellation.starId);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setView(view);
        mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();

        // Opening the picker from the home card counts as a home function click.
        if(fromHome) {
            EventTracker.with("HomeFunctionClk", TrackingConstants.EventTypeNames.CLICK).addProp("name", title).send();
        }
    }

    public void setShareListener(ShareListener l) {
        shareListener = l;
    }

    /**
     * Grid adapter for the picker. getItem returns the position, not the constellation, so callers
     * read from the list itself.
     */
    class ConstellationSelectAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<Constellation> data;

        public void setData(ArrayList<Constellation> data) {
            this.data = data;
        }

        ConstellationSelectAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Before setData the grid has no rows.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ConstellationItemHolder holder;
            Constellation item = data.get(position);

            // A new cell is inflated and its holder stored as the tag; a recycled cell reuses that
            // tag and only gets new data.
            if(convertView == null) {
                convertView = View.inflate(mActivity, R.layout.constellation_select_item, null);
                holder = new ConstellationItemHolder();
                holder.pic = (ImageView) convertView.findViewById(R.id.pic);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.date = (TextView) convertView.findViewById(R.id.date);
                convertView.setTag(holder);
            } else {
                holder = (ConstellationItemHolder) convertView.getTag();
            }

            // Glide loads the constellation's drawable resource into the cell image.
            Glide.with(mActivity).load(item.drawableRes).into(holder.pic);
            holder.name.setText(item.name);
            holder.date.setText(item.date);
            return convertView;
        }
    }
}
