/*
 * A history list for the "ssq" ticket type that adds one ball section to the inherited adapter and
 * narrows the list through four tabs, only one selected at a time. A tab click writes that tab's
 * label string into the inherited filter field, updates the selected states and calls
 * initData(null) to reload. The "all" tab clears the filter to an empty string. Unlike the qlc
 * screen, setHasContent also shows or hides the section, and both flag setters need bindUI to have
 * created ballSection first.
 */
package com.alvonix.calendar.module.lottery;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvonix.calendar.R;

public class SsqHistoryFragment extends AbstractLotteryFragment {
    @BindView(R.id.week_1)
    TextView week_1;
    @BindView(R.id.week_2)
    TextView week_2;
    @BindView(R.id.week_3)
    TextView week_3;
    @BindView(R.id.all)
    TextView all;
    private LotterySsqBallSection ballSection;

    @Override
    public int getLayoutId() {
        // Shared with the qlc screen, which uses the same four view ids.
        return R.layout.lottery_ssq_history_layout;
    }

    @Override
    public String getType() {
        return "ssq";
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // These labels are the same strings the tab handlers assign to filter.
        week_1.setText("二");
        week_2.setText("四");
        week_3.setText("日");
        all.setText("全");
        all.setSelected(true);
        ballSection = new LotterySsqBallSection(getActivity());
        // The section is given the inherited tickets list itself before being added to the
        // adapter.
        ballSection.setData(tickets);
        adapter.addSection(ballSection);
    }

    @OnClick(R.id.week_1)
    public void onTuesdaySelected() {
        filter = "二";
        week_1.setSelected(true);
        week_2.setSelected(false);
        week_3.setSelected(false);
        all.setSelected(false);
        initData(null);
    }

    @OnClick(R.id.week_2)
    public void onThursdaySelected() {
        filter = "四";
        week_1.setSelected(false);
        week_2.setSelected(true);
        week_3.setSelected(false);
        all.setSelected(false);
        initData(null);
    }

    @OnClick(R.id.week_3)
    public void onSundaySelected() {
        filter = "日";
        week_1.setSelected(false);
        week_2.setSelected(false);
        week_3.setSelected(true);
        all.setSelected(false);
        initData(null);
    }

    @OnClick(R.id.all)
    public void onAllSelected() {
        // An empty filter stands for no weekday restriction, the state bindUI starts in.
        filter = "";
        week_1.setSelected(false);
        week_2.setSelected(false);
        week_3.setSelected(false);
        all.setSelected(true);
        initData(null);
    }

    @Override
    public void setFinished(boolean isFinished) {
        ballSection.setFinished(isFinished);
    }

    @Override
    public void setHasContent(boolean hasContent) {
        ballSection.setHasContent(hasContent);
        // When there is no content, the section is also hidden instead of only being marked empty.
        ballSection.setVisible(hasContent);
    }
}
