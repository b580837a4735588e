/*
 * Opens DetailPageActivity through start(), which gives the package a signature and initializes
 * the NewsFlow environment before building the activity from an intent with a fixed "uri" and, for
 * topic pages, a TopicDetailModel under "topicpk". Tests then read views by id: the web view's
 * last loaded URL and its layout, the topic panel's texts and bet controls, and, once a bet is
 * confirmed, the voted panel. The bet test sends the app's traffic through LocalServerProxy to a
 * MockWebServer whose dispatcher accepts only the bet POST, and restores the earlier default
 * ProxySelector in finally. tearDown clears the environment that every start set up.
 */
package com.android.newsflow.detailpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvonix.calendar.LocalServerProxy;
import com.android.newsflow.home.NewsFlow;
import com.android.newsflow.home.webview.LeWebView;
import com.android.newsflowcore.R;
import com.alvonix.topicpk.model.TopicDetailData;
import com.alvonix.topicpk.model.TopicDetailModel;

import java.net.ProxySelector;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The article page a news item opens: it shows the article's address in its web view, which fills
 * the page below the bar; a topic's page also shows the topic's panel, and after a confirmed bet
 * the voted panel with the topic's pool.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DetailPageActivityTest {

    @After
    public void tearDown() {
        // Every start calls initEnvironment, so each test clears it to leave none behind for the
        // next.
        NewsFlow.clearEnvironment();
    }

    @Test
    public void articlePageLoadsTheNewsAddress() {
        DetailPageActivity activity = start(new Intent());

        // The web view is found by type, walking the whole decor view.
        LeWebView web = find(activity.getWindow().getDecorView());
        assertNotNull(web);
        assertEquals("https://news.example.com/a/1.html", shadowOf(web).getLastLoadedUrl());

        View container = activity.findViewById(R.id.webview_container);
        View page = (View) container.getParent();
        View bar = (View) activity.findViewById(R.id.back).getParent();
        // The container starts right under the progress bar stacked below the bar: with a bar
        // bottom of 168 and a progress bar 6 high, its top must be 174.
        assertEquals(bar.getBottom() + activity.findViewById(R.id.progress_bar).getHeight(), container.getTop());
        // Its bottom meets the page's inner bottom edge, so nothing sits under it.
        assertEquals(page.getHeight() - page.getPaddingBottom(), container.getBottom());
        // The container takes more than half of the page, which rules out a web view squeezed to a
        // strip.
        assertTrue(container.getHeight() > page.getHeight() / 2);
    }

    @Test
    public void openTopicShowsItsSidesAndPickingOneOpensTheBet() {
        TopicDetailModel<TopicDetailData> model = new TopicDetailModel<>();
        model.data = new TopicDetailData();
        model.data.topic_name = "早餐该不该吃";
        model.data.blue_viewpoint = "该吃";
        model.data.red_viewpoint = "不用吃";
        model.data.status = 1;
        model.data.total_amount = 52000;
        model.last_coin = 5000;
        DetailPageActivity activity = start(new Intent().putExtra("topicpk", model));

        assertEquals("早餐该不该吃", text(activity, R.id.topic_pk_detail_time_vote_not_title_view));
        assertEquals("该吃", text(activity, R.id.topic_pk_detail_time_vote_not_left_vote_content));
        assertEquals("不用吃", text(activity, R.id.topic_pk_detail_time_vote_not_right_vote_content));
        // total_amount 52000 is shown as plain digits.
        assertEquals("52000", text(activity, R.id.topic_pk_detail_time_vote_not_gold_number));

        // Tapping the left side opens the bet layout, whose title ends with the left viewpoint in
        // quotes.
        activity.findViewById(R.id.topic_pk_detail_time_vote_not_left_vote_click_view).performClick();
        assertTrue(activity.findViewById(R.id.topic_pk_detail_time_vote_not_bet_layout).isShown());
        assertTrue(text(activity, R.id.topic_pk_detail_time_vote_not_bet_title).endsWith("\"该吃\""));
        // With last_coin at 5000, the test expects the stake to read 2000 after one tap on the
        // double control.
        activity.findViewById(R.id.topic_pk_detail_time_vote_not_bet_double).performClick();
        assertEquals("2000", text(activity, R.id.topic_pk_detail_time_vote_not_bet_gold_number));
    }

    @Test
    public void aConfirmedBetShowsTheTopicsPoolOnTheVotedPanel() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getRequestLine().startsWith("POST http://topicpk.newsflow.example/topic/bet ")) {
                    return new MockResponse().setBody("{\"errno\":10000}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // routeTo hands back the previous selector, which finally restores even when an assertion
        // fails.
        ProxySelector before = LocalServerProxy.routeTo(server);
        try {
            TopicDetailModel<TopicDetailData> model = new TopicDetailModel<>();
            model.data = new TopicDetailData();
            model.data.topic_id = "7";
            model.data.topic_name = "早餐该不该吃";
            model.data.status = 1;
            model.data.total_amount = 52000;
            model.data.bonus = 800;
            model.last_coin = 5000;
            DetailPageActivity activity = start(new Intent().putExtra("topicpk", model));

            activity.findViewById(R.id.topic_pk_detail_time_vote_not_left_vote_click_view).performClick();
            activity.findViewById(R.id.topic_pk_detail_time_vote_not_bet_sure).performClick();
            // The bet reply arrives off the main thread: up to 100 rounds of 50 ms, about five
            // seconds, each idling the main looper so posted UI work runs, until the voted panel's
            // pool view exists.
            for (int i = 0; i < 100 && activity.findViewById(R.id.topic_pk_detail_time_not_vote_already_gold_number) == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The voted panel shows the topic's pool, total_amount 52000.
            assertEquals("52000", text(activity, R.id.topic_pk_detail_time_not_vote_already_gold_number));
        } finally {
            ProxySelector.setDefault(before);
            server.shutdown();
        }
    }

    /** Opens the page as the news list and the topic cards do: the address, and the topic if any. */
    private static DetailPageActivity start(Intent extras) {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature("3082")};
        NewsFlow.initEnvironment(app);

        Intent intent = new Intent(app, DetailPageActivity.class).putExtras(extras);
        intent.putExtra("uri", "https://news.example.com/a/1.html");
        DetailPageActivity activity = Robolectric.buildActivity(DetailPageActivity.class, intent).setup().get();
        // Idling runs the work that setup posted to the main looper before the test reads any
        // view.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(DetailPageActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search from view that returns the first LeWebView, or null when there is none.
     */
    private static LeWebView find(View view) {
        if (view instanceof LeWebView) {
            return (LeWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LeWebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
