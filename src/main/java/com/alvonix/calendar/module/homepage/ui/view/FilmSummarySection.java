/*
 * Renders at most one item: the first resource item's description in an ExpandableTextView,
 * followed by a RemindCustomContainer bound to the Movie given to the constructor. The resource
 * field comes from HomeSection; when it or its list is missing the section has no items. A footer
 * layout always follows.
 */
package com.alvonix.calendar.module.homepage.ui.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.Movie;
import com.alvonix.calendar.data.homepage.ResourceItem;
import com.alvonix.calendar.widget.ExpandableTextView;
import com.alvonix.calendar.widget.section.SectionConfig;

/**
 * A film's synopsis, with the row that sets the film's reminder below it.
 */
public class FilmSummarySection extends HomeSection {
    private final Movie movie;

    public FilmSummarySection(Activity activity, Movie movie) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_home_page_film_description_section)
                .footerResourceId(R.layout.item_home_page_margin_layout).build(), activity);
        this.movie = movie;
        setHasHeader(false);
        setHasFooter(true);
    }

    @Override
    public int getItemCount() {
        // A null resource or list gives 0 and a list of 3 gives 1, so only index 0 is ever bound.
        return resource == null || resource.getResourceItemList() == null ? 0 : Math.min(1, resource.getResourceItemList().size());
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItemView(RecyclerView.ViewHolder item, int position) {
        ItemViewHolder holder = (ItemViewHolder) item;
        ResourceItem resourceItem = resource.getResourceItemList().get(position);
        String desc = resourceItem.getDescription();
        if (desc != null) {
            // Ideographic spaces become plain spaces and the ends are trimmed, then eight spaces
            // are added in front as an indent; a null description stays null.
            desc = "        " + desc.replace('\u3000', ' ').trim();
        }
        holder.description.setText(desc);
        holder.divider.setVisibility(View.VISIBLE);
        holder.remindContainer.setVisibility(View.VISIBLE);
        // The reminder row is driven by the Movie held since construction, not by the resource
        // item.
        holder.remindContainer.setEventInfo(movie);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ExpandableTextView description;
        RemindCustomContainer remindContainer;
        View divider;

        ItemViewHolder(View itemView) {
            super(itemView);
            description = (ExpandableTextView) itemView.findViewById(R.id.film_description);
            remindContainer = (RemindCustomContainer) itemView.findViewById(R.id.remind_container);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
