/*
 * A list section that reports one content item and a header showing a resource's name. setData
 * stores the resource that onBindHeaderViewHolder reads, so it must be called before the header is
 * bound. Here the content item gets a null holder and an empty bind.
 */
package com.alvonix.calendar.module.homepage.ui.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvonix.calendar.data.homepage.StarResource;
import com.alvonix.calendar.module.homepage.ui.holder.HomePageHeaderHolder;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionParameters;

public class HomePageBaseSection extends Section {
  protected Activity mContext;

  protected StarResource mStarResource;

  public HomePageBaseSection(SectionParameters sectionParameters, Activity context) {
    super(sectionParameters);
    this.mContext = context;
  }

  public HomePageBaseSection(SectionParameters sectionParameters, int iconId, Activity context) {
    super(sectionParameters, iconId);
    this.mContext = context;
  }

  public void setData(StarResource starResource) {
    this.mStarResource = starResource;
  }

  @Override public int getContentItemsTotal() {
    // Fixed at one whatever mStarResource holds.
    return 1;
  }

  @Override public RecyclerView.ViewHolder getItemViewHolder(View view) {
    return null;
  }

  @Override public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
    return new com.alvonix.calendar.module.homepage.ui.holder.HomePageHeaderHolder(view);
  }

  @Override public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

  }

  @Override public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    // The cast relies on the holder having come from getHeaderViewHolder, which always builds a
    // HomePageHeaderHolder.
    HomePageHeaderHolder viewHolder = (HomePageHeaderHolder) holder;
    viewHolder.mHeadTv.setText(mStarResource.getResourceName());
    // The 'more' view is hidden on every bind, so the header shows only the name.
    viewHolder.mMoreTv.setVisibility(View.GONE);
  }
}
