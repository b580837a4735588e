/*
 * Small view helpers: converting dp to pixels, loading an image file into a drawable, and dropping
 * the pressed highlight held by the shared LinkTouchMovementMethod instance.
 */
package cn.com.xy.sms.sdk.ui.popu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;

public class ViewUtil {

    public static int dp2px(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 1.5 gives 15, and 3 dp at 1.5 gives 4.5,
        // which rounds to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The image file scaled to width x height (when both are set); null when it can't be read. */
    public static BitmapDrawable createBitmapByPath2(Context context, File file, int width, int height) {
        if (file == null || !file.exists()) {
            return null;
        }
        Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bm == null) {
            return null;
        }
        // A zero or negative width or height keeps the decoded size, so both must be positive for
        // scaling to happen.
        if (width > 0 && height > 0) {
            bm = Bitmap.createScaledBitmap(bm, width, height, true);
        }
        return new BitmapDrawable(context.getResources(), bm);
    }

    /** Drops the pressed highlight of the link that was touched. */
    public static void clearSpan() {
        ((LinkTouchMovementMethod) LinkTouchMovementMethod.getLinkTouchInstance()).clear();
    }
}
