/*
 * Shows the details of one lottery draw. start puts a ticket and a type string into an Intent
 * through ActivityLauncher. bindUI reads both back, copies the type onto the ticket and titles the
 * toolbar. It then builds a vertical list of four sections (head, balls, grade, footer tips), all
 * handed the same ticket object. The sections read ticket.type when they bind, so it is assigned
 * before the adapter is notified.
 */
package com.alvonix.calendar.module.lottery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.LotteryTicket;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

public class LotteryDetailActivity extends VActivity {

    /**
     * Intent keys written by start and read back in bindUI; the two must stay in step.
     */
    public final static String EXTRA_TICKET = "lottery_ticket";
    public final static String EXTRA_TYPE   = "lottery_type";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.loading)
    AVLoadingIndicatorView mLoadingView;

    @BindView(R.id.empty_layout)
    EmptyView mEmptyView;

    private SectionedRecyclerViewAdapter sectionAdapter;

    /**
     * Type string "ssq", "3d" or "qlc". It chooses the title and, once copied onto the ticket, the
     * ball group and the head label.
     */
    private String      mType;
    private LotteryTicket ticket;

    @Override
    public Object newP() {
        // No presenter object is supplied for this screen.
        return null;
    }

    @Override
    public int getLayoutId() {
        // This layout must contain toolbar, recycler_view, loading and empty_layout, since
        // LotteryDetailActivity_ViewBinding requires all four.
        return R.layout.activity_order_square_layout;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        Intent intent = getIntent();
        ticket = (LotteryTicket)intent.getSerializableExtra(EXTRA_TICKET);
        mType = intent.getStringExtra(EXTRA_TYPE);
        // The sections receive only the ticket, so putting the type on it is how they learn which
        // lottery this is.
        ticket.type = mType;
        mToolbar.setTitle(buildTitle());
        setSupportActionBar(mToolbar);
        // getSupportActionBar is read after setSupportActionBar. The Up arrow it enables is
        // handled in onOptionsItemSelected.
        ActionBar ab = getSupportActionBar();
        if (null != ab) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);
        sectionAdapter = new SectionedRecyclerViewAdapter();
        mRecyclerView.setAdapter(sectionAdapter);

        LotteryDetailHeadSection headSection = new LotteryDetailHeadSection(this);
        LotteryBallSection ballSection = new LotteryBallSection(this);
        LotteryGradeSection gradeSection = new LotteryGradeSection(this);
        LotteryFooterTipsSection footerTipsSection = new LotteryFooterTipsSection(this);

        headSection.setTicket(ticket);
        ballSection.setTicket(ticket);
        gradeSection.setTicket(ticket);
        footerTipsSection.setTicket(ticket);

        // Sections appear in the order they are added: head, balls, grade, then tips.
        sectionAdapter.addSection(headSection);
        sectionAdapter.addSection(ballSection);
        sectionAdapter.addSection(gradeSection);
        sectionAdapter.addSection(footerTipsSection);
        // Tells the adapter its content changed, so the list lays out and binds the rows that read
        // the ticket.
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Formats ticket.code into the title string for mType; for example, "3d" uses
     * fc3d_detail_title. A type outside the three cases leaves the title null.
     */
    private String buildTitle() {
        String title = null;
        switch (mType) {
            case "ssq":
                title = String.format(getString(R.string.ssq_detail_title), ticket.code);
                break;
            case "3d":
                title = String.format(getString(R.string.fc3d_detail_title), ticket.code);
                break;
            case "qlc":
                title = String.format(getString(R.string.qlc_detail_title), ticket.code);
                break;
        }
        return title;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home id is the Up arrow enabled in bindUI; it is treated as a Back press.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Entry point for callers: the type passed here becomes ticket.type on the opened screen.
     */
    public static void start(Activity activity, LotteryTicket ticket, String type) {
        ActivityLauncher.create().from(activity).to(LotteryDetailActivity.class)
                .putSerializable(EXTRA_TICKET, ticket)
                .putString(EXTRA_TYPE, type)
                .launch();
    }
}
