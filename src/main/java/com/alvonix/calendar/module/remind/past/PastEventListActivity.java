/*
 * Shows a list of past events of one kind in a vertical RecyclerView, with a text shown when the
 * list is empty. The kind comes from an integer "type" extra (0, 1, 3 or 4). getToolbarTitle reads
 * that extra into the type field, and initData, onResume and refreshEvents all branch on it, so
 * the title must be built before the adapter is chosen; otherwise everything falls back to type 0.
 * Each onResume asks PastEventPresenter to reload, and the presenter answers through showEvents,
 * which fills whichever adapter exists and toggles the empty view. onDestroy detaches the
 * presenter so late results are dropped.
 */
package com.alvonix.calendar.module.remind.past;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.remind.tab.RemindBACItemAdapter;
import com.alvonix.calendar.module.remind.schedule.RemindScheduleItemAdapter;
import com.alvonix.calendar.module.remind.todo.RemindTodoItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class PastEventListActivity extends ToolbarActivity<PastEventPresenter> {
    @BindView(R.id.remind_past_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data) TextView noDataView;

    private RemindScheduleItemAdapter scheduleAdapter;
    private RemindTodoItemAdapter todoAdapter;
    private RemindBACItemAdapter bacAdapter;

    /**
     * Only assigned in getToolbarTitle, so it stays 0 until that method has run.
     */
    private int type;

    @Override
    public PastEventPresenter newP() {
        return newPresenter();
    }

    @Override
    protected String getToolbarTitle() {
        Intent intent = getIntent();
        String title = getString(R.string.past);
        if (intent != null && intent.getExtras() != null) {
            // Bundle.getInt yields 0 when the key is absent, so an intent without "type" shows
            // schedules.
            type = intent.getExtras().getInt("type");
            switch (type) {
                case 0:
                    title += getString(R.string.schedule);
                    break;
                case 1:
                    title = getString(R.string.todo_complete) + getString(R.string.todo);
                    break;
                case 3:
                    title += getString(R.string.anniversary);
                    break;
                case 4:
                    title += getString(R.string.countdown);
                    break;
            }
        }
        return title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.remind_event_past_activity;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Exactly one adapter is created to match type, and types 3 and 4 share one. For a type
        // outside these cases no adapter is set, and refreshEvents then only updates the empty
        // view.
        switch (type) {
            case 0:
                scheduleAdapter = new RemindScheduleItemAdapter(this, new ArrayList<Event>());
                mRecyclerView.setAdapter(scheduleAdapter);
                break;
            case 1:
                todoAdapter = new RemindTodoItemAdapter(this, new ArrayList<Event>());
                mRecyclerView.setAdapter(todoAdapter);
                break;
            case 3:
            case 4:
                bacAdapter = new RemindBACItemAdapter(this, new ArrayList<Event>());
                mRecyclerView.setAdapter(bacAdapter);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the foreground, so changes made elsewhere
        // appear. Type 1 goes through loadAllEvents rather than loadEvents(1).
        if (type == 1) {
            getP().loadAllEvents();
        } else {
            getP().loadEvents(type);
        }
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(this,
            DividerItemDecoration.VERTICAL);
        // If the divider drawable cannot be resolved, the decoration keeps its default divider.
        Drawable drawable = this.getDrawable(R.drawable.divider_grid);
        if (drawable != null) {
            divider.setDrawable(drawable);
        }
        mRecyclerView.addItemDecoration(divider);
    }

    public void showEvents(List<Event> events) {
        // Null and empty input both become a fresh empty list, so refreshEvents and the adapters
        // never receive null.
        if (events != null && events.size() > 0) {
            refreshEvents(events);
        } else {
            refreshEvents(new ArrayList<>());
        }
    }

    protected void refreshEvents(List<Event> events) {
        switch (type) {
            case 0:
                // The adapter for this type exists only if initData created it, hence the null
                // check.
                if (scheduleAdapter != null) {
                    scheduleAdapter.setEvents(events);
                    scheduleAdapter.notifyDataSetChanged();
                }
                break;
            case 1:
                if (todoAdapter != null) {
                    todoAdapter.setDatas(events);
                    todoAdapter.notifyDataSetChanged();
                }
                break;
            case 3:
            case 4:
                if (bacAdapter != null) {
                    bacAdapter.setDatas(events);
                    bacAdapter.notifyDataSetChanged();
                }
                break;
        }

        // The empty view is visible exactly when there are no events; the RecyclerView itself
        // stays in place.
        if (events != null && events.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    public PastEventPresenter newPresenter() {
        return new PastEventPresenter();
    }

    /**
     * The int passed here becomes the "type" extra that getToolbarTitle reads; for example,
     * start(activity, 4) opens the countdown list.
     */
    public static void start(Activity activity, int type) {
        ActivityLauncher.create().from(activity).to(
            PastEventListActivity.class).putInt("type", type).launch();
    }

    @Override protected void onDestroy() {
        // Marks the presenter detached before teardown, so a load finishing after this does not
        // call showEvents on the destroyed activity.
        getP().detach();
        super.onDestroy();
    }
}
