/*
 * Lists conventions four to a row, each name in its own TextView; tapping a name opens
 * PlayActivity with that convention's url and name. The constructor scales a 300-pixel cell width
 * from a 1440-pixel-wide reference to the actual screen and derives the horizontal spacing from
 * what is left. setData replaces the list and shows the header and footer only when it is
 * non-empty. Row counts use whole groups of four.
 */
package com.alvonix.calendar.module.calendar.festival;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.festival.Convention;
import com.alvonix.calendar.module.browser.PlayActivity;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.List;

public class SpringConventionSection extends Section {
    public static final String TAG = "SpringConventionSection";

    private static final int STATE_COLLAPSED = 100;

    private static final int STATE_EXPANDED = 101;

    private static final int DEFAULT_COLUMNS = 3;

    /**
     * Read in groups of four, one group per row.
     */
    protected List<Convention> conventions;


    private Activity mActivity;

    /**
     * Width of one cell on a 1440-pixel-wide screen; the constructor rescales it.
     */
    private int mWidth = 300;
    private int mHeight;
    /**
     * Applied as both left and right margin of every cell.
     */
    private int columnSpacing;
    private int mMargin;

    public SpringConventionSection(final Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_spring_convention_list_layout)
                .setHeaderLayout(R.layout.item_spring_convention_head_layout)
                .setFooterLayout(R.layout.item_footer_layout_with_2dp)
                .build());
        mActivity = activity;
        // Header and footer stay hidden until setData supplies a non-empty list.
        setHasHeader(false);
        setHasFooter(false);
        int width = mActivity.getResources().getDisplayMetrics().widthPixels;
        // Multiplies before dividing to keep integer precision; a 1080-pixel screen gives 300 *
        // 1080 / 1440 = 225.
        mWidth = mWidth * width / 1440;
        mHeight = activity.getResources().getDimensionPixelOffset(R.dimen.size_dimen_32);
        mMargin = activity.getResources().getDimensionPixelOffset(R.dimen.size_dimen_16);

        //计算最大尺寸

        int maxExtra = mWidth * 4;
        // Takes the two side margins and four cell widths from the screen width and divides the
        // rest by 6. For example, 1080 wide with a 48-pixel margin gives (1080 - 96 - 900) / 6 =
        // 14.
        int all = (width - mMargin * 2 - maxExtra) / 6;
        columnSpacing = all;

    }

    public void setData(List<Convention> conventions) {
        this.conventions = conventions;
        // Header and footer share the same null-or-empty test, so they appear and vanish together.
        setHasHeader(this.conventions != null && this.conventions.size() > 0);
        setHasFooter(this.conventions != null && this.conventions.size() > 0);
    }

    @Override
    public int getItemCount() {
        // Integer division drops any remainder: 10 conventions give 2 rows and the last two are
        // not shown, and 3 give no rows.
        return conventions == null || conventions.isEmpty() ? 0 : conventions.size() / 4;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;

        // The size arguments here are replaced just below. One params object is shared by all four
        // cells of the row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams
                        .WRAP_CONTENT);
        lp.height = mHeight;
        lp.width = mWidth;
        lp.rightMargin = columnSpacing;
        lp.leftMargin = columnSpacing;
        // Row p reads indexes 4p to 4p+3, for example row 1 reads 4 to 7; getItemCount only counts
        // full groups, so these exist.
        final Convention convention = conventions.get(position * 4);
        viewHolder.info1.setText(convention.name);
        // The listener captures this row's final local, so a tap opens the item last bound to this
        // view.
        viewHolder.info1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayActivity.start(mActivity, convention.url, convention.name);
            }
        });
        viewHolder.info1.setLayoutParams(lp);

        final Convention conventionSecond = conventions.get(position * 4 + 1);
        viewHolder.info2.setText(conventionSecond.name);
        viewHolder.info2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayActivity.start(mActivity, conventionSecond.url, conventionSecond.name);
            }
        });
        viewHolder.info2.setLayoutParams(lp);

        final Convention conventionThird = conventions.get(position * 4 + 2);
        viewHolder.info3.setText(conventionThird.name);
        viewHolder.info3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayActivity.start(mActivity, conventionThird.url, conventionThird.name);
            }
        });
        viewHolder.info3.setLayoutParams(lp);

        final Convention conventionFour = conventions.get(position * 4 + 3);
        viewHolder.info4.setText(conventionFour.name);
        viewHolder.info4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayActivity.start(mActivity, conventionFour.url, conventionFour.name);
            }
        });
        viewHolder.info4.setLayoutParams(lp);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeadViewHolder viewHolder = (HeadViewHolder) holder;
        // The header text is a fixed string resource, not taken from the data.
        viewHolder.headTitle.setText(R.string.spring_convention);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return new HeadViewHolder(view);
    }


    /**
     * Fields are filled by the generated binding through ViewInjector in the constructor.
     */
    static class HeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.head_title)
        TextView headTitle;

        public HeadViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.info1)
        TextView info1;
        @BindView(R.id.info2)
        TextView info2;
        @BindView(R.id.info3)
        TextView info3;
        @BindView(R.id.info4)
        TextView info4;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}
