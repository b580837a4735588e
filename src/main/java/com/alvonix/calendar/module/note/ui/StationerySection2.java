/*
 * Defines a section for a sectioned list, built with a config that names the stationery home item
 * layout. Its item count follows the stationery list given through setStationeries and is zero
 * while no list has been set. The context passed to the constructor is kept in a field.
 */
package com.alvonix.calendar.module.note.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.note.data.Stationery;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.List;

public class StationerySection2 extends Section {

    private Context context;
    private List<Stationery> stationeries;

    public StationerySection2(Context context) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_note_stationery_shop_home).build());
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return stationeries != null ? stationeries.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return null;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    public void setStationeries(List<Stationery> stationeries) {
        // Keeps the reference as given, so the count reflects the list's current size each time
        // getItemCount runs.
        this.stationeries = stationeries;
    }
}
