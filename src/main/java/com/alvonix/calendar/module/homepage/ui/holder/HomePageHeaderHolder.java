/*
 * Holds the title and "more" text views for a home page section header, bound through Butterknife.
 */
package com.alvonix.calendar.module.homepage.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.util.ViewInjector;

public class HomePageHeaderHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.head_tv)
    public TextView mHeadTv;

    @BindView(R.id.more_tv)
    public TextView mMoreTv;

    public HomePageHeaderHolder(View itemView) {
        super(itemView);
        // Fills mHeadTv and mMoreTv before the holder is used.
        ViewInjector.bindButterKnifeWithSource(this, itemView);
    }
}
