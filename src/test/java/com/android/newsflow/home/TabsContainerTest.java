/*
 * Checks two things. First, the channel tabs call their change listener only when the selection
 * actually moves to another tab that exists. Second, a news item's key pattern splits on
 * NewsItem.KEY_SEPARATOR back into the channel and category it was built from.
 */
package com.android.newsflow.home;

import static org.junit.Assert.assertEquals;

import com.android.newsflow.home.MultiChannel.tabscontainer.TabsContainer;
import com.android.newsflow.home.news.NewsItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The channel tabs tell the news pager of a new selection only, and the category items key
 * their rows the way the category loader splits them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TabsContainerTest {

    @Test
    public void selectionChangesAreToldOnce() {
        TabsContainer tabs = new TabsContainer(RuntimeEnvironment.getApplication());
        // Tab 0 is selected here, before any listener is set, so this starting selection is never
        // recorded in changes.
        tabs.setTabs(Arrays.asList("推荐", "热点", "社会"), 0);
        final List<Integer> changes = new ArrayList<>();
        tabs.setOnChangeListener(new TabsContainer.OnChangeListener() {
            @Override
            public void onChange(int position) {
                changes.add(position);
            }
        });

        // The trace behind the expected [2, 0]: tab 2 is new, so 2 is recorded. Selecting 2 again
        // changes nothing. Index 3 is past the three tabs, so nothing is recorded. Going back to 0
        // is a real change, so 0 is recorded.
        tabs.selectTab(2);
        tabs.selectTab(2);
        tabs.selectTab(3);
        tabs.selectTab(0);

        assertEquals(Arrays.asList(2, 0), changes);
    }

    @Test
    public void keyPatternSplitsBackIntoChannelAndCategory() {
        NewsItem item = new NewsItem();
        item.setChannel("toutiao");
        item.setCategory("news_hot");

        // String.split reads KEY_SEPARATOR as a regular expression, so this round trip also shows
        // that the separator splits as a pattern and that neither value contains it.
        String[] parts = item.getKeyPattern().split(NewsItem.KEY_SEPARATOR);
        assertEquals("toutiao", parts[0]);
        assertEquals("news_hot", parts[1]);
    }
}
