/*
 * Runs the search screen: a search box above either a two-column list of history and
 * recommendation sections or a frame holding search results. bindUI wires up the search box, the
 * adapter and the EventBus registration. initData then loads the saved history and asks the
 * presenter for recommendations. Typing swaps the visible area and passes the keyword to the
 * result fragment, creating that fragment on first use. The search action or a result click event
 * saves the keyword to the LitePal history table, and onDestroy unregisters from EventBus and
 * detaches the search box listeners.
 */
package com.alvonix.calendar.module.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.Followable;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.widget.LeSearchView;
import com.alvonix.calendar.widget.section.SectionSpanSizeLookup;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.litepal.LitePal;

public class SearchActivity extends VActivity implements TextWatcher, TextView.OnEditorActionListener,
        HistorySection.HistoryClickListener, RecommendSection.RecommendClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.search_view)
    LeSearchView mSearchView;
    @BindView(R.id.content_frame)
    RecyclerView mRecyclerView;
    @BindView(R.id.result_frame)
    FrameLayout mResultContainer;

    /**
     * refreshHistory, clearHistory and showRecommendations each update one of these sections and
     * then redraw the whole adapter.
     */
    private SectionedRecyclerViewAdapter adapter;
    private HistorySection historySection;
    private RecommendSection recommendSection;

    private static final String EXTRA_FROM = "from";

    @Override
    public Object newP() {
        return createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // Registered here and unregistered in onDestroy, so onResultClick receives events only
        // between those two points.
        EventBus.getDefault().register(this);

        setSupportActionBar(mToolbar);

        Intent intent = getIntent();
        // Sends a search exposure event with the from extra, which is null if the launching intent
        // does not carry it.
        if (intent != null) {
            EventTracker.with("SeachExp", TrackingConstants.EventTypeNames.EXPOSE)
                    .addProp(EXTRA_FROM, intent.getStringExtra(EXTRA_FROM))
                    .send();
        }


        mSearchView.setCursorColor(getColor(R.color.calendar_primary));
        mSearchView.setHint(getString(R.string.search_hint));
        mSearchView.setOnTextChangedListener(this);
        mSearchView.setOnEditorActionListener(this);
        mSearchView.setOnCancelListener(new LeSearchView.CancelListener() {
            @Override
            public boolean onCancel() {
                finish();
                return true;
            }
        });

        //显示历史搜索等
        adapter = new SectionedRecyclerViewAdapter();

        GridLayoutManager grid = new GridLayoutManager(this, 2);
        // SectionSpanSizeLookup decides, for each position of this same adapter, how many of the
        // two columns a row spans.
        grid.setSpanSizeLookup(new SectionSpanSizeLookup(adapter, 2));
        mRecyclerView.setLayoutManager(grid);
        mRecyclerView.setAdapter(adapter);

        historySection = new HistorySection(this);
        recommendSection = new RecommendSection(this);
        historySection.setClickListener(this);
        recommendSection.setClickListener(this);
        adapter.addSection("HistorySection", historySection);
        adapter.addSection("RecommendSection", recommendSection);
    }

    @Override
    public void initData(Bundle arg) {
        // Loads the saved history directly from the database, then asks the presenter to load
        // recommendations.
        refreshHistory();
        ((SearchRecommendPresenter) getP()).loadRecommendations();
    }

    public SearchRecommendPresenter createPresenter() {
        return new SearchRecommendPresenter();
    }


    //监听搜索框变化，显示对应搜索结果
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString();
        // An empty keyword brings back the history and recommendation list; any text shows the
        // result frame instead.
        if (TextUtils.isEmpty(keyword)) {
            mResultContainer.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mResultContainer.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }

        // The first change adds a result fragment; later changes post a KeywordEvent on EventBus
        // instead of adding another fragment. This also runs when the keyword is empty.
        if (getFragmentManager().findFragmentById(R.id.result_frame) == null) {
            SearchResultFragment fragment = SearchResultFragment.newInstance(keyword, true);
            getFragmentManager().beginTransaction().add(R.id.result_frame, fragment).commitAllowingStateLoss();
        } else {
            EventBus.getDefault().post(new KeywordEvent(keyword, true));
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            // Only the search IME action saves the current text. Returning false leaves the editor
            // to handle the action in its default way.
            saveSearchHistory(mSearchView.getText().toString());
            refreshHistory();
        }
        return false;
    }

    @Override
    public void setKeyword(String keyword) {
        // Setting the text fires afterTextChanged, which shows results for the chosen keyword.
        mSearchView.setText(keyword);
    }

    @Override
    public void clearHistory() {
        // Deletes every stored history row, then empties the history section.
        LitePal.deleteAll(HistoryRecord.class);

        historySection.setData(null);
        adapter.notifyDataSetChanged();
    }

    public void showRecommendations(ArrayList<Followable> recommendations) {
        recommendSection.setData(recommendations);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRecommendItemClick(String keyword) {
        // The listener is detached while the text is set, so afterTextChanged does not run. This
        // path adds a result fragment with false instead of true, and the listener is restored
        // afterwards.
        mSearchView.setOnTextChangedListener(null);
        mSearchView.setText(keyword);
        mResultContainer.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        SearchResultFragment fragment = SearchResultFragment.newInstance(keyword,
                false);
        getFragmentManager().beginTransaction().add(R.id.result_frame, fragment)
                .commitAllowingStateLoss();
        mSearchView.setOnTextChangedListener(this);
    }

    @Subscribe
    public void onResultClick(ResultClickEvent event) {
        saveSearchHistory(event.keyword);
        refreshHistory();
    }

    private void saveSearchHistory(String keyword) {
        // Saves a keyword only when no row already has it, so a repeated search keeps the first
        // record and its original time.
        int count = LitePal.where("key = ?", keyword).count(HistoryRecord.class);
        if (count <= 0) {
            HistoryRecord record = new HistoryRecord(keyword);
            record.save();
        }
    }

    public void refreshHistory() {
        // Reads every history row and hands the full list to the section.
        List<HistoryRecord> all = LitePal.findAll(HistoryRecord.class);

        historySection.setData(all);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in bindUI; the search box listeners are cleared as well.
        EventBus.getDefault().unregister(this);
        mSearchView.setOnTextChangedListener(null);
        mSearchView.setOnEditorActionListener(null);
        mSearchView.setOnCancelListener(null);
        super.onDestroy();
    }

    public static void start(Activity activity, String from) {
        // Launches this screen with the caller's tag in the from extra, which bindUI reports in
        // the exposure event.
        ActivityLauncher.create().from(activity).to(SearchActivity.class).putString2(EXTRA_FROM, from).launch();
    }

}
