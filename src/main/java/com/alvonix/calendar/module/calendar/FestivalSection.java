package com.alvonix.calendar.module.calendar;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Festival;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section2;
import com.alvonix.calendar.widget.section.SectionConfig;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The festivals of the selected day on the home list: icon, name and a line about it; tapping
 * one with a page opens it.
 */
public class FestivalSection extends Section2 {

    private final Activity activity;
    private List<Festival> festivals;

    public FestivalSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_home_festival_card).build());
        this.activity = activity;
    }

    public void setData(List<Festival> festivals) {
        this.festivals = festivals;
    }

    @Override
    public int getItemCount() {
        return festivals == null ? 0 : festivals.size();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final Festival festival = festivals.get(position);
        itemHolder.mTitle.setText(festival.getTitle());
        itemHolder.mDesc.setText(festival.getDesc());
        itemHolder.mDesc.setVisibility(TextUtils.isEmpty(festival.getDesc()) ? View.GONE : View.VISIBLE);
        Glide.with(activity).load(festival.getIcon())
                .apply(ImageOptions.placeholderOptions(R.drawable.festival_default_icon))
                .into(itemHolder.mIcon);
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(festival.getUrl())) {
                    PlayActivity.launch(activity, festival.getUrl(), festival.getTitle());
                }
            }
        });
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.festival_icon)
        ImageView mIcon;
        @BindView(R.id.festival_title)
        TextView mTitle;
        @BindView(R.id.festival_desc)
        TextView mDesc;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}
