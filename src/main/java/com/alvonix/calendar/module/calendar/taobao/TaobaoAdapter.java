/*
 * Feeds a RecyclerView with product rows that each pair two products, plus a trailing footer.
 * addItems appends rows and reports the inserted range, and getItemViewType marks the position
 * just past the last row as the footer. onBindViewHolder fills either a product row or the footer,
 * and setHasMore switches the footer between spinner and end marker, redrawing only that position.
 * Each product cell shows a title, a discounted price, a struck-through original price and an
 * image, and a tap opens the item link in X5PlayActivity.
 */
package com.alvonix.calendar.module.calendar.taobao;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.browser.X5PlayActivity;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row holds two products, followed by one footer row that shows either a spinner or an end
 * marker. getItemCount is 0 until addItems has added a row.
 */
public class TaobaoAdapter extends RecyclerView.Adapter {

    /**
     * View types: TYPE_LOADING is the footer and every other position is a product row.
     */
    private final static int TYPE_ITEM = 1;
    private final static int TYPE_LOADING = 2;
    private LayoutInflater inflater;
    /**
     * Created by addItems and null until then; it holds product rows only, and the footer is not
     * stored.
     */
    private List<TaobaoItemEntity> items;
    /**
     * Starts true, so the footer shows the spinner until setHasMore(false) is called.
     */
    private boolean hasMore = true;
    private Activity activity;

    public TaobaoAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null or empty batch is ignored, but the call still creates the list.
     */
    public void addItems(List<TaobaoItemEntity> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        if (items == null || items.size() <= 0) {
            return;
        }
        int addedSize = items.size();
        this.items.addAll(items);
        // When rows already existed, the new ones are reported as inserted just before the footer:
        // with 3 rows and 2 added the size becomes 5, so positions 3 and 4 are inserted and the
        // footer moves to 5. On the first batch the footer appears as well, so the whole list is
        // refreshed.
        if (this.items.size() > addedSize) {
            notifyItemRangeInserted(this.items.size() - addedSize, addedSize);
        } else {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than TYPE_LOADING gets a product row.
        if (viewType == TYPE_LOADING) {
            View loadingLayout =
                    inflater.inflate(R.layout.taobao_product_loading_view, viewGroup, false);
            holder = new TaobaoLoadingViewHolder(loadingLayout);
        } else {
            View itemLayout = inflater.inflate(R.layout.taobao_product_item, viewGroup, false);
            holder = new TaobaoItemViewHolder(itemLayout);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_LOADING) {
            // The footer is updated only once there are more than 6 rows; with 6 or fewer its
            // views stay as inflated.
            if (items.size() > 6) {
                TaobaoLoadingViewHolder holder = (TaobaoLoadingViewHolder) viewHolder;
                // While more may come, the spinner runs and the end marker is hidden; otherwise
                // the spinner stops and the end marker shows.
                if (hasMore) {
                    holder.endLayout.setVisibility(View.GONE);
                    holder.loadingIndicatorView.show();
                    holder.loadingIndicatorView.setVisibility(View.VISIBLE);
                } else {
                    holder.endLayout.setVisibility(View.VISIBLE);
                    holder.loadingIndicatorView.hide();
                    holder.loadingIndicatorView.setVisibility(View.GONE);
                }
            }
        } else {
            TaobaoItemViewHolder holder = (TaobaoItemViewHolder) viewHolder;
            // Row positions match list indexes because the footer comes after every row.
            TaobaoItemEntity item = items.get(position);
            if (item != null) {
                final TaobaoProductEntity.ListBean first = item.firstProduct;
                final TaobaoProductEntity.ListBean second = item.secondProduct;

                if (first != null) {
                    holder.firstNameTextView.setText(first.getTitle());
                    holder.firstPriceTextView.setText(first.getZk_final_price_wap());
                    // A missing original price is shown as 0.00, and the strikethrough spans the
                    // whole string.
                    String originPrice = first.getReserve_price();
                    if (originPrice == null) {
                        originPrice = "0.00";
                    }
                    SpannableStringBuilder stringBuilder =
                            new SpannableStringBuilder(originPrice);
                    stringBuilder.setSpan(new StrikethroughSpan(), 0, originPrice.length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.firstDiscardPriceTextView.setText(stringBuilder);
                    Glide.with(activity).load(first.getPict_url()).into(holder.firstImageView);

                    final String firstName = first.getTitle();
                    final String firstUrl = first.getItem_url();
                    final String imgUrl = first.getPict_url();
                    // Sends a click event with the current calendar mode and the title before
                    // opening the item link, and does nothing when the product has no image URL.
                    holder.firstLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (imgUrl != null) {
                                EventTracker.with("TaobaoflowClk", TrackingConstants.EventTypeNames.CLICK)
                                        .addProp("tab", TrackingConstants.calendarTypeLabel(AccountSettings.getCalendarMode()))
                                        .addProp("content", firstName)
                                        .send();
                                X5PlayActivity.launch(activity, firstUrl, firstName, true);
                            }
                        }
                    });
                }

                if (second != null) {
                    holder.secondNameTextView.setText(second.getTitle());
                    holder.secondPriceTextView.setText(second.getZk_final_price_wap());
                    String originPrice = second.getReserve_price();
                    if (originPrice == null) {
                        originPrice = "0.00";
                    }
                    SpannableStringBuilder stringBuilder =
                            new SpannableStringBuilder(originPrice);
                    stringBuilder.setSpan(new StrikethroughSpan(), 0, originPrice.length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.secondDiscardPriceTextView.setText(stringBuilder);
                    Glide.with(activity).load(second.getPict_url()).into(holder.secondImageView);

                    // Made visible again because a recycled holder may have hidden this cell for a
                    // lone last product.
                    holder.secondLayout.setVisibility(View.VISIBLE);

                    final String secondName = second.getTitle();
                    final String secondUrl = second.getItem_url();
                    // Unlike the first product, this click opens the link with no tracking event
                    // and no image URL check.
                    holder.secondLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            X5PlayActivity.launch(activity, secondUrl, secondName, true);
                        }
                    });
                } else {
                    // INVISIBLE rather than GONE keeps the space of the second cell in the row.
                    holder.secondLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra position is the footer row, which only follows at least one product row.
        return items != null && items.size() > 0 ? items.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position equal to items.size() is the footer, and only when rows exist: with 4
        // rows, position 4 is TYPE_LOADING and positions 0 to 3 are TYPE_ITEM.
        return items != null && items.size() > 0 && position >= items.size() && position == items.size() ? TYPE_LOADING : TYPE_ITEM;
    }

