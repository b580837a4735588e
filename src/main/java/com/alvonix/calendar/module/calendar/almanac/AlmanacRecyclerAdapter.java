/*
 * Supplies an index-style list with almanac rows: heads, sub-heads, plain and special content
 * lines, and two kinds of footer, each inflated from its own layout by a create method. Each bind
 * method casts the generic item to ArticleSubInfo and forwards it to a typed show method. Heads
 * and content lines hide their secondary text when it is empty. Sub-heads and special content pick
 * colours by comparing bk with the should string. Footers bind nothing.
 */
package com.alvonix.calendar.module.calendar.almanac;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.index.IndexAdapter;
import com.alvonix.calendar.widget.index.IndexItem;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

public class AlmanacRecyclerAdapter extends IndexAdapter {

    private LayoutInflater mInflater;
    private Context mContext;

    public AlmanacRecyclerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public void onItemsChanged() {

    }

    @Override
    public RecyclerView.ViewHolder createHeadViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.almanac_modern_title, parent, false);
        return new HeadHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.almanac_modern_content, parent, false);
        return new ContentHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.almanac_modern_footer, parent, false);
        // Footer rows only show their static layout, so they use the base adapter's
        // EmptyViewHolder and bindFooter leaves them as inflated.
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createSubHeadViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.almanac_modern_subtitle, parent, false);
        return new SubHeadHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialContentViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.almanac_modern_special_content, parent, false);
        // Special content reuses ContentHolder, so its layout must contain the same title and
        // content ids.
        return new ContentHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createLineFooterViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.almanac_modern_line_divider, parent, false);
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    @Override
    public void bindHead(RecyclerView.ViewHolder holder, IndexItem infoItem) {
        // The cast assumes every item in this list is an ArticleSubInfo; any other IndexItem
        // subtype throws ClassCastException.
        showHead(holder, (ArticleSubInfo) infoItem);
    }

    public void showHead(RecyclerView.ViewHolder holder, ArticleSubInfo subInfo) {
        HeadHolder headHolder = (HeadHolder) holder;
        headHolder.title.setText(subInfo.title);
        // A null or empty bk hides the description line, and visibility is reset in both branches
        // because holders are recycled.
        if (TextUtils.isEmpty(subInfo.bk)) {
            headHolder.des.setVisibility(View.GONE);
        } else {
            headHolder.des.setVisibility(View.VISIBLE);
            headHolder.des.setText(subInfo.bk);
        }
    }

    @Override
    public void bindContent(RecyclerView.ViewHolder holder, IndexItem infoItem) {
        showContent(holder, (ArticleSubInfo) infoItem);
    }

    public void showContent(RecyclerView.ViewHolder holder, ArticleSubInfo subInfo) {
        ContentHolder contentHolder = (ContentHolder) holder;
        // A colon is appended, so a title of X shows as "X:" ahead of its description.
        contentHolder.title.setText(subInfo.title + ":");
        // Without the VISIBLE branch, a recycled row whose dec was hidden would stay hidden for
        // the next item that has one.
        if (TextUtils.isEmpty(subInfo.dec)) {
            contentHolder.content.setVisibility(View.GONE);
        } else {
            contentHolder.content.setVisibility(View.VISIBLE);
            contentHolder.content.setText(subInfo.dec);
        }
    }

    @Override
    public void bindFooter(RecyclerView.ViewHolder holder, IndexItem infoItem) {
        showEmpty(holder, (ArticleSubInfo) infoItem);
    }

    /**
     * Footer holders have no views to fill, so this does nothing.
     */
    public void showEmpty(RecyclerView.ViewHolder holder, ArticleSubInfo subInfo) {

    }

    @Override
    public void bindSubHead(RecyclerView.ViewHolder holder, IndexItem infoItem) {
        showSubHead(holder, (ArticleSubInfo) infoItem);
    }

    public void showSubHead(RecyclerView.ViewHolder holder, ArticleSubInfo subInfo) {
        SubHeadHolder subHeadHolder = (SubHeadHolder) holder;
        // bk must be non-null here, since equals is called on it directly; any value other than
        // the should string, including an empty one, takes the second style.
        if (subInfo.bk.equals(mContext.getString(R.string.should))) {
            subHeadHolder.subtitle.setBackgroundResource(R.drawable.bg_lunar_item_yi_text);
            subHeadHolder.subtitle.setText(subInfo.bk);
            subHeadHolder.subtitle.setTextColor(mContext.getColor(R.color.text_color_orange_white));
        } else {
            subHeadHolder.subtitle.setBackgroundResource(R.drawable.bg_lunar_item_ji_text);
            subHeadHolder.subtitle.setText(subInfo.bk);
            subHeadHolder.subtitle.setTextColor(mContext.getColor(R.color.ji_color));
        }
    }

    @Override
    public void bindSpecialContent(RecyclerView.ViewHolder holder, IndexItem infoItem) {
        showSpecialContent(holder, (ArticleSubInfo) infoItem);
    }

    public void showSpecialContent(RecyclerView.ViewHolder holder, ArticleSubInfo subInfo) {
        ContentHolder contentHolder = (ContentHolder) holder;
        // This is the same bk test as for sub-heads: a match picks the fortune colour for the
        // title, and anything else picks the primary colour. The text is then set as in
        // showContent.
        if (subInfo.bk.equals(mContext.getString(R.string.should))) {
            contentHolder.title.setTextColor(mContext.getColor(R.color.almanac_fortune_bg));
        } else {
            contentHolder.title.setTextColor(mContext.getColor(R.color.almanac_primary_color));
        }
        contentHolder.title.setText(subInfo.title + ":");
        if (TextUtils.isEmpty(subInfo.dec)) {
            contentHolder.content.setVisibility(View.GONE);
        } else {
            contentHolder.content.setVisibility(View.VISIBLE);
            contentHolder.content.setText(subInfo.dec);
        }
    }

    /**
     * Holder for sub-heading rows; the annotation names the id that the binding class looks up.
     */
    public class SubHeadHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.subtitle)
        TextView subtitle;

        public SubHeadHolder(View view) {
            super(view);
            ViewInjector.inject(this, view);
        }
    }

    public class ContentHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.content)
        TextView content;

        public ContentHolder(View view) {
            super(view);
            ViewInjector.inject(this, view);
        }
    }

    /**
     * Holder for header rows; des is found by the bk_des id and carries the optional bk text.
     */
    public class HeadHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.bk_des)
        TextView des;

        public HeadHolder(View view) {
            super(view);
            ViewInjector.inject(this, view);
        }
    }
}
