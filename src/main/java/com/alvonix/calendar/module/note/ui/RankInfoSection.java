/*
 * Shows a ranked list of users in a section built on the item_rank layout, with one row for each
 * entry of rankList. setData stores the list, getItemCount reports its size, and onBindViewHolder
 * fills a row from the entry at the same position, loading the avatar and medal images through
 * Glide.
 */
package com.alvonix.calendar.module.note.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.module.note.data.RankData;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.List;

public class RankInfoSection extends Section {

    private List<RankData.UserRankInfo> rankList;
    private Context mContext;


    public RankInfoSection(Context context) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_rank).build());
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // A section that has no data yet reports zero rows instead of failing.
        return rankList != null ? rankList.size() : 0;
    }

    public void setData(List<RankData.UserRankInfo> rankList) {
        this.rankList = rankList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        RankData.UserRankInfo rankInfo = rankList.get(position);
        itemViewHolder.rankNum.setText(rankInfo.getRank());
        itemViewHolder.userName.setText(rankInfo.getNickname());
        // The note count goes into the note_rank_item_num format string, so that resource must
        // hold one placeholder that matches the value's type.
        itemViewHolder.userNoteNum.setText(String.format(mContext.getString(R.string.note_rank_item_num), rankInfo.getNum()));

        Glide.with(mContext).load(rankInfo.getAvatar()).apply(ImageOptions.avatarCropOptions()).apply(ImageOptions.avatarOptions()).into(itemViewHolder.userAvatar);

        // Positions 0, 1 and 2 (the first three rows) get the note_rank_top colour, and rows from
        // position 3 on get rank_user_rank. Both branches set a colour because a recycled row
        // keeps whatever colour it had from its last bind.
        if (position > 2) {
            itemViewHolder.rankNum.setTextColor(mContext.getColor(R.color.rank_user_rank));
        } else {
            itemViewHolder.rankNum.setTextColor(mContext.getColor(R.color.note_rank_top));
        }
        // The medal loads without the avatar crop options, so it keeps its own shape.
        Glide.with(mContext).load(rankInfo.getMedal_icon()).into(itemViewHolder.rankMedal);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rank_num)
        TextView rankNum;
        @BindView(R.id.user_avatar)
        ImageView userAvatar;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.user_note_num)
        TextView userNoteNum;
        @BindView(R.id.rank_medal)
        ImageView rankMedal;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}
