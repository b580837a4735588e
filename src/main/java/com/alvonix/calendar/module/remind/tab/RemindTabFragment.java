/*
 * Lists the events of one type in a vertical RecyclerView with dividers and an empty-state view.
 * The type comes from the arguments set by newInstance, and in bindUI it decides which of the two
 * adapters is created. showEvents then feeds whichever adapter exists. Each onResume asks
 * RemindTabPresenter to load that type again, so the list refreshes after the user returns from an
 * add or detail screen.
 */
package com.alvonix.calendar.module.remind.tab;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.module.base.VLazyFragment;
import com.alvonix.calendar.module.remind.todo.RemindTodoItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The coming events of one type: to-dos (1) in the to-do list, birthdays (2), anniversaries (3) and
 * countdowns (4) in the birthday/anniversary/countdown tabs. The list reloads on each resume.
 */
public class RemindTabFragment extends VLazyFragment<RemindTabPresenter> {

    private static final String ARG_TYPE = "event_type";

    private RecyclerView mRecyclerView;
    private View mNoData;
    private RemindTodoItemAdapter todoAdapter;
    private RemindBACItemAdapter bacAdapter;
    private int type;

    /**
     * Passing the type through the arguments keeps it when the system recreates the fragment.
     */
    public static RemindTabFragment newInstance(int type) {
        RemindTabFragment fragment = new RemindTabFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_remind_tab;
    }

    @Override
    public RemindTabPresenter newP() {
        return new RemindTabPresenter();
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // Missing arguments fall back to type 1, the to-do list.
        type = getArguments().getInt(ARG_TYPE, 1);
        mRecyclerView = rootView.findViewById(R.id.remind_tab_recycler);
        mNoData = rootView.findViewById(R.id.ring_no_data);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(getActivity().getDrawable(R.drawable.divider_grid));
        mRecyclerView.addItemDecoration(divider);
        // Exactly one adapter is created, and showEvents tells the two apart by which field is
        // non-null.
        if (type == 1) {
            todoAdapter = new RemindTodoItemAdapter(getActivity(), new ArrayList<Event>());
            mRecyclerView.setAdapter(todoAdapter);
        } else {
            bacAdapter = new RemindBACItemAdapter(getActivity(), new ArrayList<Event>());
            mRecyclerView.setAdapter(bacAdapter);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    public void reload() {
        getP().loadEvents(type);
    }

    /**
     * null means there is nothing to show.
     */
    public void showEvents(List<Event> events) {
        // A null list becomes an empty one, so the adapters never hold null and the empty view is
        // shown.
        List<Event> list = events != null ? events : new ArrayList<Event>();
        if (todoAdapter != null) {
            todoAdapter.setDatas(list);
            todoAdapter.notifyDataSetChanged();
        } else {
            bacAdapter.setDatas(list);
            bacAdapter.notifyDataSetChanged();
        }
        mNoData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before super.onDestroy, while the fragment is still intact.
        getP().detach();
        super.onDestroy();
    }
}
