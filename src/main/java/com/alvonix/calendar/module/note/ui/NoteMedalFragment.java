/*
 * Shows medals in a three-column grid and opens the medal rules screen when the rule text is
 * tapped. bindUI builds the grid from an empty list held by one MedalSection inside a
 * SectionedRecyclerViewAdapter. initData then asks the NoteMedalPresenter either to fetch page 1
 * or to load local medals. setMedals pushes a list into the section and refreshes the adapter.
 * bindUI must run before setMedals, because medalSection and adapter stay null until then.
 */
package com.alvonix.calendar.module.note.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.util.NetworkUtil2;
import com.alvonix.calendar.module.base.VFragment;
import com.alvonix.calendar.module.note.presenter.NoteMedalPresenter;
import com.alvonix.calendar.module.note.data.MedalBean;
import com.alvonix.calendar.widget.section.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class NoteMedalFragment extends VFragment {
    private static final String UNIQUE_KEY_ARG = "unique_key";

    @BindView(R.id.recycle_view_medal)
    RecyclerView mRecyclerView;
    @BindView(R.id.achievement_medal)
    TextView mAchieveMedalRule;

    private SectionedRecyclerViewAdapter adapter;
    private MedalSection medalSection;
    private List<MedalBean> medals;

    @Override
    public Object newP() {
        return createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_medal_layout;
    }

    /**
     * Factory that stores key in the arguments bundle under UNIQUE_KEY_ARG, so the value travels
     * with the fragment's arguments.
     */
    public static NoteMedalFragment newInstance(String key) {
        NoteMedalFragment fragment = new NoteMedalFragment();
        Bundle args = new Bundle();
        args.putString(UNIQUE_KEY_ARG, key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        GridLayoutManager layoutManager =
                new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        // Item animations are turned off, so each full refresh from setMedals redraws the cells
        // without change animations.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);

        medals = new ArrayList<>();
        medalSection = new MedalSection(getActivity());
        adapter = new SectionedRecyclerViewAdapter();
        // Starting with an empty list and append false gives the grid a valid, empty section
        // before any data arrives.
        medalSection.setMedals(medals, false);
        adapter.addSection(medalSection);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Logged-in users fetch from the server, everyone else gets the local list
        if (AccountManager2.isLogin() && NetworkUtil2.isNetworkAvailable()) {
            ((NoteMedalPresenter) getP()).fetchMedals(1);
        } else {
            ((NoteMedalPresenter) getP()).loadLocalMedals(getActivity());
        }
    }

    /**
     * append is passed unchanged to MedalSection.setMedals, and notifyDataSetChanged then rebinds
     * every cell rather than only the changed ones.
     */
    public void setMedals(List<MedalBean> medals, boolean append) {
        medalSection.setMedals(medals, append);
        adapter.notifyDataSetChanged();
    }

    public NoteMedalPresenter createPresenter() {
        return new NoteMedalPresenter();
    }

    @OnClick(R.id.achievement_medal)
    public void onToAchievementMedalRules() {
        NoteMedalRulesActivity.start(getActivity());
    }
}
