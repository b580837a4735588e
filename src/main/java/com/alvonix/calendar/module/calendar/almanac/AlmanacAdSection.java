/*
 * Shows one ad card inside a sectioned RecyclerView list, or nothing when no ad is set. The
 * constructor picks one of two layouts from isRegular and turns off header and footer. setAd
 * stores the ad that getItemCount and onBindViewHolder read. Binding fills the card's texts, loads
 * the image through Glide, and attaches a click handler that opens PlayActivity and sends a click
 * event.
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

public class AlmanacAdSection extends Section {

  private Activity mActivity;
  private AlmanacAd ad;
  private boolean isRegular;

  public AlmanacAdSection(Activity activity,boolean isRegular) {
    super(new SectionConfig.SectionConfigBuilder(isRegular ? R.layout.almanac_ad_layout_regular:R.layout.almanac_ad_layout)
        .build());
    mActivity = activity;
    this.isRegular = isRegular;
    setHasFooter(false);
    setHasHeader(false);
  }

  public void setAd(AlmanacAd ad){
    this.ad = ad;
  }

  @Override
  public int getItemCount() {
    // A null ad yields zero rows, so onBindViewHolder, which reads ad without a null check, is
    // given no row to bind.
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
    itemViewHolder.title.setText(ad.title);
    itemViewHolder.dec.setText(ad.count);
    itemViewHolder.btn.setText(ad.bname);
    // The listener reads the ad field when clicked, not when bound, so a later setAd changes which
    // url and name open even before the row is rebound.
    itemViewHolder.btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        PlayActivity.start(mActivity, ad.url, ad.name);
        EventTracker.with("ListHuangliMarriageClk", TrackingConstants.EventTypeNames.CLICK).send();
      }
    });
  }

  static class ItemViewHolder extends RecyclerView.ViewHolder{
    @BindView(R.id.ad_name)
    TextView name;
    @BindView(R.id.ad_img)
    ImageView img;
    @BindView(R.id.ad_title)
    TextView title;
    @BindView(R.id.ad_dec)
    TextView dec;
    @BindView(R.id.jump_btn)
    TextView btn;

    public ItemViewHolder(View view) {
      super(view);
      ViewInjector.bindButterKnifeWithSource(this, view);
    }
  }
}
