/*
 * Runs SearchActivity against a MockWebServer reached through LocalServerProxy. RxJava's io
 * scheduler is swapped for trampoline, so network and database work finish on the calling thread
 * before the main looper is idled. The setup installs the dispatcher and proxy before each test,
 * and the teardown restores the saved ProxySelector and resets both Rx plugin sets, so later tests
 * in the same process see neither. History is checked both in the LitePal table and in the grid
 * adapter's item count. Suggestions are checked by binding the first result row by hand.
 */
package com.alvonix.calendar.module.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alvonix.calendar.LocalServerProxy;
import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.widget.LeSearchView;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.net.ProxySelector;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The search screen's history: a keyword searched from the keyboard is stored once, shows under
 * the history header, and the clear button's action empties it; a typed keyword shows the
 * suggestions its server gives (through a local server).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class SearchActivityTest {

    private MockWebServer server;
    /**
     * Holds the default ProxySelector that routeTo returns, so the teardown can put it back.
     */
    private ProxySelector systemProxies;

    /** The search server, reached through a local proxy from the first request on. */
    @Before
    public void startServer() throws Exception {
        // Trampoline runs io work immediately on the subscribing thread, so once the main looper
        // is idled the results are already in the adapters.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the vague-search request for this encoded keyword gets a body. The match is
                // made on the raw request line, so the keyword must arrive percent-encoded exactly
                // this way.
                if (request.getRequestLine().contains("/isearch/vague?keyword=%E4%B8%AD%E7%A7%8B")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":[{\"text\":\"中秋节\"},{\"text\":\"中秋晚会\"}]}");
                }
                // Any other request gets 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        systemProxies = LocalServerProxy.routeTo(server);
    }

    @After
    public void stopServer() throws Exception {
        ProxySelector.setDefault(systemProxies);
        server.shutdown();
        // Removes the trampoline io handler, so other test classes get real schedulers again.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void searchedKeywordsAreKeptOnceAndCleared() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.content_frame);
        // Records the grid's count before any search, so the checks below measure only what the
        // search added and the clear removed, whatever fixed rows the screen has.
        int before = grid.getAdapter().getItemCount();

        LeSearchView searchView = activity.findViewById(R.id.search_view);
        searchView.setText("春节");
        activity.onEditorAction(null, EditorInfo.IME_ACTION_SEARCH, null);
        // The same search runs twice, and the table must still hold one record: a repeated keyword
        // is stored once.
        activity.onEditorAction(null, EditorInfo.IME_ACTION_SEARCH, null);
        shadowOf(Looper.getMainLooper()).idle();

        List<HistoryRecord> records = LitePal.findAll(HistoryRecord.class);
        assertEquals(1, records.size());
        assertEquals("春节", records.get(0).key);
        // The history header and the one keyword.
        assertEquals(before + 2, grid.getAdapter().getItemCount());

        // clearHistory is called directly rather than through its button, so this one call must
        // both delete the rows and bring the grid back to its starting count.
        activity.clearHistory();
        assertEquals(0, LitePal.count(HistoryRecord.class));
        assertEquals(before, grid.getAdapter().getItemCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theServersSuggestionsShowUnderTheTypedKeyword() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((LeSearchView) activity.findViewById(R.id.search_view)).setText("中秋");
        // Typing alone starts the suggestion request; idling the looper delivers its result to the
        // results list.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView results = activity.findViewById(R.id.result_frame).findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = results.getAdapter();
        assertEquals(2, adapter.getItemCount());
        // The results list was never laid out, so the first row is created and bound through the
        // adapter directly in order to read its text.
        RecyclerView.ViewHolder first = adapter.createViewHolder(results, adapter.getItemViewType(0));
        adapter.bindViewHolder(first, 0);
        assertEquals("中秋节", ((TextView) first.itemView.findViewById(R.id.fuzzy_text)).getText().toString());
    }
}
