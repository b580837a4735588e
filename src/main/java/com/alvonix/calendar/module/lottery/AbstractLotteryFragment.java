/*
 * Base for a lottery history tab that loads past draws page by page into one list. bindUI sets up
 * the list, its sectioned adapter and a bottom-scroll listener, and initData resets paging and
 * loads page 1. Each further page loads on reaching the bottom, unless a load is running or the
 * server said the history is finished. Subclasses supply the lottery type and a section over the
 * tickets list, and react through setFinished and setHasContent after each page.
 */
package com.alvonix.calendar.module.lottery;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.ListResult;
import com.alvonix.calendar.bean.LotteryTicket;
import com.alvonix.calendar.module.base.VLazyFragment;
import com.alvonix.calendar.module.calendar.ScrollToBottomListener;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.widget.EmptyView;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * A history tab of one lottery: its past draws, page by page as the list reaches the bottom, of
 * the draw days in filter (all when empty). initData starts again from the first page.
 */
public abstract class AbstractLotteryFragment extends VLazyFragment {
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading)
    AVLoadingIndicatorView mLoadingView;
    @BindView(R.id.empty_layout)
    EmptyView mEmptyView;

    protected SectionedRecyclerViewAdapter adapter;
    /**
     * Handed to the subclass section in bindUI; initData clears it and each successful page
     * appends to it.
     */
    protected ArrayList<LotteryTicket> tickets = new ArrayList<>();
    /**
     * An empty filter means no day filter, and the request then sends null for it.
     */
    protected String filter = "";
    /**
     * The next page to request: it starts at 1 and advances only after a successful page.
     */
    private int page = 1;
    private boolean finished;
    private boolean loading;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** The tab for a lottery type: "ssq", "3d" or "qlc". */
    public static AbstractLotteryFragment createFragment(String type) {
        // Any type other than "qlc" or "3d" yields the ssq tab.
        switch (type) {
            case "qlc":
                return new QlcHistoryFragment();
            case "3d":
                return new Fc3dHistoryFragment();
            default:
                return new SsqHistoryFragment();
        }
    }

    public abstract String getType();

    public abstract void setFinished(boolean isFinished);

    public abstract void setHasContent(boolean hasContent);

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SectionedRecyclerViewAdapter();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new ScrollToBottomListener() {
            @Override
            protected void onScrollToBottom() {
                if (!finished && !loading) {
                    loadPage();
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Dropping pending requests first keeps a page from an earlier load from being appended
        // after the reset.
        disposables.clear();
        page = 1;
        finished = false;
        tickets.clear();
        // The adapter exists only once bindUI has run, so the refresh is skipped before that.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadPage();
    }

    private void loadPage() {
        // This flag stops the scroll listener from requesting the same page again while this
        // request runs.
        loading = true;
        mLoadingView.setVisibility(View.VISIBLE);
        disposables.add(ApiClient.createSyncApi()
                .getLotteryTickets(getType(), page, PAGE_SIZE, TextUtils.isEmpty(filter) ? null : filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        loading = false;
                        if (mLoadingView != null) {
                            mLoadingView.setVisibility(View.GONE);
                        }
                    }
                })
                .subscribe(new Consumer<Result<ListResult<ArrayList<LotteryTicket>>>>() {
                    @Override
                    public void accept(Result<ListResult<ArrayList<LotteryTicket>>> result) throws Exception {
                        // A failed result leaves page and finished untouched, so the next scroll
                        // to the bottom asks for the same page again.
                        if (!result.isOk() || result.getData() == null) {
                            return;
                        }
                        if (result.getData().data != null) {
                            tickets.addAll(result.getData().data);
                        }
                        finished = result.getData().isFinish();
                        // Example: page 1 returns twenty tickets and is not finished, so page
                        // becomes 2 and the next bottom scroll requests page 2 of size 20.
                        page++;
                        setHasContent(!tickets.isEmpty());
                        setFinished(finished);
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // The empty view appears only when nothing has loaded; an error on a later
                        // page keeps the tickets already shown.
                        if (tickets.isEmpty() && mEmptyView != null) {
                            mEmptyView.show();
                        }
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        // Pending requests are dropped before the views go, so no callback reaches a destroyed
        // view.
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * The Fucai 3D tab: drawn every day, so its history has no day filter.
     */
    public static class Fc3dHistoryFragment extends AbstractLotteryFragment {
        /**
         * The tab's only section, created in bindUI over the tickets list.
         */
        private LotteryFc3dBallSection ballSection;

        @Override
        public int getLayoutId() {
            return R.layout.lottery_fc3d_history_layout;
        }

        @Override
        public String getType() {
            return "3d";
        }

        @Override
        public void bindUI(View rootView) {
            super.bindUI(rootView);
            ballSection = new LotteryFc3dBallSection(getActivity());
            ballSection.setData(tickets);
            adapter.addSection(ballSection);
        }

        @Override
        public void setFinished(boolean isFinished) {
            // The footer appears once the server reports no more pages.
            ballSection.setHasFooter(isFinished);
        }

        @Override
        public void setHasContent(boolean hasContent) {
            // The header shows only when at least one ticket has loaded.
            ballSection.setHasHeader(hasContent);
        }
    }
}
