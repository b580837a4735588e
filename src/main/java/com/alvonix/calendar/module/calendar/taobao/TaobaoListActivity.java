/*
 * Shows a paged, vertically scrolling list of products drawn from a set of favorites collections.
 * onCreate reads the title and launch source, either from a URI's query parameters or from intent
 * extras, before super.onCreate runs. initData sets up the RecyclerView and asks the presenter for
 * the collection list. onBankLoaded keeps only collections whose title contains FILTER_KEYWORD and
 * requests the first page of the first one kept. Each page arrives in onProductsLoaded, which
 * moves on to the next kept collection after a short page; scrolling to the bottom calls loadMore
 * for the next page.
 */
package com.alvonix.calendar.module.calendar.taobao;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.setting.AccountSettings;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.util.NetworkUtil2;

import java.util.ArrayList;
import java.util.List;

public class TaobaoListActivity extends ToolbarActivity<TaobaoListPresenter> {
    public static final String TAG = "TaobaoListActivity";
    public static final String TITLE = "title";
    public static final String FROM = "from";
    public static final String EXTRA_ACTION_FROM = "extra_action_from";
    /**
     * Substring a collection title must contain for its products to be listed; the match uses
     * String.contains, so it is exact and case-sensitive.
     */
    private static final String FILTER_KEYWORD = "明星日历商品流";
    @BindView(R.id.taobao_list_loading)
    AVLoadingIndicatorView loadingView;
    @BindView(R.id.taobao_list_recyclerview)
    RecyclerView recyclerView;

    TaobaoAdapter adapter;
    LinearLayoutManager layoutManager;

    String title;
    TaobaoBankEntity bankEntity;
    /**
     * Collections kept from the collection-list response, in response order; favoritesIndex points
     * at the one being paged and favoritesId holds its id as a string.
     */
    List<TaobaoBankEntity.ListBean> favorites = new ArrayList<>();
    /**
     * Page of the last request for the current collection. It starts at 1, is set to 0 on a switch
     * of collection so that loadMore's increment asks for page 1, and is stepped back after a
     * failed request.
     */
    int page = 1;
    private String favoritesId;
    private int favoritesIndex = 0;

    /**
     * True for a URI launch or when the FROM extra is true; it selects the source label sent with
     * the exposure event.
     */
    private boolean fromLink;
    private String actionFrom;
    @BindView(R.id.taobao_to_top_img)
    ImageView taobaoToTopImgView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            // A URI means a link launch, so title and source come from its query parameters and
            // fromLink is forced true.
            if (data != null) {
                actionFrom = data.getQueryParameter(EXTRA_ACTION_FROM);
                title = data.getQueryParameter(TITLE);
                fromLink = true;
            } else {
                title = intent.getStringExtra(TITLE);
                fromLink = intent.getBooleanExtra(FROM, false);
            }
        }
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        showLoading();
        adapter = new TaobaoAdapter(this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(scrollListener);

        getP().loadBankList();
        // For link launches 'from' is the link's source, or 'push' when it has none; otherwise a
        // fixed label is sent.
        EventTracker.with("TaobaoflowExp", TrackingConstants.EventTypeNames.EXPOSE)
                .addProp("tab", TrackingConstants.calendarTypeLabel(AccountSettings.getCalendarMode()))
                .addProp("content", title)
                .addProp("from", fromLink ? getFromSource() : "日历首页淘宝卡片")
                .send();
    }

    private String getFromSource() {
        return TextUtils.isEmpty(actionFrom) ? "push" : actionFrom;
    }

    private void showToTopButton() {
        if (taobaoToTopImgView.getVisibility() != View.VISIBLE) {
            taobaoToTopImgView.setVisibility(View.VISIBLE);
        }
    }

    private void hideToTopButton() {
        if (taobaoToTopImgView.getVisibility() != View.GONE) {
            taobaoToTopImgView.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        loadingView.show();
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.hide();
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Called by the presenter on the main thread. If no title matches, favorites stays empty and
     * no product request is made.
     */
    public void onBankLoaded(TaobaoBankEntity entity) {
        bankEntity = entity;
        List<TaobaoBankEntity.ListBean> list = entity.getList();
        if (list != null && list.size() > 0) {
            for (TaobaoBankEntity.ListBean bean : list) {
                String favoritesTitle = bean.getFavorites_title();
                if (favoritesTitle != null && favoritesTitle.contains(FILTER_KEYWORD))
                    favorites.add(bean);
            }
        }

        if (favorites.size() > 0) {
            // Concatenating with an empty string turns the id into the String the API call takes.
            favoritesId = favorites.get(favoritesIndex).getFavorites_id() + "";
            getP().loadProducts(page, favoritesId);
        }
    }

    private void loadMore() {
        // Offline, or once the adapter reports no more items, page is left unchanged because no
        // request is sent.
        if (NetworkUtil2.isNetworkAvailable() && adapter.getHasMore()) {
            page++;
            getP().loadProducts(page, favoritesId);
        }
    }

    public void onBankLoadFailed() {
        hideLoading();
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            int position = layoutManager.findLastVisibleItemPosition();//找到最后一条显示的Item
            // Checked only when scrolling stops: with 20 items, a last visible position of 19 is
            // at least 20 - 1, so the next page is fetched.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (adapter != null && position >= adapter.getItemCount() - 1) {
                    loadMore();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            // The back-to-top button shows once the first visible item is at index 2 or more and
            // hides again near the top.
            if (firstVisiblePosition >= 2) {
                showToTopButton();
            } else {
                hideToTopButton();
            }
        }
    };

    /**
     * A page whose size differs from PAGE_SIZE ends the current collection. With 20 items, paging
     * stays on the same collection. With 7, favoritesIndex advances, favoritesId switches and page
     * becomes 0, so the next loadMore asks for page 1. When no collection is left, load-more is
     * turned off.
     */
    public void onProductsLoaded(TaobaoProductEntity entity) {
        hideLoading();
        adapter.addItems(TaobaoItemEntity.transformToItemEntity(entity));
        if (entity.size() != TaobaoListPresenter.PAGE_SIZE) {
            favoritesIndex++;
            if (favoritesIndex < favorites.size()) {
                favoritesId = favorites.get(favoritesIndex).getFavorites_id() + "";
                page = 0;
                // With fewer than 10 items in the adapter, the next collection's first page is
                // fetched at once rather than waiting for a scroll.
                if (adapter.getItemCount() < 10) { //当数据不够的时候，多接口读一次
                    loadMore();
                }
            } else {
                disableLoadMore();
            }
        }
    }

    private void disableLoadMore() {
        adapter.setHasMore(false);
    }

    /**
     * Undoes loadMore's increment so a retry asks for the same page. Only while the network is
     * available is the failure taken as final and paging turned off; offline, a later scroll can
     * still retry.
     */
    public void onProductsLoadFailed() {
        hideLoading();
        page--;
        if (NetworkUtil2.isNetworkAvailable()) {
            disableLoadMore();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.taobao_list_activity;
    }

    @Override
    public TaobaoListPresenter newP() {
        return createPresenter();
    }

    public TaobaoListPresenter createPresenter() {
        return new TaobaoListPresenter();
    }

    @Override
    protected String getToolbarTitle() {
        return title;
    }

    @OnClick(R.id.taobao_to_top_img)
    public void toTopImgClk() {
        // Jumps to the first item without animation.
        recyclerView.scrollToPosition(0);
    }
}
