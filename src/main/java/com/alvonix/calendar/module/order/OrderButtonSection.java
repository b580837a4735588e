/*
 * Supplies a single-row section with no header or footer, whose row holds a button that opens the
 * order square screen. The adapter asks for the count, builds a holder from the inflated row,
 * which binds the button field, and then binds the holder, which attaches the click listener.
 */
package com.alvonix.calendar.module.order;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.SectionConfig;
import com.alvonix.calendar.widget.section.Section2;

public class OrderButtonSection extends Section2 {
    public static final String TAG = "OrderButtonSection";

    private Activity mActivity;

    public OrderButtonSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.order_button_layout)
                .build());
        mActivity = activity;
        setHasHeader(false);
        setHasFooter(false);
    }

    /**
     * Works like the other constructor but lets the caller choose the row layout, which still
     * needs a view with id button for the holder's binding.
     */
    public OrderButtonSection(Activity activity, int layoutId) {
        super(new SectionConfig.SectionConfigBuilder(layoutId)
                .build());
        mActivity = activity;
        setHasHeader(false);
        setHasFooter(false);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = ((ItemViewHolder) holder);
        // Each bind sets a new listener that replaces the previous one, and it launches from the
        // activity given to the constructor.
        itemHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderSquareActivity.start(mActivity);
            }
        });
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.button)
        TextView button;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bind(this, itemView);
        }
    }
}