    public void setHasMore(boolean hasMore) {
        // Ignored while there are no rows, since no footer exists then; otherwise the footer at
        // position items.size() is rebound.
        if (items != null && items.size() > 0) {
            this.hasMore = hasMore;
            notifyItemChanged(items.size());
        }
    }

    public boolean getHasMore() {
        return hasMore;
    }

    /**
     * Holder for one row with a first and a second product cell; ViewInjector fills the fields in
     * the constructor.
     */
    public static class TaobaoItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.taobao_compose_first_img)
        TaobaoImageView firstImageView;
        @BindView(R.id.taobao_compose_first_name_txt)
        TextView firstNameTextView;
        @BindView(R.id.taobao_compose_first_price_txt)
        TextView firstPriceTextView;
        @BindView(R.id.taobao_compose_first_discard_price_txt)
        TextView firstDiscardPriceTextView;
        @BindView(R.id.taobao_compose_first_layout)
        RelativeLayout firstLayout;

        @BindView(R.id.taobao_compose_second_img)
        TaobaoImageView secondImageView;
        @BindView(R.id.taobao_compose_second_name_txt)
        TextView secondNameTextView;
        @BindView(R.id.taobao_compose_second_price_txt)
        TextView secondPriceTextView;
        @BindView(R.id.taobao_compose_second_discard_price_txt)
        TextView secondDiscardPriceTextView;
        @BindView(R.id.taobao_compose_second_layout)
        RelativeLayout secondLayout;


        public TaobaoItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    /**
     * Holder for the footer, whose spinner and end marker onBindViewHolder toggles.
     */
    public static class TaobaoLoadingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.taobao_list_item_loading)
        AVLoadingIndicatorView loadingIndicatorView;
        @BindView(R.id.taobao_loading_end_layout)
        RelativeLayout endLayout;

        public TaobaoLoadingViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}
