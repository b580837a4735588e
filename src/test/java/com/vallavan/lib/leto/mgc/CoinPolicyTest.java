/*
 * Runs MGCApiUtil coin calls against a MockWebServer and checks how their results spread.
 * getUserCoin updates MGCSharedModel and posts a UserCoinUpdatedEvent before the caller's
 * onDataSuccess runs. A coin-limit code from addCoin reaches onFailure unchanged. The test
 * registers itself on the default EventBus, so events and callbacks land in one ordered list. The
 * last test uses GameLevelTaskManager alone: a level's reward is offered once its value is
 * reached, lowest first, and not again after it is marked rewarded.
 */
package com.vallavan.lib.leto.mgc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.pelnefen.game.base.bean.LetoError;
import com.pelnefen.game.base.event.UserCoinUpdatedEvent;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.SdkApi;
import com.vallavan.lib.leto.mgc.bean.AddCoinResultBean;
import com.vallavan.lib.leto.mgc.bean.GameLevelResultBean;
import com.vallavan.lib.leto.mgc.bean.GetUserCoinResultBean;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.mgc.util.MGCApiUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The coin calls against a local game server, and the level reward rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CoinPolicyTest {
    /**
     * A new server is made for each test and started in setUp, so its base URL can be given to
     * SdkApi before any call.
     */
    private MockWebServer server;
    private final List<String> events = new ArrayList<>();

    /**
     * Receives events through the registration in setUp and adds each coin count to the same list
     * as the callbacks, so their order can be checked.
     */
    @Subscribe
    public void onCoin(UserCoinUpdatedEvent event) {
        events.add("event:" + event.getCoin());
    }

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        SdkApi.setBaseUrl(server.url("/").toString());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        // Unregistering keeps this test instance from receiving events posted by later tests.
        EventBus.getDefault().unregister(this);
        server.shutdown();
    }

    /**
     * Uses the same five-second polling as elsewhere. It waits until count entries are in and does
     * not fail on timeout.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 500 && events.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void userCoinGoesToTheSharedModelBeforeTheCaller() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":{\"coins\":2500,\"left_video_times\":3}}"));
        Application app = RuntimeEnvironment.getApplication();
        MGCApiUtil.getUserCoin(app, new HttpCallbackDecode<GetUserCoinResultBean>(app, null) {
            @Override
            public void onDataSuccess(GetUserCoinResultBean data) {
                // Reads the shared model inside the callback, which proves the model was already
                // updated when the caller was told.
                events.add("coins:" + data.getCoins() + " model:" + MGCSharedModel.myCoin);
            }
        });
        await(2);
        // The event comes first, so both the event and the model are settled before onDataSuccess
        // runs, and leftVideoTimes 3 is copied too.
        assertEquals(Arrays.asList("event:2500", "coins:2500 model:2500"), events);
        assertEquals(3, MGCSharedModel.leftVideoTimes);
        // The server keeps requests queued, so this one can be inspected after the answer: a POST
        // to a path ending in coin/usercoin.
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertTrue(request.getPath().endsWith("coin/usercoin"));
    }

    @Test
    public void theDaysCoinLimitComesBackAsItsErrorCode() throws Exception {
        // The server answers with the coin-limit code itself. It must reach onFailure as that
        // code's string, with the server's msg, and onDataSuccess must never run.
        server.enqueue(new MockResponse().setBody("{\"code\":" + LetoError.MGC_COIN_LIMIT + ",\"msg\":\"limit\"}"));
        Application app = RuntimeEnvironment.getApplication();
        MGCApiUtil.addCoin(app, "g1", 100, "", 15, new HttpCallbackDecode<AddCoinResultBean>(app, null) {
            @Override
            public void onDataSuccess(AddCoinResultBean data) {
                events.add("added");
            }

            @Override
            public void onFailure(String code, String msg) {
                events.add("fail:" + code + ":" + msg);
            }
        });
        await(1);
        assertEquals(Arrays.asList("fail:" + LetoError.MGC_COIN_LIMIT + ":limit"), events);
    }

    /**
     * Builds one level from its id, the value the player must reach, and the coins it gives.
     */
    private static GameLevelResultBean.GameLevel level(int id, int value, int coins) {
        GameLevelResultBean.GameLevel level = new GameLevelResultBean.GameLevel();
        level.level_list_id = id;
        level.level_list_value = value;
        level.coins = coins;
        return level;
    }

    @Test
    public void levelRewardsAreTakenOnceInOrder() {
        GameLevelResultBean category = new GameLevelResultBean();
        category.setLevel_id(7);
        category.setLevel_name("关卡");
        category.setLevel_list(new ArrayList<>(Arrays.asList(level(1, 10, 50), level(2, 20, 80), level(3, 30, 0))));
        // Registers the category for app1 so the rewarded marks below have a game to attach to.
        GameLevelTaskManager.addGameTask("app1", new ArrayList<>(Arrays.asList(category)));

        // At 5, no level's value of 10, 20 or 30 has been reached, so nothing is offered.
        assertNull(GameLevelTaskManager.getRewardLevel(category, 5));
        // At 25, level 1 (value 10) and level 2 (value 20) are both reached, and the lowest
        // unrewarded one, level 1, comes first.
        assertEquals(1, GameLevelTaskManager.getRewardLevel(category, 25).level_list_id);
        GameLevelTaskManager.setGameLevelRewarded("app1", category, 1);
        // Once level 1 is marked, the same value 25 offers level 2.
        assertEquals(2, GameLevelTaskManager.getRewardLevel(category, 25).level_list_id);
        GameLevelTaskManager.setGameLevelRewarded("app1", category, 2);
        // level 3 gives no coins, so nothing is left to take at 30
        assertNull(GameLevelTaskManager.getRewardLevel(category, 30));
    }
}
