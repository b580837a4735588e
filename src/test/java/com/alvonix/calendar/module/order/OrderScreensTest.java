/*
 * Runs the order screens under Robolectric against a MockWebServer that receives the app's HTTP
 * traffic through a proxy. Most tests fill OrderManager's private orders field by reflection
 * before building a screen, because the screens find their order there. Share tests make the
 * server answer with share JSON. Views get a fixed 720 by 4000 layout and are then searched for a
 * TextView with the exact text; RecyclerView rows exist as children only after that layout. Each
 * test starts with a fresh fail-fast queue, and the @After restores the proxy and stops the
 * server.
 */
package com.alvonix.calendar.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alvonix.calendar.LocalServerProxy;
import com.alvonix.calendar.R;
import com.alvonix.calendar.ShadowSignedPackageManager;
import com.alvonix.calendar.ViewsOfType;
import com.alvonix.calendar.bean.Constellation;
import com.alvonix.calendar.bean.ConstellationFortune;
import com.alvonix.calendar.bean.NewShare;
import com.alvonix.calendar.bean.OrderInfo;
import com.alvonix.calendar.bean.ShareList;
import com.alvonix.calendar.bean.ShareListInfo;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.calendar.OrderManager;
import com.alvonix.calendar.module.share.ShareDetailActivity;
import com.alvonix.calendar.util.ConstellationUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.net.ProxySelector;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The order square lists the subscribed and the other orders (leaving out the retired ones), and
 * a tapped order opens its screen; each order screen, opened as the square opens it once the
 * order list is loaded, shows its order; the constellation one (opened with no extras) shows the
 * fortune of the sign the calendar page has in force, and a sign picked in its card's picker takes
 * the card's place; the new shares list shows its day's head, and a coming share's reminder is
 * set and then cancelled from its row through dialogs shown whole; the calendar page's new shares
 * card shows today's share and no buttons of other layouts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class OrderScreensTest {

    /** The share server: it answers what a test gives it, and 404 to any other request. */
    private final MockWebServer server = new MockWebServer();
    /**
     * The ProxySelector in force before the test, returned by routeTo and reinstated in
     * resetRxAndServer.
     */
    private ProxySelector systemProxies;

    @Before
    public void runRxInlineOnTheLocalServer() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        QueueDispatcher dispatcher = new QueueDispatcher();
        // Without fail-fast, a request with nothing queued would block on the empty queue instead
        // of getting an answer.
        dispatcher.setFailFast(true);
        server.setDispatcher(dispatcher);
        server.start();
        // Sends the app's connections to the local server and keeps the previous selector so it
        // can be restored afterwards.
        systemProxies = LocalServerProxy.routeTo(server);
    }

    @After
    public void resetRxAndServer() throws Exception {
        RxJavaPlugins.reset();
        ProxySelector.setDefault(systemProxies);
        server.shutdown();
    }

    /**
     * sub_id and des are derived from schema and title, so each fake order differs. In orders(),
     * follow is 1 only for 限行提醒.
     */
    private static OrderInfo order(String schema, String title, int follow) {
        OrderInfo info = new OrderInfo();
        info.schema = schema;
        info.sub_id = "sub" + schema;
        info.title = title;
        info.des = title + "的介绍";
        info.follow = follow;
        return info;
    }

    /**
     * The schema 13 entry is the one the square test expects to be left out; the other titles are
     * the ones the screen tests look for.
     */
    private static ArrayList<OrderInfo> orders() {
        ArrayList<OrderInfo> orders = new ArrayList<>();
        orders.add(order("1", "限行提醒", 1));
        orders.add(order("9", "彩票开奖", 0));
        orders.add(order("13", "已下线的订阅", 0));
        orders.add(order("11", "游戏活动", 0));
        orders.add(order("19", "喝水提醒", 0));
        orders.add(order("8", "新股申购", 0));
        orders.add(order("3", "每日一笑", 0));
        orders.add(order("4", "健康贴士", 0));
        orders.add(order("15", "每日一测", 0));
        orders.add(order("10", "步数提醒", 0));
        return orders;
    }

    private static void layout(View view) {
        // EXACTLY specs fix the size regardless of the window, and 4000 px is tall enough for
        // every list row to be laid out as a child.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 4000);
    }

    /**
     * Searches depth first for the first TextView whose text equals the given one exactly. It
     * returns null when nothing matches, which the tests use to prove a text is absent.
     */
    private static View rowWithText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = rowWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void squareListsOrdersAndOpensTheTappedOne() {
        OrderSquareActivity square = Robolectric.buildActivity(OrderSquareActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        square.setOrders(orders());
        RecyclerView list = square.findViewById(R.id.recycler_view);
        // Laying out the list creates its row views, so rowWithText can reach them.
        layout(list);
        assertNotNull(rowWithText(list, "限行提醒"));
        assertNull(rowWithText(list, "已下线的订阅"));

        View lottery = rowWithText(list, "彩票开奖");
        // Climbs from the matched title up to the list's direct child, the row whose click opens
        // the order.
        while (lottery.getParent() != list) {
            lottery = (View) lottery.getParent();
        }
        lottery.performClick();
        Intent next = shadowOf(square).getNextStartedActivity();
        assertEquals(LotterySubscribeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void orderScreensShowTheirOrder() throws Exception {
        Field field = OrderManager.class.getDeclaredField("orders");
        field.setAccessible(true);
        field.set(OrderManager.getInstance(), orders());

        // screens[i] pairs with titles[i]; the 新股申购 title belongs to ShareSubscribeActivity.
        Class<?>[] screens = {TrafficSubscribeActivity.class, LotterySubscribeActivity.class,
                GameSubscribeActivity.class, DrinkSubscribeActivity.class, LaughSubscribeActivity.class,
                HealthSubscribeActivity.class, DailyTestSubscribeActivity.class, StepSubscribeActivity.class,
                ShareSubscribeActivity.class};
        String[] titles = {"限行提醒", "彩票开奖", "游戏活动", "喝水提醒", "每日一笑", "健康贴士", "每日一测",
                "步数提醒", "新股申购"};
        for (int i = 0; i < screens.length; i++) {
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) screens[i]).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View content = screen.findViewById(android.R.id.content);
            layout(content);
            // The title doubles as the assert message, naming the screen that failed.
            assertNotNull(titles[i], rowWithText(content, titles[i]));
        }

        // Built with no intent extras, the share detail page still shows 新股申购 as its toolbar title
        // once the order list is set.
        ShareDetailActivity share = Robolectric.buildActivity(ShareDetailActivity.class).setup().get();
        Toolbar toolbar = share.findViewById(R.id.toolbar);
        assertEquals("新股申购", toolbar.getTitle().toString());
        assertTrue(share.findViewById(R.id.mViewPager) != null);
    }

    @Test
    public void theShareListShowsTodaysHead() throws Exception {
        Field field = OrderManager.class.getDeclaredField("orders");
        field.setAccessible(true);
        field.set(OrderManager.getInstance(), orders());
        // The list is passed in through showShareList instead of the server, with empty future and
        // past lists, so only today's head and row can show.
        ShareDetailActivity share = Robolectric.buildActivity(ShareDetailActivity.class).setup().get();
        ShareListInfo info = new ShareListInfo();
        info.todayShares = new ShareList();
        info.todayShares.title = "今日申购";
        NewShare today = new NewShare();
        today.name = "华东新材";
        today.code = "301001";
        today.sc = "深";
        // This date uses dashes, unlike the yyyyMMdd dates the share helper sends through the
        // server.
        today.purchasedate = "2000-01-01";
        info.todayShares.list.add(today);
        info.futureShares = new LinkedHashMap<>();
        info.pastShares = new ShareList();
        share.showShareList(info);
        shadowOf(Looper.getMainLooper()).idle();
        View content = share.findViewById(android.R.id.content);
        layout(content);
        assertNotNull(rowWithText(content, "今日申购"));
        // the share's row holds its own texts and no buttons of other layouts
        assertNotNull(rowWithText(content, "华东新材"));
        assertNull(rowWithText(content, "确定"));
        // the tabs sit over the list
        assertTrue(share.findViewById(R.id.sliding_tab_layout).getBottom() <= share.findViewById(R.id.mViewPager).getTop());
    }

    private static String day(int days) {
        // Gives the date that many days from now as yyyyMMdd; for example, day(-6) is six days of
        // 86400000 ms back. The long literal keeps the product from overflowing int.
        return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    private static String share(String code, String name, int bought, String listed) {
        // Builds one share's JSON on the 沪 market, bought on day(bought) relative to today and
        // listed on listed, which is empty for a share not yet listed.
        return "{\"code\":\"" + code + "\",\"name\":\"" + name + "\",\"sc\":\"沪\",\"purchasedate\":\""
                + day(bought) + "\",\"listingdate\":\"" + listed + "\"}";
    }

    /** Opens the 新股申购 page as its order does, on a shown window, with the server answering these shares. */
    private ShareDetailActivity openShareDetail(String shares) throws Exception {
        Field field = OrderManager.class.getDeclaredField("orders");
        field.setAccessible(true);
        field.set(OrderManager.getInstance(), orders());
        // One response is queued for the page's share request; any further request gets the
        // fail-fast answer.
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"data\":[" + shares + "]}"));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // start builds the intent from a plain host activity, and the page is then built from that
        // intent, so it opens the same way its order opens it.
        ShareDetailActivity.start(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // visible() attaches a window so views get real sizes, which assertShown relies on.
        ShareDetailActivity share = Robolectric.buildActivity(ShareDetailActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return share;
    }

    @Test
    public void theToBeListedTabListsTheSharesBoughtByListingDate() throws Exception {
        ShareDetailActivity share = openShareDetail(share("603101", "青松科技", 0, "")
                + "," + share("603102", "星河材料", 5, "") + "," + share("603103", "远山食品", -6, day(2)));
        ((ViewGroup) share.mSlideTab.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layout(share.findViewById(android.R.id.content));
        // The tag is the one a FragmentPagerAdapter gives page 1 of the mViewPager pager; its row
        // count only counts laid-out children.
        ViewGroup listed = share.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":1")
                .getView().findViewById(R.id.recycler_view);
        // Only the two shares bought by today appear: 远山食品, listing in two days, comes before
        // 青松科技, which has no listing date. 星河材料, bought in five days, is left out.
        assertEquals(2, listed.getChildCount());
        assertNotNull(rowWithText(listed.getChildAt(0), "远山食品"));
        assertNotNull(rowWithText(listed.getChildAt(1), "青松科技"));
        // Page 0 holds the shares bought today or later, so the one bought six days ago is absent
        // there.
        View buy = share.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":0").getView();
        assertNotNull(rowWithText(buy, "青松科技"));
        assertNotNull(rowWithText(buy, "星河材料"));
        assertNull(rowWithText(buy, "远山食品"));
    }

    private static void assertShown(View window, String text) {
        // A height above zero shows the text was laid out with room in the dialog window, not
        // merely inflated.
        TextView view = ViewsOfType.find(window, TextView.class, text);
        assertTrue(text + " is shown with a height", view != null && view.getHeight() > 0);
    }

    @Test
    public void aComingSharesReminderIsSetThenCancelledFromItsRow() throws Exception {
        View page = openShareDetail(share("603102", "星河材料", 5, "")).getWindow().getDecorView();

        // The coming share's row offers 申购提醒, and clicking it shows the confirmation dialog for
        // the new reminder.
        ViewsOfType.find(page, TextView.class, "申购提醒").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog set = ShadowDialog.getLatestDialog();
        assertShown(set.getWindow().getDecorView(), "已设置申购提醒，申购日将提醒您");
        // Closing that dialog with ok turns the row's button into 取消提醒, which is looked up next.
        set.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ViewsOfType.find(page, TextView.class, "取消提醒").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertShown(ask, "确定取消申购提醒吗？");
        assertShown(ask, "取消");
        assertShown(ask, "确定");
        // Confirming the cancel brings the 申购提醒 button back on the page.
        ViewsOfType.find(ask, TextView.class, "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ViewsOfType.find(page, TextView.class, "申购提醒"));
    }

    @Test
    @Config(qualifiers = "w360dp-h3200dp") // tall enough for the cards under the calendar to be laid out
    public void theCalendarPagesShareCardShowsTodaysShareAndNoOtherButtons() throws Exception {
        // This test replaces the fail-fast queue, because the calendar page makes several requests
        // and only the newShares path should get data.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getRequestLine().contains("/share/newShares")
                        ? new MockResponse().setBody("{\"errno\":0,\"data\":[" + share("603101", "青松科技", 0, "") + "]}")
                        : new MockResponse().setResponseCode(404);
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View page = main.findViewById(R.id.calendar_layout);
        assertNotNull(rowWithText(page, "青松科技"));
        // 确定 and 发送验证码 belong to other layouts; finding either would mean the card shows views it
        // should not.
        assertNull(rowWithText(page, "确定"));
        assertNull(rowWithText(page, "发送验证码"));
    }

    @Test
    public void constellationScreenShowsThePagesSignAndTakesAPickedOne() throws Exception {
        ArrayList<OrderInfo> orders = new ArrayList<>();
        orders.add(order("2", "星座运势", 0));
        Field field = OrderManager.class.getDeclaredField("orders");
        field.setAccessible(true);
        field.set(OrderManager.getInstance(), orders);
        // The sign returned for 11, 1 gets a hand-built fortune and becomes currentConstellation,
        // which the screen opened without extras is expected to show.
        Constellation scorpio = ConstellationUtils.getConstellation(
                RuntimeEnvironment.getApplication().getResources(), 11, 1);
        scorpio.fortune = new ConstellationFortune();
        scorpio.fortune.fortune = "4";
        scorpio.fortune.luckyNum = "7";
        scorpio.fortune.luckyColor = "紫色";
        scorpio.fortune.type = "career";
        scorpio.fortune.desc = "今天工作顺利";
        ConstellationUtils.currentConstellation = scorpio;

        ConstellationSubscribeActivity activity = Robolectric.buildActivity(ConstellationSubscribeActivity.class)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        layout(list);
        // Child 0 is the order header with its title, and child 1 is the fortune card.
        assertNotNull(rowWithText(list.getChildAt(0), "星座运势"));
        View card = list.getChildAt(1);
        assertEquals(scorpio.name, ((TextView) card.findViewById(R.id.constellation)).getText().toString());
        assertEquals("今天工作顺利", ((TextView) card.findViewById(R.id.content)).getText().toString());
        // The lucky number sits inside longer text, so only containment is checked.
        assertTrue(((TextView) card.findViewById(R.id.lucky_number)).getText().toString().contains("7"));

        card.findViewById(R.id.change_constellation).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        GridView grid = picker.findViewById(R.id.container);
        layout(grid);
        // Item 0 of the picker grid is the first entry of getConstellationList, the sign compared
        // below.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Laying out again makes the rebuilt card available as the child read next.
        layout(list);
        card = list.getChildAt(1);
        Constellation aries = ConstellationUtils.getConstellationList(activity.getResources()).get(0);
        assertEquals(aries.name, ((TextView) card.findViewById(R.id.constellation)).getText().toString());
        // After the pick, the card hides its description as INVISIBLE, keeping its space in the
        // layout.
        assertEquals(View.INVISIBLE, card.findViewById(R.id.content).getVisibility());
    }
}
