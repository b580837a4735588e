/*
 * Base of a shares tab. bindUI finds the list and gives it a vertical LinearLayoutManager, and
 * initData makes sure shareInfo is usable. The shares come from the caller as a field set by
 * newInstance, while only the type travels in the arguments bundle. Requests added to disposables
 * are cleared when the view is destroyed, so no result reaches a list that is gone.
 */
package com.alvonix.calendar.module.share;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.ShareList;
import com.alvonix.calendar.bean.ShareListInfo;
import com.alvonix.calendar.module.base.VLazyFragment;

import io.reactivex.disposables.CompositeDisposable;

import java.util.LinkedHashMap;

/**
 * A tab of the new shares screen: a list over the shares the screen loaded (today's, coming and
 * past), with the tab's requests dropped when its view goes.
 */
public abstract class AbstractShareFragment extends VLazyFragment {
    public static final String TYPE = "type";

    protected RecyclerView mRecyclerView;
    protected ShareListInfo shareInfo;
    protected final CompositeDisposable disposables = new CompositeDisposable();

    /** The tab of the given type ("1" to purchase, "2" to be listed) over the loaded shares. */
    public static AbstractShareFragment newInstance(String type, ShareListInfo shareInfo) {
        AbstractShareFragment fragment = new NewSharePurchaseFragment();
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        fragment.setArguments(args);
        // shareInfo is set directly rather than put in the bundle. A fragment recreated by the
        // system therefore starts with it null, which initData covers.
        fragment.shareInfo = shareInfo;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_share_list;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A null shareInfo is replaced with empty lists and an empty map, so later code can read
        // today's, coming and past shares without null checks.
        if (shareInfo == null) {
            shareInfo = new ShareListInfo();
            shareInfo.todayShares = new ShareList();
            // LinkedHashMap keeps the coming shares in the order they are put in.
            shareInfo.futureShares = new LinkedHashMap<>();
            shareInfo.pastShares = new ShareList();
        }
    }

    @Override
    public void onDestroyView() {
        // This uses clear rather than dispose, so the fragment can still add new requests when its
        // view is created again.
        disposables.clear();
        super.onDestroyView();
    }
}
