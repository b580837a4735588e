/*
 * A history list for the "qlc" ticket type that adds one ball section to the inherited adapter and
 * lets the user narrow the list with four tabs, only one selected at a time. Each tab click stores
 * a string in the inherited filter field, marks only its own tab selected, and calls
 * initData(null) to reload. The "all" tab uses an empty filter. The finished and has-content flags
 * are forwarded to the ball section, so bindUI must have created it before either setter is
 * called.
 */
package com.alvonix.calendar.module.lottery;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvonix.calendar.R;

public class QlcHistoryFragment extends AbstractLotteryFragment {
    @BindView(R.id.week_1)
    TextView week_1;
    @BindView(R.id.week_2)
    TextView week_2;
    @BindView(R.id.week_3)
    TextView week_3;
    @BindView(R.id.all)
    TextView all;
    private LotteryQlcBallSection ballSection;

    @Override
    public int getLayoutId() {
        // The same layout as the ssq screen; it supplies the week_1, week_2, week_3 and all views
        // bound above.
        return R.layout.lottery_ssq_history_layout;
    }

    @Override
    public String getType() {
        return "qlc";
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // Each label text is also the exact string its click handler stores in filter, so a tab's
        // label and its filter stay equal.
        week_1.setText("一");
        week_2.setText("三");
        week_3.setText("五");
        all.setText("全");
        // Starts in the same tab state that onAllSelected sets.
        all.setSelected(true);
        ballSection = new LotteryQlcBallSection(getActivity());
        // The section shares the inherited tickets list rather than taking its own, and is then
        // registered with the adapter.
        ballSection.setData(tickets);
        adapter.addSection(ballSection);
    }

    @OnClick(R.id.week_1)
    public void onMondaySelected() {
        filter = "一";
        week_1.setSelected(true);
        week_2.setSelected(false);
        week_3.setSelected(false);
        all.setSelected(false);
        initData(null);
    }

    @OnClick(R.id.week_2)
    public void onWednesdaySelected() {
        filter = "三";
        week_1.setSelected(false);
        week_2.setSelected(true);
        week_3.setSelected(false);
        all.setSelected(false);
        initData(null);
    }

    @OnClick(R.id.week_3)
    public void onFridaySelected() {
        filter = "五";
        week_1.setSelected(false);
        week_2.setSelected(false);
        week_3.setSelected(true);
        all.setSelected(false);
        initData(null);
    }

    @OnClick(R.id.all)
    public void onAllSelected() {
        filter = "";
        week_1.setSelected(false);
        week_2.setSelected(false);
        week_3.setSelected(false);
        all.setSelected(true);
        initData(null);
    }

    @Override
    public void setFinished(boolean isFinished) {
        // Throws if called before bindUI, because ballSection is still null then.
        ballSection.setFinished(isFinished);
    }

    @Override
    public void setHasContent(boolean hasContent) {
        ballSection.setHasContent(hasContent);
    }
}
