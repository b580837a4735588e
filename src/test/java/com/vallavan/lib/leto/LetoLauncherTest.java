/*
 * Exercises Leto's init followed by LetoLauncher.launchGame under Robolectric. init stores the
 * third-party user guid and creates the singleton. launchGame then caches the given GameModel
 * under its id, starts WebViewActivity with the app id, source app id, orientation and scene as
 * extras, and reports onLaunched. A launch with an empty game id starts no activity and reports
 * GAME_NOT_FOUND with that empty id.
 */
package com.vallavan.lib.leto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.listener.IJumpListener;
import com.pelnefen.game.base.listener.JumpError;
import com.pelnefen.game.base.util.GameUtil;
import com.vallavan.lib.leto.main.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Leto's init, then a game started through its launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LetoLauncherTest {

    private final List<String> events = new ArrayList<>();

    /**
     * Records each jump callback as text, so a failure reads error:GAME_NOT_FOUND: followed by the
     * app id, which is empty in the second test.
     */
    private final IJumpListener listener = new IJumpListener() {
        @Override
        public void onDownloaded(String appId) {
            events.add("downloaded:" + appId);
        }

        @Override
        public void onLaunched() {
            events.add("launched");
        }

        @Override
        public void onError(JumpError error, String appId) {
            events.add("error:" + error + ":" + appId);
        }
    };

    @Test
    public void initThenLaunchOpensTheGamePageWithTheGameCached() {
        Application app = RuntimeEnvironment.getApplication();
        // init returns true even with null for the three arguments after the user id.
        assertTrue(Leto.init(app, "user-7", null, null, null));
        assertNotNull(Leto.getInstance());
        assertEquals("user-7", GameUtil.getThirdUserInfo(app).getGuid());

        GameModel game = new GameModel();
        game.setId(123);
        game.setName("消消乐");
        game.setDeviceOrientation("landscape");
        // Source app id 55 and game id 123 come back as the extras checked below, and the model's
        // orientation becomes the orientation extra.
        LetoLauncher.launchGame(app, "55", "123", game, LetoScene.GAME, "ck1", listener);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("123", started.getStringExtra(WebViewActivity.EXTRA_APP_ID));
        assertEquals("55", started.getStringExtra(WebViewActivity.EXTRA_SRC_APP_ID));
        assertEquals("landscape", started.getStringExtra(WebViewActivity.EXTRA_ORIENTATION));
        assertEquals(LetoScene.GAME.getValue(), started.getIntExtra(WebViewActivity.EXTRA_SCENE, -1));
        // Reading the cached detail for 123 gives back the name set above, which shows launchGame
        // stored the model.
        assertEquals("消消乐", GameUtil.getGameDetail(app, "123").getName());
        assertEquals("[launched]", events.toString());
    }

    @Test
    public void launchWithoutAGameIdStartsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        Leto.init(app);
        // With an empty game id and a null model, launchGame gives up before any activity is
        // started and reports through the listener instead.
        LetoLauncher.launchGame(app, null, "", null, LetoScene.DEFAULT, "ck", listener);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("[error:GAME_NOT_FOUND:]", events.toString());
    }
}
