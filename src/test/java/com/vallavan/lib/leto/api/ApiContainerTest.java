package com.vallavan.lib.leto.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.StorageUtil;

import com.vallavan.lib.leto.api.account.AccountModule;
import com.vallavan.lib.leto.api.adext.FeedAdModule;
import com.vallavan.lib.leto.api.device.BatteryInfoModule;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The API container answering a game API by name through its module. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiContainerTest {

    private final List<JSONObject> results = new ArrayList<>();
    private final IApiCallback callback = new IApiCallback() {
        @Override
        public void onResult(String result) {
            try {
                results.add(new JSONObject(result));
            } catch (Exception e) {
                throw new AssertionError(result);
            }
        }
    };

    /** Runs the main looper, for up to five seconds, until count answers have come. */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 500 && results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void screenModuleAnswersTheBrightness() throws Exception {
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        ApiContainer container = new ApiContainer(RuntimeEnvironment.getApplication());
        container.invoke("getScreenBrightness", "{}", callback);
        assertEquals(1, results.size());
        JSONObject r = results.get(0);
        assertEquals(0, r.getInt("errCode"));
        assertEquals("getScreenBrightness:ok", r.getString("errMsg"));
        assertEquals(128, r.getInt("value"));
    }

    @Test
    public void unknownApisAndUnknownAdsAnswerFailure() throws Exception {
        ApiContainer container = new ApiContainer(RuntimeEnvironment.getApplication());
        container.invoke("noSuchApi", "{}", callback);
        container.invoke("FeedAd_load", "{\"adId\":99}", callback);
        assertEquals(2, results.size());
        assertEquals("noSuchApi:fail", results.get(0).getString("errMsg"));
        assertEquals(1, results.get(1).getInt("errCode"));
        assertTrue(results.get(1).getString("errMsg").startsWith("广告不存在"));
    }

    @Test
    public void malformedInterstitialCreateAnswersFailure() throws Exception {
        new ApiContainer(RuntimeEnvironment.getApplication()).invoke("InterstitialAd_create", "not json", callback);
        assertEquals(1, results.size());
        assertEquals(1, results.get(0).getInt("errCode"));
    }

    @Test
    public void userInfoFallbackIsNotTheSessionAnswer() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"nickName\":\"Ann\"}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"session_key\":\"sk\"}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":500,\"msg\":\"down\"}"));
        server.start();
        SdkApi.setBaseUrl(server.url("/").toString());
        ApiContainer container = new ApiContainer(RuntimeEnvironment.getApplication());
        for (String api : new String[]{"getUserInfo", "code2Session", "getUserInfo"}) {
            int before = results.size();
            container.invoke(api, "{}", callback);
            await(before + 1);
        }
        server.shutdown();
        assertEquals(3, results.size());
        assertEquals("sk", results.get(1).getString("session_key"));
        assertEquals("Ann", results.get(2).optString("nickName"));
    }

    @Test
    public void aMissingSavedFileAnswersFailure() throws Exception {
        ApiContainer container = new ApiContainer(RuntimeEnvironment.getApplication());
        container.invoke("getSavedFileInfo", "{\"filePath\":\"wdfile://missing.txt\"}", callback);
        container.invoke("removeSavedFile", "{\"filePath\":\"wdfile://missing.txt\"}", callback);
        assertEquals(2, results.size());
        assertEquals(1, results.get(0).getInt("errCode"));
        assertEquals(1, results.get(1).getInt("errCode"));
    }

    @Test
    public void apiNamesMapToModuleMethods() {
        assertEquals("create", ApiContainer.findMethod(FeedAdModule.class, "FeedAd_create").getName());
        assertEquals("getUserInfo", ApiContainer.findMethod(AccountModule.class, "webapi_getuserinfo").getName());
        assertEquals("getBatteryInfo", ApiContainer.findMethod(BatteryInfoModule.class, "getBatteryInfoSync").getName());
        assertNull(ApiContainer.findMethod(BatteryInfoModule.class, "getScreenBrightness"));
    }

    @Test
    public void resultDataCarriesStatusAndFields() throws Exception {
        JSONObject data = new JSONObject().put("level", 80);
        JSONObject ok = new JSONObject(AbsModule.packageResultData("getBatteryInfo", 0, data));
        assertEquals("getBatteryInfo:ok", ok.getString("errMsg"));
        assertEquals(80, ok.getInt("level"));
        JSONObject cancel = new JSONObject(AbsModule.packageResultData("authorize", 2, null));
        assertEquals("authorize:cancel", cancel.getString("errMsg"));
        JSONObject fail = new JSONObject(AbsModule.packageResultData("saveFile", 1, new JSONObject().put("errMsg", "no space")));
        assertEquals("saveFile:fail no space", fail.getString("errMsg"));
        assertEquals(1, fail.getInt("errCode"));
    }

    @Test
    public void storageWorksOverAnEmptyStorageFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = StorageUtil.getGameDataFile(app, "g1", LoginManager.getUserId(app));
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile()); // as a cut-off write leaves it
        ApiContainer container = new ApiContainer(app, new AppConfig("g1", null), null);
        container.invoke("setStorage", "{\"key\":\"level\",\"data\":3}", callback);
        container.invoke("getStorage", "{\"key\":\"level\"}", callback);
        assertEquals(0, results.get(0).getInt("errCode"));
        assertEquals("3", results.get(1).getString("data"));
    }

    @Test
    public void gameRewardAnswersTheGame() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":{}}"));
        SdkApi.setBaseUrl(server.url("/").toString());
        new ApiContainer(RuntimeEnvironment.getApplication()).invoke("getGameReward", "{\"amount\":5}", callback);
        await(1);
        server.shutdown();
        assertEquals(1, results.size());
        assertEquals(0, results.get(0).getInt("errCode"));
        assertEquals(5, results.get(0).getInt("amount"));
    }

    @Test
    public void aFetchedUserPropertyAnswersSuccess() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"ttProperty\":\"vip\"}}"));
        server.start();
        SdkApi.setBaseUrl(server.url("/").toString());
        new ApiContainer(RuntimeEnvironment.getApplication()).invoke("getUserProperty", "{}", callback);
        await(1);
        server.shutdown();
        assertEquals(1, results.size());
        assertEquals(0, results.get(0).getInt("errCode"));
        assertEquals("vip", results.get(0).getString("property"));
    }

    @Test
    public void aSocketSendsTheProtocolsAndHeadersAsked() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().withWebSocketUpgrade(new okhttp3.WebSocketListener() {
        }));
        server.start();
        String url = "ws://" + server.getHostName() + ":" + server.getPort() + "/";
        new ApiContainer(RuntimeEnvironment.getApplication()).invoke("connectSocket",
                "{\"url\":\"" + url + "\",\"protocols\":[\"chat\",\"json\"],\"header\":{\"X-Token\":\"t1\"}}", callback);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        server.shutdown();
        assertEquals(0, results.get(0).getInt("errCode"));
        assertEquals("chat, json", request.getHeader("Sec-WebSocket-Protocol"));
        assertEquals("t1", request.getHeader("X-Token"));
    }
}
