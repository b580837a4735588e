package com.alvonix.calendar.module.calendar.taobao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alvonix.calendar.R;
import com.alvonix.calendar.LocalServerProxy;
import com.alvonix.calendar.ShadowSignedPackageManager;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.net.ProxySelector;
import java.time.Duration;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The goods list the home card opens: of the server's lists it takes the calendar's goods list
 * and shows its goods two to a row, under the card's title; scrolled down, its back-to-top button
 * shows with a size and takes the list back to the top; scrolled to the end, the next page's rows
 * are added below the first page's, above the footer row; a list with no goods lays out empty,
 * with no footer row. The server is a local one reached through a proxy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class TaobaoListActivityTest {
    private MockWebServer server;
    private ProxySelector systemProxies;
    private String askedList;
    private int goods = 3;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestLine();
                if (path.contains("/taobao/GetFavorites")) {
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"list\":["
                            + "{\"favorites_id\":10,\"favorites_title\":\"其他商品\"},"
                            + "{\"favorites_id\":11,\"favorites_title\":\"明星日历商品流-冬季\"}]}}");
                }
                if (path.contains("/taobao/GetFavorItem")) {
                    askedList = HttpUrl.parse(path.split(" ")[1]).queryParameter("favorites_id");
                    if (goods == 0) {
                        return new MockResponse().setBody("{\"errno\":0,\"data\":{\"size\":0,\"list\":[]}}");
                    }
                    if (goods > 3) {
                        StringBuilder list = new StringBuilder();
                        for (int i = 0; i < goods; i++) {
                            list.append(i > 0 ? "," : "").append("{\"title\":\"围巾").append(i)
                                    .append("\",\"reserve_price\":\"99\",\"zk_final_price_wap\":\"69\"}");
                        }
                        return new MockResponse().setBody("{\"errno\":0,\"data\":{\"size\":" + goods + ",\"list\":[" + list + "]}}");
                    }
                    return new MockResponse().setBody("{\"errno\":0,\"data\":{\"size\":3,\"list\":["
                            + "{\"title\":\"保温杯\",\"reserve_price\":\"59\",\"zk_final_price_wap\":\"39\"},"
                            + "{\"title\":\"围巾\",\"reserve_price\":\"99\",\"zk_final_price_wap\":\"69\"},"
                            + "{\"title\":\"手套\",\"reserve_price\":\"49\",\"zk_final_price_wap\":\"29\"}]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        systemProxies = LocalServerProxy.routeTo(server);
    }

    @After
    public void tearDown() throws Exception {
        ProxySelector.setDefault(systemProxies);
        server.shutdown();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void showsTheGoodsOfTheCalendarsList() {
        TaobaoListActivity activity = Robolectric.buildActivity(TaobaoListActivity.class,
                new Intent().putExtra(TaobaoListActivity.TITLE, "冬日好物").putExtra(TaobaoListActivity.FROM, false))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("冬日好物", activity.getToolbarTitle());
        assertEquals("11", askedList);
        RecyclerView list = activity.findViewById(R.id.taobao_list_recyclerview);
        // two goods to a row: a full row, a row with the third, and the footer row
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theBackToTopButtonTakesTheListToTheTop() {
        goods = 20;
        TaobaoListActivity activity = Robolectric.buildActivity(TaobaoListActivity.class,
                new Intent().putExtra(TaobaoListActivity.TITLE, "冬日好物")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.taobao_list_recyclerview);
        list.scrollBy(0, 3000);
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        assertTrue(rows.findFirstVisibleItemPosition() >= 2);

        View toTop = activity.findViewById(R.id.taobao_to_top_img);
        assertTrue(toTop.isShown() && toTop.getWidth() > 0 && toTop.getHeight() > 0);
        toTop.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows.findFirstVisibleItemPosition());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void scrolledToTheEndTheNextPagesRowsAreAddedBelowTheFirst() {
        goods = 20;
        TaobaoListActivity activity = Robolectric.buildActivity(TaobaoListActivity.class,
                new Intent().putExtra(TaobaoListActivity.TITLE, "冬日好物")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.taobao_list_recyclerview);
        final int[] inserted = new int[2];
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        list.smoothScrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // the second page's ten rows go in between the first page's ten and the footer row
        assertEquals(21, list.getAdapter().getItemCount());
        assertArrayEquals(new int[] {10, 10}, inserted);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aListWithNoGoodsLaysOutEmpty() {
        goods = 0;
        TaobaoListActivity activity = Robolectric.buildActivity(TaobaoListActivity.class,
                new Intent().putExtra(TaobaoListActivity.TITLE, "冬日好物")).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.taobao_list_recyclerview);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, list.getChildCount());
    }
}
