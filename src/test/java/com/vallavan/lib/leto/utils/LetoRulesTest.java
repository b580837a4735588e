/*
 * Checks small rules of the utilities: TimeUtil's time windows and day comparison,
 * CoordinateConverter from WGS-84, AppConfig mapping game file paths to its folders, BaseAppUtil's
 * install intent for an APK, ClickGuard's double-tap filter, and StringUtil's hex and URL-encoding
 * checks. Each test stands alone. ClickGuard keeps state between calls, so it is reset first.
 */
package com.vallavan.lib.leto.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vallavan.lib.leto.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Map;

/** The time, coordinate and game file rules the modules rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LetoRulesTest {

    @Test
    public void timeWindows() {
        long t = 1_700_000_000_000L;
        // isThirtyBetween holds when the second time comes after the first by less than thirty
        // minutes. 29 minutes passes, while exactly 30 minutes and a time before the first do not.
        assertTrue(TimeUtil.isThirtyBetween(t, t + 29 * 60 * 1000L));
        assertFalse(TimeUtil.isThirtyBetween(t, t + 30 * 60 * 1000L));
        assertFalse(TimeUtil.isThirtyBetween(t, t - 1));
        long now = System.currentTimeMillis();
        // isOnTime with 1 accepts a time 23 hours ago and rejects one 25 hours ago, so the window
        // is one day counted back from now.
        assertTrue(TimeUtil.isOnTime(now - 23 * 3600 * 1000L, 1));
        assertFalse(TimeUtil.isOnTime(now - 25 * 3600 * 1000L, 1));
        assertTrue(TimeUtil.isSameDay("" + now, "" + now));
        assertFalse(TimeUtil.isSameDay("" + now, "" + (now - 2 * 24 * 3600 * 1000L)));
        // Times are given as strings, and a string that is not a number gives false rather than an
        // exception.
        assertFalse(TimeUtil.isSameDay("x", "" + now));
    }

    @Test
    public void gpsPointsInChinaShiftOthersStay() {
        CoordinateConverter converter = new CoordinateConverter();
        // Inside China the point is shifted, latitude by about 0.0014 and longitude by about
        // 0.0062, each within 0.0005.
        Map<String, Double> beijing = converter.fromWgs84(39.9042, 116.4074);
        assertEquals(39.9056, beijing.get("lat"), 0.0005);
        assertEquals(116.4136, beijing.get("lon"), 0.0005);
        Map<String, Double> paris = converter.fromWgs84(48.8566, 2.3522);
        // Outside China the point comes back exactly as given, with delta 0.
        assertEquals(48.8566, paris.get("lat"), 0);
        assertEquals(2.3522, paris.get("lon"), 0);
    }

    @Test
    public void gameFilePathsResolveToTheGamesFolders() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig config = new AppConfig("77", "u1");
        assertEquals(new File(config.getMiniAppTempPath(app), "tmp_1.png").getAbsolutePath(),
                config.resolveRealPath(app, "wdfile://tmp_1.png"));
        assertEquals(new File(config.getMiniAppStorePath(app), "save.txt").getAbsolutePath(),
                config.resolveRealPath(app, "wdfile://save.txt"));
        assertEquals(new File(config.getMiniAppSourcePath(app), "img/a.png").getAbsolutePath(),
                config.resolveRealPath(app, "img/a.png"));
        assertEquals("/sdcard/x", config.resolveRealPath(app, "/sdcard/x"));
        // The temp folder is specific to game id 77.
        assertTrue(config.getMiniAppTempPath(app).contains("77"));
    }

    @Test
    public void downloadedAppsInstallThroughTheFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(com.pelnefen.game.base.config.FileConfig.getApkFilePath(app, "http://localhost/a.apk"));
        assertTrue(apk.createNewFile());
        // The APK is offered through a content URI under the app's .leto.fileprovider authority,
        // with the package archive MIME type and ACTION_VIEW.
        com.pelnefen.game.base.util.BaseAppUtil.installApk(app, apk);
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, intent.getAction());
        assertEquals("content", intent.getData().getScheme());
        assertEquals(app.getPackageName() + ".leto.fileprovider", intent.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", intent.getType());
    }

    @Test
    public void guardedClicksDropTheSecondTapOfADoubleTap() {
        final int[] clicks = {0};
        com.vallavan.lib.leto.widget.ClickGuard.reset();
        com.vallavan.lib.leto.widget.ClickGuard.GuardedOnClickListener listener =
                new com.vallavan.lib.leto.widget.ClickGuard.GuardedOnClickListener() {
                    @Override
                    public boolean onClicked() {
                        clicks[0]++;
                        return true;
                    }
                };
        listener.onClick(null);
        // A second tap 200 ms after the first is dropped. Another 600 ms on, 800 ms after the
        // first tap, a tap counts again.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(200));
        listener.onClick(null);
        assertEquals(1, clicks[0]);
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(600));
        listener.onClick(null);
        assertEquals(2, clicks[0]);
    }

    @Test
    public void hexAndEncodedText() {
        // Output is lowercase, two digits per byte, so the zero byte gives 00.
        assertEquals("00ff10", StringUtil.toHex(new byte[]{0, (byte) 0xff, 0x10}));
        assertEquals(3, StringUtil.fromHex("00ff10").length);
        assertEquals((byte) 0xff, StringUtil.fromHex("00ff10")[1]);
        // Text counts as URL-encoded only when a % is followed by two hex digits. A bare % at the
        // end does not count, and neither does a plain space.
        assertTrue(StringUtil.maybeURLEncoded("a%20b"));
        assertFalse(StringUtil.maybeURLEncoded("100%"));
        assertFalse(StringUtil.maybeURLEncoded("a b"));
    }
}
