/*
 * Shows upcoming events in a vertical list with dividers, with toolbar entries for search and for
 * adding a schedule, and a row that opens past events. Each onResume asks RemindSchedulePresenter
 * to load events. The presenter answers through showEvents, which either passes the list to
 * RemindScheduleItemAdapter or shows the no-data text over an empty list. onDestroy detaches the
 * presenter so that results arriving later are dropped. The toolbar's navigation icon simply
 * finishes the activity.
 */
package com.alvonix.calendar.module.remind.schedule;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.remind.past.PastEventListActivity;
import com.alvonix.calendar.module.search.SearchActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RemindScheduleActivity extends VActivity<RemindSchedulePresenter> {


    private static final String TAG = RemindScheduleActivity.class.getSimpleName();
    @BindView(R.id.remind_schedule_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.no_data)
    TextView noDataView;
    @BindView(R.id.remind_schedule_past_layout)
    RelativeLayout pastLayout;

    private RemindScheduleItemAdapter adapter;
    /**
     * Starts as the empty list the adapter is built with in initData; later data reaches the
     * adapter through setEvents, not through this field.
     */
    private List<Event> mDatas = new ArrayList<Event>();

    @Override
    public RemindSchedulePresenter newP() {
        return createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_remind_schedule;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // The toolbar becomes the action bar so the items inflated in onCreateOptionsMenu appear
        // on it.
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayoutManager llManager = new LinearLayoutManager(this);
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llManager);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable dividerDrawable = getDrawable(R.drawable.divider_grid);
        // divider_grid replaces the default divider only when the drawable resolves to non-null.
        if (null != dividerDrawable) divider.setDrawable(dividerDrawable);
        mRecyclerView.addItemDecoration(divider);
        pastLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPastEvents();
            }
        });
    }

    @Override
    public void initData(Bundle bundle) {
        // The adapter starts empty; real rows arrive only after the load started in onResume.
        adapter = new RemindScheduleItemAdapter(this, mDatas);
        mRecyclerView.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        mToolbar.setTitle(getString(R.string.schedule));
        // Loading on every resume refreshes the list after returning from the add, detail or
        // search screens.
        getP().loadEvents();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.remind_toolbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.remind_search:
                // The string is only a label passed through to SearchActivity.start.
                SearchActivity.start(this, "日程列表页");
                break;
            case R.id.remind_right_icon:
                // No addHour argument is passed, so the new schedule starts at the next full hour.
                AddScheduleActivity.launchAddSchedule(this, Calendar.getInstance());
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before super.onDestroy so that a pending load callback no
        // longer touches this activity's views.
        getP().detach();
        super.onDestroy();
    }


    public RemindSchedulePresenter createPresenter() {
        return new RemindSchedulePresenter();
    }

    /**
     * Does nothing until initData has created the adapter.
     */
    protected void updateAdapter(List<Event> mDatas) {
        if (adapter != null) {
            adapter.setEvents(mDatas);
            adapter.notifyDataSetChanged();
        }
    }


    public static void launchSchedule(Activity from) {
        ActivityLauncher.create().from(from)
            .to(RemindScheduleActivity.class)
            .launch();
    }

    /**
     * Null and empty inputs are treated alike: the adapter gets a fresh empty list and the no-data
     * text is shown, while mDatas keeps its previous value.
     */
    public void showEvents(List<Event> events) {
        if (events != null && events.size() > 0) {
            noDataView.setVisibility(View.GONE);
            mDatas = events;
            updateAdapter(events);
        } else {
            updateAdapter(new ArrayList<Event>());
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    private void openPastEvents() {
        PastEventListActivity.start(this, 0);
    }
}
