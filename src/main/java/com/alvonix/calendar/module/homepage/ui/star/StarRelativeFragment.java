/*
 * Shows the related stars for a star page in a single section, fetched in one request with no
 * paging. initData puts a RelativeStarSection backed by starList into the adapter and then calls
 * loadData. loadData appends the server's stars to that same list and notifies the adapter.
 */
package com.alvonix.calendar.module.homepage.ui.star;

import android.os.Bundle;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.follow.Star;
import com.alvonix.calendar.util.AppUtils;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.homepage.ui.view.RelativeStarSection;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.network.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 只显示相关明星
 */
public class StarRelativeFragment extends AbstractStarFragment {
    private boolean hasLoaded = false;
    protected List<Star> starList;
    private boolean loadingMore = false;

    @Override
    public int getLayoutId() {
        return R.layout.recyclerview_layout;
    }

    @Override
    protected void setupRecyclerView() {
        // do not add anything in star home page
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        loadingMore = false;
        // Created before the section, so setData receives the same instance that loadData later
        // fills.
        starList = new ArrayList<>();

        // first add relative star section
        RelativeStarSection relativeStarSection = new RelativeStarSection(getActivity());
        relativeStarSection.setSourceFrom("明星主页推荐明星");
        relativeStarSection.setData(starList);
        adapter.addSection(relativeStarSection);

        loadData();

    }

    @Override
    protected void loadData() {
        addDisposable(ApiClient.createControlApi().getStarList(tagId, AccountManager2.getToken(),
                AppUtils.getVersionCode(getActivity()), pageId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The loading indicator is shown only while no stars have been loaded;
                        // doFinally hides it either way.
                        if (starList.isEmpty()){
                            setLoadingVisible(true);
                        }
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        setLoadingVisible(false);
                        loadingMore = false;
                    }
                })
                .filter(new Predicate<Result<ArrayList<Star>>>() {
                    @Override
                    public boolean test(Result<ArrayList<Star>> result) throws Exception {
                        return result.isOk() && result.getData() != null;
                    }
                })
                .firstOrError()
                .map(new Function<Result<ArrayList<Star>>, ArrayList<Star>>() {
                    @Override
                    public ArrayList<Star> apply(Result<ArrayList<Star>> result) {
                        return result.getData();
                    }
                })
                .subscribe(new Consumer<ArrayList<Star>>() {
                    @Override
                    public void accept(ArrayList<Star> stars) throws Exception {
                        if (adapter != null) {
                            // Appends to starList, the list given to the section in initData, and
                            // one notify redraws the adapter.
                            starList.addAll(stars);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Empty state only when no stars are listed; stars already loaded stay
                        // visible.
                        if (starList.isEmpty()) {
                            showEmptyState();
                        }
                    }
                }));
    }

}
