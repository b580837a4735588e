/*
 * Shows the hot-news notification list. onCreate reads the location and the read-history map from
 * settings, builds the adapter over mHotNewsList, and schedules the first fetch one second later.
 * Each fetch goes through NotificationManager: a successful response replaces the list, prunes the
 * read history, inserts today and yesterday header rows and sets the footer to no-more, while a
 * failure switches the footer to its error state. Tapping an article opens DetailPageActivity and
 * records it as read. onDestroy writes the history back to settings and cancels any pending fetch.
 */
package com.android.newsflow.notification;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.newsflow.detailpager.DetailPageActivity;
import com.android.newsflow.setting.BrowserSetting;
import com.android.newsflow.util.VerticalDividerWithPadding;
import com.android.newsflowcore.R;
import com.android.utility.volleyplus.Response;
import com.android.utility.volleyplus.error.VolleyError;
import com.android.utility.volleyplus.misc.NetUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NotificationActivity extends AppCompatActivity implements View.OnClickListener, NotiInfoAdapter.OnItemClickListener {

    public static final String TAG = "NotificationActivity";

    /**
     * Shared with the adapter by reference; it is cleared and refilled in place, and then the
     * adapter is notified.
     */
    private ArrayList<NotiBaseInfo> mHotNewsList = new ArrayList<>();

    private SwipeRefreshLayout mHotNewsRefresher;
    private ImageView mBack;
    private RecyclerView mHotNewsListView;
    private NotiInfoAdapter mHotNewsAdapter;
    private Handler mHandler;

    /**
     * Maps info ID to the publish time of each read article. The adapter holds a weak reference to
     * this same map, so changes here also change the title coloring.
     */
    private Map<String, Double> mHotNewsReadHistory;
    private String mLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_notification);

        initData();
        initLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        saveReadHistory();

        if (mHandler != null) {
            // Drops the pending delayed fetch if the activity closes within its one-second delay.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private void initData() {
        mHandler = new Handler();

        mLocation = BrowserSetting.getInstance().getLOCATION_PROVINCE_CITY_DISTRICT2();
        mHotNewsReadHistory = BrowserSetting.getInstance().getMap("hot_news_read_history");

        //无网络提示
        if (!NetUtils.isNetworkConnected(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), getString(R.string.empty_view_no_network), Toast.LENGTH_SHORT).show();
        }
    }

    private void initLayout() {
        mBack = (ImageView) findViewById(R.id.back);
        mBack.setOnClickListener(this);

        mHotNewsRefresher = (SwipeRefreshLayout) findViewById(R.id.swipe);
        mHotNewsRefresher.setColorSchemeResources(R.color.red);
        mHotNewsListView = (RecyclerView) mHotNewsRefresher.findViewById(R.id.recyclerview);

        initHotNews();
    }

    private void initHotNews() {
        mHotNewsAdapter = new NotiInfoAdapter(this, mHotNewsList, mHotNewsReadHistory);
        mHotNewsListView.setAdapter(mHotNewsAdapter);
        mHotNewsAdapter.setOnItemClickListener(this);

        VerticalDividerWithPadding decoration = new VerticalDividerWithPadding(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mHotNewsListView.setLayoutManager(layoutManager);
        mHotNewsListView.addItemDecoration(decoration);

        //加载中，下拉刷新
        mHotNewsRefresher.setRefreshing(true);
        // Pull-to-refresh runs the same fetch as the first load and replaces the whole list.
        mHotNewsRefresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHotNews();
            }
        });

        // Posted through mHandler rather than called directly so that onDestroy can cancel it; the
        // refresh indicator stays on until a response or an error arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getHotNews();
            }
        }, 1000);
    }

    private void getHotNews() {
        NotificationManager.getInstance().getHotNewsList(
                "", "", mLocation,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        List<HotNews> newsList = HotNewsParser.parse(response);
                        Log.d(TAG, "Hot news onResponse: " + newsList);
                        mHotNewsRefresher.setRefreshing(false);
                        // The order matters: the list is first refilled with parsed items only,
                        // then updateReadHistory casts the last element to HotNews, and only after
                        // that does addCalendarInfo insert the headers.
                        mHotNewsList.clear();
                        mHotNewsList.addAll(newsList);
                        updateReadHistory();
                        addCalendarInfo();
                        mHotNewsAdapter.setListInit(true);
                        // A response counts as a full page, so the footer switches to no-more;
                        // setLoadMoreStatus needs the explicit notify on the next lines.
                        mHotNewsAdapter.setLoadMoreStatus(NotiInfoAdapter.STATUS_NO_MORE);
                        mHotNewsAdapter.notifyDataSetChanged();

                        if (newsList.size() > 0) {
                            // newsList is separate from mHotNewsList and never holds headers, so
                            // its first element is always a HotNews; an empty response leaves the
                            // stored time unchanged.
                            BrowserSetting.getInstance().setLatestHotNewsTime(newsList.get(0).getPublish_time());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadMoreError(mHotNewsAdapter);
                        mHotNewsRefresher.setRefreshing(false);
                        // Logs the HTTP status when there is one, otherwise -1.
                        Log.e(TAG, "onErrorResponse: errorCode = "
                                + (error.networkResponse != null ? error.networkResponse.statusCode : -1));
                        Log.e(TAG, "onErrorResponse: error = " + Log.getStackTraceString(error));
                    }
                }
        );
    }

    private void loadMoreError(NotiInfoAdapter adapter) {
        loadMoreError(adapter, NotiInfoAdapter.STATUS_LOAD_MORE_ERROR);
    }

    /**
     * When data is already shown, a failed refresh only shows a toast. An uninitialized list or an
     * explicit error status marks the list as initialized and shows the error footer. Through the
     * one-argument overload the status is always the error state, so the footer always switches;
     * for example, a first-load failure with no entries shows only the error footer row.
     */
    private void loadMoreError(NotiInfoAdapter adapter, int loadMoreStatus) {
        if (adapter.isListInit()) {
            Toast.makeText(getApplicationContext(), R.string.net_error_hint, Toast.LENGTH_SHORT).show();
        }
        if (!adapter.isListInit() || loadMoreStatus == NotiInfoAdapter.STATUS_LOAD_MORE_ERROR) {
            adapter.setListInit(true);
            adapter.setLoadMoreStatus(NotiInfoAdapter.STATUS_LOAD_MORE_ERROR);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Inserts a today header before the first item if that item was published today, and a
     * yesterday header before the first item not published today; any earlier day counts as
     * yesterday here. For example, [today, today, older, older] becomes [today-header, today,
     * today, yesterday-header, older, older]. The yesterday header is inserted first so that
     * adding the header at index 0 does not shift its index.
     */
    private void addCalendarInfo() {
        if (mHotNewsList == null || mHotNewsList.size() == 0)
            return;

        int todayIndex = -1;
        int yesterdayIndex = -1;
        for (int i = 0; i < mHotNewsList.size(); ++i) {
            NotiBaseInfo notiBaseInfo = mHotNewsList.get(i);
            // Any entry that is not a HotNews, such as a header from an earlier call, ends the
            // method before anything is inserted.
            if (!(notiBaseInfo instanceof HotNews))
                return;

            // The loop stops at the step after the first older item, so later older items cannot
            // overwrite yesterdayIndex.
            if (yesterdayIndex != -1)
                break;

            long publishDate = ((HotNews) notiBaseInfo).getPublish_time();

            if (i == 0 && DateUtils.isToday(publishDate)) {
                todayIndex = 0;
            }

            if (!DateUtils.isToday(publishDate)) {
                yesterdayIndex = i;
            }
        }

        //插入日期标题
        if (yesterdayIndex != -1) {
            CalendarInfo newInfo = new CalendarInfo();
            newInfo.setTitle(getResources().getString(R.string.hint_yesterday));
            mHotNewsList.add(yesterdayIndex, newInfo);
        }
        if (todayIndex != -1) {
            CalendarInfo newInfo = new CalendarInfo();
            newInfo.setTitle(getResources().getString(R.string.hint_today));
            mHotNewsList.add(todayIndex, newInfo);
        }
    }

    /**
     * Removes read entries whose stored time is earlier than the last listed item's publish time;
     * with the last item at 1000, an entry at 900 is removed and one at 1000 is kept.
     */
    private void updateReadHistory() {
        if (mHotNewsList == null || mHotNewsList.size() == 0 ||
                mHotNewsReadHistory == null || mHotNewsReadHistory.size() == 0)
            return;

        long lastTime = ((HotNews) mHotNewsList.get(mHotNewsList.size() - 1)).getPublish_time();
        for (Iterator<Map.Entry<String, Double>> readHisListIt = mHotNewsReadHistory.entrySet().iterator(); readHisListIt.hasNext(); ) {
            Map.Entry<String, Double> readHistoryItem = readHisListIt.next();
            if (readHistoryItem.getValue() < lastTime) {
                readHisListIt.remove();
            }
        }
    }

    /**
     * Writes the map to settings under the same key that initData reads, then clears it and sets
     * the field to null. After that, onItemClick skips recording, and the adapter's weakly held
     * map is emptied too.
     */
    private void saveReadHistory() {
        if (mHotNewsReadHistory == null || mHotNewsReadHistory.size() == 0)
            return;

        //把所有已阅读的历史记录持久化到本地
        BrowserSetting.getInstance().setMap("hot_news_read_history", mHotNewsReadHistory);

        //清空已阅读的历史记录列表
        mHotNewsReadHistory.clear();
        mHotNewsReadHistory = null;
    }

    @Override
    public void onItemClick(View view, NotiBaseInfo info, int position) {
        // Rows without an article URL are ignored; any other row is treated as a HotNews.
        if (!TextUtils.isEmpty(info.getArticleUrl())) {
            Intent intent = new Intent(this, DetailPageActivity.class);

            HotNews hotNews = (HotNews) info;
            List<String> images = hotNews.getImageUrls();
            String imgUrl = "";
            if (images != null && images.size() > 0) {
                imgUrl = images.get(0);
            }

            intent.putExtra("isVideo", hotNews.getIsVideo());
            intent.putExtra("channel", hotNews.getChannel());
            intent.putExtra("uri", hotNews.getArticleUrl());
            intent.putExtra("image", imgUrl);
            intent.putExtra("fromPush", true);
            if (mHotNewsReadHistory != null) {
                // updateReadHistory later compares against the publish time stored here, and
                // notifyItemChanged rebinds the row so its title takes the read color.
                mHotNewsReadHistory.put(hotNews.getInfoId(), (double) hotNews.getPublish_time());
            }
            mHotNewsAdapter.notifyItemChanged(position);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        }
    }
}
