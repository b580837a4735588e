/*
 * Two activity-level queries: the navigation bar height and the game-box flag. The height is
 * looked up only when the display's real size differs from its usable size, and the flag is read
 * from manifest meta-data through BaseAppUtil.
 */
package com.vallavan.lib.leto.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;

import com.pelnefen.game.base.util.BaseAppUtil;

public class AppUtil {

    /** The height of the navigation bar the activity's display takes from the screen; 0 when none. */
    public static int getNavigationBarHeight(Activity activity) {
        if (activity == null) return 0;
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        // Equal real and usable sizes mean nothing is reserved, so 0 is returned before any system
        // dimension lookup.
        if (realSize.y == size.y && realSize.x == size.x) return 0;
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // Without the system dimen, the height difference is used, clamped at 0; e.g. real height
        // 2340 and usable 2208 give 132.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : Math.max(0, realSize.y - size.y);
    }

    /** Whether this app is a game box (manifest meta-data MGC_GAME_BOX true). */
    public static boolean isInGameBox(Context context) {
        return BaseAppUtil.getMetaBooleanValue(context, "MGC_GAME_BOX");
    }
}
