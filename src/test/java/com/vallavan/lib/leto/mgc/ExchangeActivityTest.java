package com.vallavan.lib.leto.mgc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.MResource;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The exchange screen: the user's coins from the shared coin model, and the coins a withdrawal needs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExchangeActivityTest {

    @Test
    public void screenShowsTheCoinBalance() {
        Application app = RuntimeEnvironment.getApplication();
        Leto.init(app);
        MGCSharedModel.myCoin = 1500;
        ExchangeActivity activity = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        assertNotNull(fragment.getView());
        TextView coin = fragment.getView().findViewById(MResource.getIdByName(activity, "R.id.coin"));
        assertEquals("1500", coin.getText().toString());
    }

    @Test
    public void aWithdrawalNeedsThePriceOverTheRateInCoins() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Leto.init(app);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("coin/withdrawlist")) {
                    return new MockResponse().setBody("{\"code\":200,\"data\":{\"points\":[{\"point_id\":1,\"price\":10,\"coins\":1000}]}}");
                }
                return new MockResponse().setBody("{\"code\":500,\"msg\":\"down\"}");
            }
        });
        server.start();
        SdkApi.setBaseUrl(server.url("/").toString());
        MGCSharedModel.myCoin = 100;
        MGCSharedModel.ex_third_coins = 0.01f;
        ExchangeActivity activity = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = fragment.getView().findViewById(MResource.getIdByName(activity, "R.id.list"));
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        fragment.getView().findViewById(MResource.getIdByName(activity, "R.id.withdraw")).performClick();
        server.shutdown();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(activity.getString(MResource.getIdByName(activity, "R.string.leto_mgc_not_enough_coin")),
                shadowOf(dialog).getMessage().toString());
    }
}
