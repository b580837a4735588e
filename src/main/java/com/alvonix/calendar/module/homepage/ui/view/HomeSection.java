/*
 * Shared base for the page sections. It keeps the hosting activity and an optional StarResource,
 * and counts one row per resource item. It also routes the section framework's bind calls through
 * hooks that subclasses can override. bindItem forwards to bindItemView, and bindHeader goes
 * through bindHeaderView to onBindHeader, so a subclass overrides the level it needs while the
 * header default stays in one place.
 */
package com.alvonix.calendar.module.homepage.ui.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvonix.calendar.data.homepage.StarResource;
import com.alvonix.calendar.module.homepage.ui.holder.HomePageHeaderHolder;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

/**
 * Base of the home page sections: one resource of a star, show or film page, shown under a header
 * with the resource's name ("more" hidden unless a section shows it).
 */
public abstract class HomeSection extends Section {
    protected Activity activity;
    protected StarResource resource;

    public HomeSection(SectionConfig config, Activity activity) {
        super(config);
        this.activity = activity;
    }

    /**
     * Same as the first constructor but passes a column count to the section, as the three-column
     * recommendation grid does.
     */
    public HomeSection(SectionConfig config, int columns, Activity activity) {
        super(config, columns);
        this.activity = activity;
    }

    public void setResource(StarResource resource) {
        this.resource = resource;
    }

    /** One row for each item of the resource; none before a resource is set. */
    @Override
    public int getItemCount() {
        return resource == null || resource.getResourceItemList() == null ? 0 : resource.getResourceItemList().size();
    }

    public void setHeaderVisible(boolean visible) {
        setHasHeader(visible);
    }

    public void setFooterVisible(boolean visible) {
        setHasFooter(visible);
    }

    @Override
    public RecyclerView.ViewHolder createHeadViewHolder(View view) {
        return new HomePageHeaderHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        bindItemView(holder, position);
    }

    /**
     * Empty by default, so a subclass that never overrides it binds nothing into its rows.
     */
    public void bindItemView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder) {
        bindHeaderView(holder);
    }

    public void bindHeaderView(RecyclerView.ViewHolder holder) {
        onBindHeader(holder);
    }

    public void onBindHeader(RecyclerView.ViewHolder holder) {
        // The header is filled only when the holder is the home page header type and a resource is
        // set; otherwise it keeps what its layout shows.
        if (holder instanceof HomePageHeaderHolder && resource != null) {
            HomePageHeaderHolder headerHolder = (HomePageHeaderHolder) holder;
            headerHolder.mHeadTv.setText(resource.getResourceName());
            headerHolder.mMoreTv.setVisibility(View.GONE);
        }
    }
}
