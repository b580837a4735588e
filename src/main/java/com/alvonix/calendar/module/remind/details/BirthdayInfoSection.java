/*
 * Shows a list of item rows about one birthday person, under a header that names them and above a
 * spacing footer. setData supplies the rows and the name; getItemCount sizes the list from them,
 * and the bind methods read both when each holder is filled. Each row loads its drawable through
 * Glide and hides its subtitle when that text is empty.
 */
package com.alvonix.calendar.module.remind.details;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.ItemInfo;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.List;

/**
 * 生日信息Section
 */
public class BirthdayInfoSection extends Section {

    public static final String TAG = "BirthdayInfoSection";

    private Activity mActivity;
    private List<ItemInfo> mList;
    private String mName;

    /**
     * Header and footer layouts are set in the config and switched on right away, so they show
     * even before setData is called.
     */
    public BirthdayInfoSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.birthday_info_section)
                .headerResourceId(R.layout.birthday_section_header)
                .footerResourceId(R.layout.item_home_page_margin_layout)
                .build());
        mActivity = activity;
        setHasHeader(true);
        setHasFooter(true);
    }

    /**
     * Stores the list reference and name as given; nothing here refreshes views, so the caller
     * must trigger a rebind afterward.
     */
    public void setData(List<ItemInfo> list, String name) {
        mList = list;
        mName = name;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no item holder is bound before setData.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position indexes straight into mList, so the list must not shrink without the adapter
        // being told.
        ItemInfo data = mList.get(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        Glide.with(mActivity)
                .load(data.drawableRes)
                .apply(ImageOptions.defaultOptions())
                .into(itemViewHolder.img);
        itemViewHolder.title.setText(data.title);
        itemViewHolder.des.setText(data.description);

        // Both branches set visibility because holders are recycled: a row with a subtitle
        // followed by one without would otherwise keep the old text visible.
        if (TextUtils.isEmpty(data.subTitle)) {
            itemViewHolder.subTitle.setVisibility(View.GONE);
        } else {
            itemViewHolder.subTitle.setVisibility(View.VISIBLE);
            itemViewHolder.subTitle.setText(data.subTitle);
        }
    }

    @Override
    public RecyclerView.ViewHolder createHeadViewHolder(View view) {
        return new HeadViewHolder(view);
    }

    @Override
    public void bindHeadViewHolder(RecyclerView.ViewHolder holder) {
        HeadViewHolder headViewHolder = (HeadViewHolder) holder;
        // mName is substituted into the birthday_user_information format; a null name appears as
        // the text "null".
        headViewHolder.header.setText(String.format(mActivity.getString(R.string.birthday_user_information), mName));
    }

    static class HeadViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header)
        TextView header;

        public HeadViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.des)
        TextView des;
        @BindView(R.id.subTitle)
        TextView subTitle;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}
