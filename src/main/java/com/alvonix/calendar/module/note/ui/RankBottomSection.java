/*
 * Renders the single footer row of the ranking list: a share button whose look and click behaviour
 * depend on login state, and a line naming the ranking period. While logged in, taps are handed to
 * the ShareListener that RankActivity supplies; when logged out, taps only show a login hint.
 */
package com.alvonix.calendar.module.note.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RankBottomSection extends Section {
  private Context       mContext;
  private ShareListener shareListener;

  public RankBottomSection(Context context) {
    super(new SectionConfig.SectionConfigBuilder(R.layout.item_rank_footer).build());
    this.mContext = context;
  }

  public void setShareListener(ShareListener shareListener) {
    this.shareListener = shareListener;
  }

  @Override
  public int getItemCount() {
    return 1;
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(View v) {
    return new ItemViewHolder(v);
  }

  @Override
  public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ItemViewHolder itemHolder = (ItemViewHolder) holder;
    // Login is checked at bind time, so a change takes effect only when the adapter rebinds this
    // row.
    if (!AccountManager2.isLogin()) {
      itemHolder.share.setBackgroundResource(R.drawable.share_rank_disable);
      itemHolder.share.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ToastUtils.showToastRes(R.string.note_share_login_hint);
        }
      });
    } else {
      itemHolder.share.setBackgroundResource(R.drawable.share_rank_enable);
      itemHolder.share.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          EventTracker.with("ShareRankingclk", TrackingConstants.EventTypeNames.CLICK)
                      .send();
          // shareListener must be set before a logged-in tap, since it is called here without a
          // null check.
          shareListener.onShare();
        }
      });

    }
    // Example: on day D the period runs from D-7 to D-1, which is seven days ending yesterday.
    String endDate = formatDate(-1);
    String startDate = formatDate(-7);
    itemHolder.schedule.setText(String.format(mContext.getString(R.string.note_rank_schedule), startDate, endDate));
  }

  /**
   * days is an offset from now, and Calendar.add rolls across month and year ends. The result is
   * formatted as year.month.day.
   */
  public String formatDate(int days) {
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.DAY_OF_YEAR, days);
    return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(calendar.getTimeInMillis());
  }

  static class ItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.rank_schedule)
    TextView schedule;
    @BindView(R.id.share_rank)
    View     share;

    public ItemViewHolder(View itemView) {
      super(itemView);
      ViewInjector.bindButterKnifeWithSource(this, itemView);
    }
  }

  /**
   * Called when a logged-in user taps the share button.
   */
  interface ShareListener {
    void onShare();
  }
}
