package com.alvonix.calendar.util;

import static org.junit.Assert.assertTrue;

import com.alvonix.calendar.ShadowSignedPackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The foreground check: the app's own process, in the foreground with the screen unlocked, counts
 * as in the foreground.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class AppUtilsTest {

    @Test
    public void theAppInTheForegroundOnAnUnlockedScreenIsInTheForeground() {
        assertTrue(AppUtils.isAppForeground());
    }
}
