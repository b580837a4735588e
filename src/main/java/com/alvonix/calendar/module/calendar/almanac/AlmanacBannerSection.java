/*
 * Shows one clickable banner image with a caption in a sectioned RecyclerView list, or nothing
 * when no ad is set. mType is the source tag attached as the from property to both the exposure
 * event sent by setAd and the click event sent from the image. A click opens PlayActivity with the
 * ad's url and title.
 */
package com.alvonix.calendar.module.calendar.almanac;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

public class AlmanacBannerSection extends Section {


  private Activity mActivity;
  private AlmanacAd ad;
  private String mType;

  public AlmanacBannerSection(Activity activity,String type) {
    super(new SectionConfig.SectionConfigBuilder(R.layout.almanac_banner_layout).build());
    mActivity = activity;
    mType = type;
    setHasFooter(false);
    setHasHeader(false);
  }

  public void setAd(AlmanacAd ad){
    this.ad = ad;
    // The exposure event fires on each call with a non-null ad, including repeated calls with the
    // same ad, before any row is bound.
    if (ad != null)
      EventTracker.with("ListHuangliBannerExp", TrackingConstants.EventTypeNames.EXPOSE).addProp("from",mType).send();
  }

  @Override
  public int getItemCount() {
    // Zero rows for a null ad means there is no row for onBindViewHolder to bind, since it reads
    // ad without a check.
    return ad == null ? 0 : 1;
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(View view) {
    return new ItemViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
    itemViewHolder.name.setText(ad.name);
    Glide.with(mActivity).load(ad.img).apply(ImageOptions.skipMemoryOptions())
        .into(itemViewHolder.img);
    // Only the image is clickable; the listener reads ad at click time, not at bind time.
    itemViewHolder.img.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        PlayActivity.start(mActivity,ad.url,ad.title);
        EventTracker.with("ListHuangliBannerClk", TrackingConstants.EventTypeNames.CLICK).addProp("from",mType).send();
      }
    });
  }

  static class ItemViewHolder extends RecyclerView.ViewHolder{
    @BindView(R.id.title)
    TextView name;
    @BindView(R.id.image)
    ImageView img;

    public ItemViewHolder(View view) {
      super(view);
      ViewInjector.bindButterKnifeWithSource(this, view);
    }
  }
}
