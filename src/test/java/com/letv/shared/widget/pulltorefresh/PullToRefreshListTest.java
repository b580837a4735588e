/*
 * Puts PullToRefreshAdapterViewLayout instances in an 800-pixel-high frame in an activity and runs
 * the main looper so they are laid out before testing. The first test starts a refresh from code
 * and checks that the OnRefreshListener2 hears the pull-start call. It then completes the refresh
 * and waits for the layout to return to RESET. The second test switches the mode after layout and
 * checks that the header added for pulling from the start is kept out of sight by a negative top
 * padding.
 */
package com.letv.shared.widget.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A refresh of the list: the listener is told, and completing it puts the header away. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshListTest {

    @Test
    public void refreshTellsTheListenerAndCompletingItResetsTheLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshAdapterViewLayout layout = new PullToRefreshAdapterViewLayout(activity,
                PullToRefreshBase.Mode.BOTH);
        // Thirty rows; the ready-for-end check below needs them to run past the 800-pixel height.
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 30; i++) {
            rows.add("铃声 " + i);
        }
        layout.getRefreshableView().setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, rows));
        FrameLayout root = new FrameLayout(activity);
        root.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();

        final List<String> calls = new ArrayList<String>();
        layout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullStartToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("start");
            }

            @Override
            public void onPullEndToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("end");
            }
        });
        // The list shows its first row at the top, so it can be pulled from the start but not from
        // the end.
        assertTrue(layout.isReadyForPullStart());
        assertFalse(layout.isReadyForPullEnd());

        // setRefreshing calls the start callback at once, before it returns.
        layout.setRefreshing();
        assertTrue(layout.isRefreshing());
        assertEquals("[start]", calls.toString());

        layout.onRefreshComplete();
        // Runs the main looper five seconds ahead so the posted steps that put the header away
        // finish before the state is checked.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(layout.isRefreshing());
        assertEquals(PullToRefreshBase.State.RESET, layout.getState());
    }

    @Test
    public void headerAddedAfterLayoutStaysHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts in PULL_FROM_END, so the header for pulling from the start is added only by the
        // switch to BOTH after layout.
        PullToRefreshAdapterViewLayout layout = new PullToRefreshAdapterViewLayout(activity,
                PullToRefreshBase.Mode.PULL_FROM_END);
        FrameLayout root = new FrameLayout(activity);
        root.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();

        layout.setMode(PullToRefreshBase.Mode.BOTH);
        ShadowLooper.idleMainLooper();
        assertTrue(layout.getHeaderSize() > 0);
        // A top padding of minus the header's height keeps the header just above the visible area.
        assertEquals(-layout.getHeaderSize(), layout.getPaddingTop());
    }
}
