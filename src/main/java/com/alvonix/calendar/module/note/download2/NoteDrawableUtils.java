/*
 * Limits the size of a note preview bitmap: getMaxPreviewHeight gives the height cap, and
 * resizeBitmap scales a bitmap to fit given bounds.
 */
package com.alvonix.calendar.module.note.download2;

import android.graphics.Bitmap;

public class NoteDrawableUtils {

    /**
     * A preview taller than this many screen heights is scaled down before it is shown.
     */
    private static final int MAX_PREVIEW_SCREENS = 4;

    public static int getMaxPreviewHeight() {
        // Falls back to 1920 while DisplayConfig.screenHeight is not positive, which gives a cap
        // of 1920 x 4 = 7680.
        int screenHeight = DisplayConfig.screenHeight > 0 ? DisplayConfig.screenHeight : 1920;
        return screenHeight * MAX_PREVIEW_SCREENS;
    }

    /**
     * Scales the bitmap to fit within maxWidth x maxHeight, keeping its aspect ratio.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        // The smaller ratio wins, and it can be above 1, so small bitmaps are enlarged too. For
        // example, 1000 x 20000 into 1080 x 7680 gives min(1.08, 0.384) = 0.384, so 384 x 7680.
        // The floor of 1 keeps both sides positive for createScaledBitmap.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
