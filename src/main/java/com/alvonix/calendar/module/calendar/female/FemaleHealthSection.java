/*
 * Shows a list of health tips as a recycler section, one item per entry in tips. Each bind sizes
 * the cover image, loads it with rounded corners, fills the title and summary, and attaches a
 * click handler. The click handler logs a click event and then opens either a WeChat mini program
 * or a URL in PlayActivity. Binding also logs an exposure event, once per tip id until
 * clearExposure resets the record. setTips supplies the data; while tips is null the section has
 * no items.
 */
package com.alvonix.calendar.module.calendar.female;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.PapayaModel;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.NetworkUtil2;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section2;
import com.alvonix.calendar.widget.section.SectionConfig;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

public class FemaleHealthSection extends Section2 {

    public static final String TAG = "FemaleHealthSection";
    public static final String MORE_TAG = "FemaleMoreHealthSection";

    private Activity activity;

    private ArrayList<PapayaModel.HealthTips> tips;

    private int coverWidth;
    private int coverHeight;

    /**
     * Ids whose exposure has already been logged. Duplicate ids across tips are logged only once.
     */
    private ArrayList<String> exposedIds = new ArrayList<>();

    public FemaleHealthSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.female_health_tips_layout).build());
        this.activity = activity;
        // The cover spans the screen width less 16dp on each side, with height at 0.453 of the
        // width. On a 1080px screen at density 3 that is 984px by 445px.
        coverWidth = activity.getResources().getDisplayMetrics().widthPixels - CalendarUtil.dpToPx(activity, 16) * 2;
        coverHeight = (int) (coverWidth * 0.453f);
    }

    public void setTips(ArrayList<PapayaModel.HealthTips> tips) {
        this.tips = tips;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is not reached before setTips supplies
        // data.
        return tips == null ? 0 : tips.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View rootView) {
        return new FemaleHealthSection.ItemViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ItemViewHolder itemHolder = (ItemViewHolder) holder;

        // This cast requires the cover's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemHolder.cover.getLayoutParams();
        params.width = coverWidth;
        params.height = coverHeight;
        itemHolder.cover.setLayoutParams(params);

        PapayaModel.HealthTips tip = tips.get(position);

        itemHolder.title.setText(tip.title);
        Glide.with(activity).load(tip.cover).apply(ImageOptions.roundedOptions(8)).into(itemHolder.cover);

        itemHolder.summary.setText(tip.summary);

        // A new listener is set on every bind, so a recycled holder acts on the tip it currently
        // shows.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged before the network check, so it is recorded even when the
                // device is offline.
                EventTracker.with("CalGirlFeedClk", TrackingConstants.EventTypeNames.CLICK)
                        .addProp("content", tip.title)
                        .send();
                if (!NetworkUtil2.isNetworkAvailable()) {
                    ToastUtils.showToastRes(R.string.network_error);
                } else {
                    PapayaModel.Link link = tip.link;
                    if (link != null) {
                        // A mini-program link takes precedence over a URL; a link with neither
                        // does nothing.
                        if (link.weapp != null) {
                            IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
                            // Shows a toast and opens nothing when WeChat is not installed.
                            if (!api.isWXAppInstalled()) {
                                ToastUtils.showToastRes(R.string.wechat_not_install);
                                return;
                            }
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = link.weapp.userName;
                            req.path = link.weapp.path;
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                            api.sendReq(req);
                        } else if (!TextUtils.isEmpty(link.url)) {
                            PlayActivity.start(activity, link.url, "");
                        }
                    }
                }
            }
        });

        // Logs the exposure the first time a tip id is bound; later binds of the same id,
        // including rebinds after scrolling, are skipped.
        if(!exposedIds.contains(tip.id)){
            EventTracker.with("CalGirlFeedExp", TrackingConstants.EventTypeNames.EXPOSE)
                    .addProp("content", tip.title)
                    .send();
            exposedIds.add(tip.id);
        }

    }

    /**
     * After this, each tip is logged as exposed again on its next bind.
     */
    public void clearExposure(){
        exposedIds.clear();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.summary)
        TextView summary;
        @BindView(R.id.cover)
        ImageView cover;

        /**
         * ViewInjector fills the annotated fields from itemView, so they are ready as soon as the
         * constructor returns.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}
