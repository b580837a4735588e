/*
 * Shows one daily fortune card as a headerless, footerless list section. It has a single item only
 * after setFortune() supplies a non-null fortune, and onBindViewHolder() relies on that to read
 * the fortune without null checks. Binding fills a score ring, three star ratings and six
 * label/value rows spread over two containers. It also sets an HTML description and a name line
 * whose text and icon depend on whether AlmanacUtil.getFortuneInfo() returns data. The
 * constructor's flag only picks which of two layouts the section inflates.
 */
package com.alvonix.calendar.module.calendar.almanac;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

public class AlmanacFortuneSection extends Section {
    private static final int DEFAULT_SPAN_SIZE = 2;
    private DailyFortune fortune;
    private Context context;
    private View.OnClickListener clickListener;
    /**
     * Pixel sizes read once in the constructor and used to size and space the edit icon next to
     * the name.
     */
    private int iconSize, iconPadding;
    private boolean regular;

    public AlmanacFortuneSection(Context context, View.OnClickListener listener, boolean regular) {
        super(new SectionConfig.SectionConfigBuilder(regular ? R.layout.almance_daily_fortune_regular : R.layout
                .almance_daily_fortune).build());
        this.context = context;
        this.clickListener = listener;
        this.regular = regular;
        iconSize = context.getResources().getDimensionPixelSize(R.dimen.size_dimen_18);
        iconPadding = context.getResources().getDimensionPixelOffset(R.dimen.size_dimen_6);

        setHasHeader(false);
        setHasFooter(false);
    }

    /**
     * Passing null drops the item count to 0, so nothing is bound.
     */
    public void setFortune(DailyFortune fortune) {
        this.fortune = fortune;
    }

    @Override
    public int getItemCount() {
        // At most one item; this is what keeps onBindViewHolder() from running with a null
        // fortune.
        return fortune == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        ItemViewHolder holder = (ItemViewHolder) h;
        holder.progressBar.setProgressWithLabel(fortune.score, fortune.scoreName);

        // one star per 20 points, a partial step counts as a full star
        DailyFortune.Fortune f = fortune.fortune;
        // Example: a score of 45 gives 45 / 20 = 2 plus 1 for the remainder 5, so 3 stars. A score
        // of 40 gives exactly 2, and 0 gives none.
        holder.moneyStar.setRating(f.money.score / 20 + (f.money.score % 20 == 0 ? 0 : 1));
        holder.moneyName.setText(f.money.scoreName);
        holder.causeStar.setRating(f.cause.score / 20 + (f.cause.score % 20 == 0 ? 0 : 1));
        holder.causeName.setText(f.cause.scoreName);
        holder.loveStar.setRating(f.love.score / 20 + (f.love.score % 20 == 0 ? 0 : 1));
        holder.loveName.setText(f.love.scoreName);

        // Rows sit at child indices 0, 2 and 4 of each container. setRowText() skips any index
        // whose child is not a RelativeLayout.
        setRowText(holder.container1, 0, context.getString(R.string.lucky_number),
                AlmanacUtil.joinWords(fortune.luckyNumber));
        // Shows at most the first two lucky foods.
        setRowText(holder.container1, 2, context.getString(R.string.lucky_food),
                AlmanacUtil.joinFirstWords(fortune.luckyFood, 2));
        setRowText(holder.container1, 4, context.getString(R.string.lucky_color),
                fortune.luckyColor);

        setRowText(holder.container2, 0, context.getString(R.string.lucky_position),
                fortune.wealthPosition);
        setRowText(holder.container2, 2, context.getString(R.string.fit_thing), AlmanacUtil.joinFirstWords(fortune.fit, 2));
        setRowText(holder.container2, 4, context.getString(R.string.avoid_thing),
                AlmanacUtil.joinFirstWords(fortune.advoid, 2));

        holder.des.setText(Html.fromHtml(fortune.description));

        // With no fortune info the name shows a prompt and any icon is removed. Removing it
        // matters because a recycled holder may still carry the edit icon from an earlier bind.
        FortuneInfo info = AlmanacUtil.getFortuneInfo();
        if (info == null) {
            holder.name.setText(context.getString(R.string.fetch_fortune));
            holder.name.setCompoundDrawables(null, null, null, null);
        } else {
            holder.name.setText(info.name);
            Drawable drawable = context.getDrawable(R.drawable.almanac_icon_edit);
            // setCompoundDrawables() draws using the drawable's own bounds, so they must be set or
            // the icon has no size.
            drawable.setBounds(0, 0, iconSize, iconSize);
            holder.name.setCompoundDrawablePadding(iconPadding);
            holder.name.setCompoundDrawables(drawable, null, null, null);

        }
        // Attached on every bind, whichever branch above ran, so the same listener handles both
        // the prompt and the named state.
        holder.name.setOnClickListener(clickListener);


    }

    /**
     * Fills one label/value row: the RelativeLayout's first child gets the label and its second
     * gets the content. If index i is out of range or holds another view type, the child check
     * fails and nothing happens.
     */
    public void setRowText(ViewGroup container, int i, String name, String content) {
        View v = container.getChildAt(i);
        if (v instanceof RelativeLayout) {
            ((TextView) ((RelativeLayout) v).getChildAt(0)).setText(name);
            ((TextView) ((RelativeLayout) v).getChildAt(1)).setText(content);
        }
    }


    /**
     * Its fields carry the view ids that the binding class looks up and assigns.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fetch_fortune)
        TextView name;
        @BindView(R.id.circle_progress)
        CircleProgressBar progressBar;
        @BindView(R.id.money_rating_star)
        RatingBar moneyStar;
        @BindView(R.id.cause_rating_star)
        RatingBar causeStar;
        @BindView(R.id.love_rating_star)
        RatingBar loveStar;
        @BindView(R.id.money_score_name)
        TextView moneyName;
        @BindView(R.id.cause_score_name)
        TextView causeName;
        @BindView(R.id.love_score_name)
        TextView loveName;
        @BindView(R.id.lucky_container_1)
        LinearLayout container1;
        @BindView(R.id.lucky_container_2)
        LinearLayout container2;
        @BindView(R.id.fortune_des)
        TextView des;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bind(this, itemView);
        }
    }
}
