/*
 * Supplies rows to the rules list, one row per medal title, each built from the layout
 * item_note_medal_rules_layout. setData stores the title and description arrays. getItemCount
 * sizes the list from titles, and bindViewHolder fills each row's two TextViews by position.
 * setData must be called before the adapter first asks for a count, because titles starts as null.
 */
package com.alvonix.calendar.module.note.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

public class NoteMedalRulesSection extends Section {

    private String[] titles;
    private String[] descriptions;
    private Context context;


    public NoteMedalRulesSection(Context context) {
        super(new SectionConfig.Builder(R.layout.item_note_medal_rules_layout).build());
        this.context = context;

    }

    public void setData(String[] titles, String[] description) {
        this.titles = titles;
        this.descriptions = description;
    }

    @Override
    public int getItemCount() {
        // The count comes from titles alone; a descriptions array shorter than titles would make
        // bindViewHolder index past its end.
        return titles.length > 0 ? titles.length : 0;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(final View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        String title ;
        // Row 0 shows its title as is, and every later row adds the note_obtain_medal_rules
        // string. For example, with titles {A, B}, row 1 shows B followed by that string.
        if (position != 0){
            title = titles[position] + context.getString(R.string.note_obtain_medal_rules);
        }else {
            title = titles[position];
        }
        itemHolder.medalTitleTv.setText(title);
        itemHolder.medalDescriptionTv.setText(descriptions[position]);
    }


    static class ItemViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.medal_title)
        TextView medalTitleTv;
        @BindView(R.id.medal_description)
        TextView medalDescriptionTv;



        public ItemViewHolder(View itemView) {
            super(itemView);
            // ViewInjector fills medalTitleTv and medalDescriptionTv from itemView, so both are
            // set before bindViewHolder uses them.
            ViewInjector.bindButterKnifeWithSource(this, itemView);

        }


    }
}
