/*
 * Tests SearchActivity's history, driven both through the activity's save, load and clear methods
 * and through taps; SearchHistory rows live in the LitePal store through DataSupport. With no
 * active network a search only shows the network_exception toast, yet the history still changes.
 * The second test opens the screen from the headline tab's word roll with the intent the tab
 * started, and pins a phone-sized configuration so the marks get real sizes. tearDown empties the
 * store and clears the environment.
 */
package com.android.newsflow.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.newsflow.data.SearchHistory;
import com.android.newsflowcore.R;
import com.android.utility.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The news search screen as the headline tab opens it: its history keeps the five newest
 * distinct words (hot words are never stored), a tapped word moves to the top even when the
 * search itself can't go out, and rows are deleted one by one or all at once. On a phone its
 * back, clear, search and delete marks take a finger.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchActivityTest {

    @After
    public void tearDown() {
        // the history store outlives a test's files: each test starts with none
        DataSupport.deleteAll(SearchHistory.class, (String) null);
        NewsFlow.clearEnvironment();
    }

    @Test
    public void searchHistoryKeepsTheNewestWords() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so searches stop at the network-exception toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The location client signs its requests with the package's certificate.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature("3082")};
        NewsFlow.initEnvironment(app);

        Intent intent = new Intent(app, SearchActivity.class);
        // The one hot word passed in here is later saved and must not appear in the history.
        intent.putExtra("hotWordList", new ArrayList<>(Arrays.asList("热词")));
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        View recent = activity.findViewById(R.id.recent_layout);
        ListView list = (ListView) activity.findViewById(R.id.search_history_list_view);
        // With an empty history the recent section is hidden.
        assertEquals(View.GONE, recent.getVisibility());

        // Six distinct words, the second saved again, then the hot word: the hot word is dropped,
        // the repeat moves the second word to the top, then come the sixth down to the third, and
        // the first falls out of the five.
        for (String word : new String[]{"天气", "股票", "足球", "电影", "音乐", "旅游", "股票", "热词"}) {
            activity.saveSearchHistory(word);
            // Keeps successive saves a few milliseconds apart, so no two share a clock reading.
            Thread.sleep(3);
        }
        activity.loadSearchHistory();
        assertEquals(View.VISIBLE, recent.getVisibility());
        assertEquals(Arrays.asList("股票", "旅游", "音乐", "电影", "足球"), words(list.getAdapter()));

        // Tapping a stored word searches it again and moves it to the top, though the network is down.
        list.performItemClick(null, 4, 4);
        assertEquals(app.getString(R.string.network_exception), ShadowToast.getTextOfLatestToast());
        activity.loadSearchHistory();
        assertEquals(Arrays.asList("足球", "股票", "旅游", "音乐", "电影"), words(list.getAdapter()));

        // The delete mark of the second row removes that word only.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.del).performClick();
        assertEquals(Arrays.asList("足球", "旅游", "音乐", "电影"), words(list.getAdapter()));
        activity.loadSearchHistory();
        assertEquals(Arrays.asList("足球", "旅游", "音乐", "电影"), words(list.getAdapter()));

        // Clearing hides the recent section, and a reload finds nothing stored.
        activity.clearSearchHistory();
        assertEquals(View.GONE, recent.getVisibility());
        activity.loadSearchHistory();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void searchScreenTakesItsTaps() {
        // One stored word before the tap, so the screen opens with a history row whose delete mark
        // can be measured.
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        NewsFlowTest.startNewsFlow(tab);
        new SearchHistory("天气").save();
        tab.findViewById(R.id.word_roll_layout).performClick();
        // The screen is built from the intent the tab started, as the tab opens it.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.search_history_list_view);
        ((EditText) activity.findViewById(R.id.word)).setText("股票");
        // Idling lets the views settle after the text change before their sizes are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (View v : new View[]{activity.findViewById(R.id.back), activity.findViewById(R.id.clear),
                activity.findViewById(R.id.search_btn), activity.findViewById(R.id.del_all), list.getChildAt(0).findViewById(R.id.del)}) {
            assertTrue(v.getWidth() > 0 && v.getHeight() > 0);
        }

        // the typed word is searched and kept; clear brings the history back with it
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The network is removed first, so the search only shows the toast but keeps the typed
        // word, which then leads the history ahead of the earlier one.
        activity.findViewById(R.id.search_btn).performClick();
        assertEquals(activity.getString(R.string.network_exception), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.clear).performClick();
        assertEquals(Arrays.asList("股票", "天气"), words(list.getAdapter()));

        activity.findViewById(R.id.del_all).performClick();
        // Confirming the dialog deletes every row: the section hides and the store counts none.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.recent_layout).getVisibility());
        assertEquals(0, DataSupport.count(SearchHistory.class));
        // Back finishes the screen.
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Reads each SearchHistory item's word in adapter order, so the assertions compare the order
     * as shown.
     */
    private static List<String> words(ListAdapter adapter) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            words.add(((SearchHistory) adapter.getItem(i)).getWord());
        }
        return words;
    }
}
