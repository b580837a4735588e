/*
 * Shows one almanac day as the single row of a RecyclerView section and opens a detail screen when
 * parts of it are tapped. setData stores the day and calendar, getItemCount reports one row only
 * once a day is set, and bindViewHolder then copies the day's fields into the holder's views and
 * wires click handlers. Taps on the arrows and the date title go to the external clickListener.
 * Taps on the detail containers come back to this section's onClick, which maps the view id to a
 * type code, starts AlmanacModernActivity and sends a tracking event. The regular flag, chosen at
 * construction, fixes the layout, the label formats and the highlight colour for the section's
 * whole life.
 */
package com.alvonix.calendar.module.calendar.almanac;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.VerticalTextView;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AlmanacLunarSection extends Section implements View.OnClickListener {

    private AlmanacDay almanacDay;
    private Calendar calendar;
    private Activity mActivity;
    /**
     * Public and read at click time, so reassigning it after binding still takes effect; while it
     * is null, arrow and title taps do nothing.
     */
    public View.OnClickListener clickListener;
    private Typeface typeface;
    /**
     * These four hold format strings with one argument each, chosen by the regular flag. They are
     * filled per bind and rendered through Html.fromHtml.
     */
    private String cai_shen;
    private String xi_shen;
    private String gui_shen;
    private String shen_men;
    /**
     * Captured once in the constructor with the "yyyy-M-d" pattern (month and day without zero
     * padding) and compared with almanacDay.date. A section that survives past midnight therefore
     * still treats the previous day as today.
     */
    private String todayText;
    private boolean regular;

    public AlmanacLunarSection(Activity activity, View.OnClickListener clickListener, boolean regular) {
        // regular picks between two layouts; both are read through the same holder, so both must
        // contain every bound id.
        super(new SectionConfig.SectionConfigBuilder(regular ? R.layout.regular_red_almance_fortune :
                R.layout.almance_fortune).build());
        this.mActivity = activity;
        this.clickListener = clickListener;
        this.regular = regular;
        setHasHeader(false);
        setHasFooter(false);
        typeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/zipMin.ttf");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
        todayText = dateFormat.format(Calendar.getInstance().getTime());
        if (regular) {
            cai_shen = mActivity.getString(R.string.almanac_cai_shen_regular);
            xi_shen = mActivity.getString(R.string.almanac_xi_shen_regular);
            gui_shen = mActivity.getString(R.string.almanac_gui_shen_regular);
            shen_men = mActivity.getString(R.string.almanac_shen_men_regular);
        } else {
            cai_shen = mActivity.getString(R.string.almanac_cai_shen);
            xi_shen = mActivity.getString(R.string.almanac_xi_shen);
            gui_shen = mActivity.getString(R.string.almanac_gui_shen);
            shen_men = mActivity.getString(R.string.almanac_shen_men);
        }
    }

    /**
     * Only stores the references and does not refresh the list; the caller must trigger a rebind.
     * It must run before any bind, because bindViewHolder dereferences both values.
     */
    public void setData(AlmanacDay almanacDay, Calendar calendar) {
        this.almanacDay = almanacDay;
        this.calendar = calendar;
    }

    @Override
    public int getItemCount() {
        // Reporting zero rows while no day is set keeps bindViewHolder from running against a null
        // almanacDay.
        return almanacDay == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        holder.date.setTypeface(typeface);
        holder.date.setText(almanacDay.lunar_m + almanacDay.lunar_d);
        // Calendar.MONTH is zero-based, hence the +1. The computed week number is written back
        // into almanacDay as a string before the date line is formatted from it.
        almanacDay.week_num = CalendarUtil.getWeekNumber(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), AccountSettings.getWeekStart()) + "";
        holder.almanacDate.setText(String.format(mActivity.getString(R.string.almanac_date),
                almanacDay.almanac_bz, almanacDay.week, almanacDay.week_num));
        holder.yi.setText(almanacDay.almanac_yi);
        holder.ji.setText(almanacDay.almanac_ji);
        holder.cai_shen.setText(Html.fromHtml(String.format(cai_shen, almanacDay.cai_shen)));
        holder.xi_shen.setText(Html.fromHtml(String.format(xi_shen, almanacDay.xi_shen)));
        holder.gui_shen.setText(Html.fromHtml(String.format(gui_shen, almanacDay.gui_shen)));
        holder.sheng_men.setText(Html.fromHtml(String.format(shen_men, almanacDay.shen_men)));
        holder.wx.setText(almanacDay.wx);
        holder.cs.setText(almanacDay.almanac_cs);
        holder.zs.setText(almanacDay.zrxs);
        holder.wx.setText(almanacDay.wx);
        // Two-hour period of the day; 23:00 wraps back to the first one
        int shichen = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) / 2;
        if (shichen == 12) {
            shichen = 0;
        }
        // The text is split on single spaces, and token i goes to child i of scyj. The container
        // therefore needs at least as many children as tokens, and each child must be a
        // VerticalTextView. An empty or null string leaves the children as they were.
        if (!TextUtils.isEmpty(almanacDay.almanac_scjx)) {
            String[] texts = almanacDay.almanac_scjx.split(" ");
            int len = texts.length;
            for (int i = 0; i < len; i++) {
                VerticalTextView child = (VerticalTextView) holder.scyj.getChildAt(i);
                child.setVerticalText(texts[i], 1);
                // A slot is highlighted only when the current period matches its index and the
                // bound day equals the constructor-time today. Every other slot is explicitly
                // reset to the normal colour, so a recycled row loses a stale highlight.
                if (i == shichen && todayText.equals(almanacDay.date)) {
                    // The regular layout uses a fixed ARGB colour; the other layout takes its
                    // colour from resources.
                    child.setTextColor(regular ? 0xffdd8a4a : mActivity.getColor(R.color.almanac_primary_color));
                } else {
                    child.setTextColor(mActivity.getColor(R.color.light_black));
                }
            }
        }
        holder.ses.setText(almanacDay.jc);
        holder.xx.setText(almanacDay.xx);
        holder.xx.setText(String.format(mActivity.getString(R.string.almanac_xx_detail), almanacDay.xx));
        holder.jsyq.setVerticalText(almanacDay.almanac_jsyq, 5);
        holder.jrts.setVerticalText(almanacDay.ts, 4);
        holder.xsyj.setVerticalText(almanacDay.almanac_xsyj, 5);
        holder.pzbj.setText(almanacDay.almanac_pzbj);
        // These three listeners forward to clickListener only when it is not null, so one external
        // handler receives the left arrow, right arrow and title taps and must tell them apart by
        // the view.
        holder.left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        holder.right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        holder.date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        // The detail containers share this section as their listener; onClick tells them apart by
        // view id.
        holder.translate.setOnClickListener(this);
        holder.yiji.setOnClickListener(this);
        holder.wx_container.setOnClickListener(this);
        holder.cs_container.setOnClickListener(this);
        holder.zs_container.setOnClickListener(this);
        holder.js_container.setOnClickListener(this);
        holder.ts_container.setOnClickListener(this);
        holder.xs_container.setOnClickListener(this);
        holder.pzbj_container.setOnClickListener(this);
        holder.ses_container.setOnClickListener(this);
        holder.xx_container.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The translate frame and any id not listed below keep this default message with type 0.
        String message = mActivity.getString(R.string.almanac_translate);
        int type = 0;
        switch (v.getId()) {
            case R.id.yiji:
                message = mActivity.getString(R.string.almanac_yj);
                break;
            case R.id.wx_container:
                message = mActivity.getString(R.string.almanac_wx);
                type = 3;
                break;
            case R.id.cs_container:
                message = mActivity.getString(R.string.almanac_cs);
                type = 1;
                break;
            case R.id.zs_container:
                message = mActivity.getString(R.string.almanac_zs);
                type = 2;
                break;
            case R.id.js_container:
                message = mActivity.getString(R.string.almanac_jsyq);
                type = 4;
                break;
            case R.id.ts_container:
                message = mActivity.getString(R.string.almanac_ts);
                type = 6;
                break;
            case R.id.xs_container:
                message = mActivity.getString(R.string.almanac_xsyj);
                type = 5;
                break;
            case R.id.pzbj_container:
                message = mActivity.getString(R.string.almanac_pzbj);
                type = 7;
                break;
            case R.id.ses_container:
                message = mActivity.getString(R.string.almanac_ses);
                type = 8;
                break;
            case R.id.xx_container:
                message = mActivity.getString(R.string.almanac_xx);
                type = 9;
                break;
        }
        // The detail screen receives the bound day's date plus the type code chosen above. For
        // example, a tap on cs_container sends type 1 and the almanac_cs string as the tracked
        // "from" value.
        AlmanacModernActivity.start(mActivity, almanacDay.date, type);
        EventTracker.with("ListHuangliVTextsClk", TrackingConstants.EventTypeNames.CLICK)
                .addProp("from", message)
                .send();
    }

    /**
     * Field names and ids must stay in step with the annotations, since the binding class assigns
     * these package-private fields directly.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView date;
        @BindView(R.id.turn_left)
        ImageView left;
        @BindView(R.id.turn_right)
        ImageView right;
        @BindView(R.id.almanac_date)
        TextView almanacDate;
        @BindView(R.id.text_should)
        TextView yi;
        @BindView(R.id.text_forbid)
        TextView ji;
        @BindView(R.id.wx)
        TextView wx;
        @BindView(R.id.cs)
        TextView cs;
        @BindView(R.id.zs)
        TextView zs;
        @BindView(R.id.ses)
        TextView ses;
        @BindView(R.id.xx)
        TextView xx;
        @BindView(R.id.jsyq)
        VerticalTextView jsyq;
        @BindView(R.id.jrts)
        VerticalTextView jrts;
        @BindView(R.id.xsyj)
        VerticalTextView xsyj;
        @BindView(R.id.pzbj)
        TextView pzbj;
        @BindView(R.id.almanac_translate)
        FrameLayout translate;
        @BindView(R.id.scyj_container)
        LinearLayout scyj;
        @BindView(R.id.cai_shen)
        TextView cai_shen;
        @BindView(R.id.xi_shen)
        TextView xi_shen;
        @BindView(R.id.gui_shen)
        TextView gui_shen;
        @BindView(R.id.sheng_men)
        TextView sheng_men;
        @BindView(R.id.yiji)
        RelativeLayout yiji;
        @BindView(R.id.wx_container)
        LinearLayout wx_container;
        @BindView(R.id.cs_container)
        LinearLayout cs_container;
        @BindView(R.id.zs_container)
        LinearLayout zs_container;
        @BindView(R.id.js_container)
        LinearLayout js_container;
        @BindView(R.id.ts_container)
        LinearLayout ts_container;
        @BindView(R.id.xs_container)
        LinearLayout xs_container;
        @BindView(R.id.pzbj_container)
        LinearLayout pzbj_container;
        @BindView(R.id.ses_container)
        RelativeLayout ses_container;
        @BindView(R.id.xx_container)
        RelativeLayout xx_container;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}
