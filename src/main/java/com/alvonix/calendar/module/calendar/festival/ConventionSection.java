/*
 * Shows every festival custom in a list as a home-page section and opens ConventionActivity when a
 * row is tapped. setData stores the list, shows the header only when the list is non-empty and
 * sends an exposure tracking event; getItemCount and bindItemViewHolder then read the same list.
 * The footer is switched off in the constructor and never switched on here.
 */
package com.alvonix.calendar.module.calendar.festival;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Festival;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig;
import com.alvonix.calendar.widget.section.Section2;

import java.util.List;

public class ConventionSection extends Section2 {
  public static final String TAG = "ConventionSection";

  private Activity mActivity;

  protected List<Festival> festivals;
  private float contentWidth = 936;

  public ConventionSection(Activity activity) {
    super(new SectionConfig.SectionConfigBuilder(R.layout.item_convention_section)
      .headerResourceId(R.layout.item_header_with_bottom).footerResourceId(R.layout.item_home_page_margin_layout).build());
    this.mActivity = activity;

    setHasFooter(false);
    setHasHeader(false);
    // Scales the 936-pixel base width to the screen: a 720-pixel-wide screen gives 936 * 720 /
    // 1440 = 468 pixels.
    contentWidth = contentWidth * mActivity.getResources().getDisplayMetrics().widthPixels / 1440;
  }

  public void setData(List<Festival> festivals) {
    this.festivals = festivals;

    final boolean hasData = this.festivals != null && this.festivals.size() > 0;
    setHasHeader(hasData);

    // The exposure event is sent on every setData call that has data, so repeated calls with the
    // same list count again.
    if (hasData) {
      EventTracker.with("FestivalCardExp", TrackingConstants.EventTypeNames.EXPOSE)
        .addProp("type", "春节传统习俗")
        .send();
    }
  }

  @Override
  public int getItemCount() {
    // Unlike ConventionCalendarSection, there is no collapsed state, and all festivals are shown.
    return festivals == null || festivals.isEmpty() ? 0 : festivals.size();
  }

  @Override
  public RecyclerView.ViewHolder createItemViewHolder(View view) {
    return new ItemViewHolder(view);
  }

  @Override
  public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    final ItemViewHolder viewHolder = (ItemViewHolder) holder;
    final Festival festival = festivals.get(position);
    Glide.with(mActivity).load(festival.getIcon()).apply(ImageOptions.centerCropOptions()).into(viewHolder.image);
    viewHolder.name.setText(festival.getTitle());

    String[] conventions = festival.getKeyword();
    StringBuilder builder = new StringBuilder();
    for (String convention : conventions) {
      builder.append("[").append(convention).append("]").append(" ");
    }

    viewHolder.convention.setText(builder.toString());
    viewHolder.desc.setText(festival.getDesc());
    // Limits the description to 1.5 times the scaled width, 702 pixels on a 720-pixel screen, and
    // keeps the full text if ellipsize returns empty.
    CharSequence charSequence = TextUtils.ellipsize(festival.getDesc(), viewHolder.desc.getPaint(), contentWidth * 3 / 2, TextUtils.TruncateAt.END);
    viewHolder.desc.setText(TextUtils.isEmpty(charSequence) ? festival.getDesc() : charSequence);

    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Sends a click event with the same type property as the exposure event, then opens the
        // activity with a source label that differs from the calendar section's.
        EventTracker.with("FestivalCardClk", TrackingConstants.EventTypeNames.CLICK)
          .addProp("type", "春节传统习俗")
          .send();

        ConventionActivity.launch2(mActivity, "首页卡片", festival.getTitle(), festival.getUrl(), festival.getDate());
      }
    });
  }

  static class ItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.convention)
    TextView convention;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.detail)
    TextView detail;

    public ItemViewHolder(View itemView) {
      super(itemView);
      ViewInjector.bindButterKnifeWithSource(this, itemView);
    }
  }

}
