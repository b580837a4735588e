/*
 * Draws parts of a share image onto a caller-supplied Canvas laid out for a fixed width of 1080
 * pixels. One part is a footer with the app icon at left, a QR code mirrored at right and two text
 * lines between them. The other is a centered title flanked by dotted divider lines. Sizes come
 * from dp or sp and are divided by DisplayConfig.getRate(). The Paint passed in keeps every change
 * made here, so resetting it is up to the caller.
 */
package com.alvonix.calendar.module.note.format;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.note.download2.DisplayConfig;
import com.alvonix.calendar.util.DateUtils2;
import com.alvonix.calendar.util.DimenUtil;

public class ShareImageDrawer {

    private static final int QR_CODE_SIZE_DP = 40;
    /**
     * Every horizontal position is computed against this width, not against the canvas's own
     * width.
     */
    private static final int SCREEN_WIDTH = 1080;

    public static void drawFooter(Context context, Paint paint, Canvas canvas, int paddingLeft, int paddingTop,
                                  long updateTime, String notebookName, Drawable appIcon) {
        int appSize = (int) (DimenUtil.dp2px(QR_CODE_SIZE_DP) / DisplayConfig.getRate());
        drawIcon(canvas, appIcon, paddingLeft, paddingTop, appSize);
        // The QR code's x mirrors the icon's: with paddingLeft 60 and size 120 it starts at 900
        // and ends 60 pixels from the right edge.
        drawQrCode(context, canvas, R.drawable.ic_app_qr_code, SCREEN_WIDTH - paddingLeft - appSize, paddingTop, appSize);

        Rect rect = new Rect();
        paint.getTextBounds(notebookName, 0, notebookName.length(), rect);
        paint.setTextSize(DimenUtil.sp2px(17) / DisplayConfig.getRate());
        int gap = DimenUtil.dp2px(10);
        // The name's baseline sits at half the icon height. The update time below it uses three
        // quarters of that height plus 20 pixels.
        canvas.drawText(notebookName, paddingLeft + appSize + gap / DisplayConfig.getRate(),
                paddingTop + appSize / 2, paint);
        String updeteTimeStr = DateUtils2.formatDate(updateTime);
        paint.setTextSize(DimenUtil.sp2px(10) / DisplayConfig.getRate());
        // 255 * 7 / 10 is 178 in integer math, about 70% opacity.
        paint.setAlpha(255 * 7 / 10);
        paint.getTextBounds(updeteTimeStr, 0, updeteTimeStr.length(), rect);
        canvas.drawText(updeteTimeStr, paddingLeft + appSize + gap / DisplayConfig.getRate(),
                paddingTop + appSize * 3 / 4 + 20, paint);
    }

    public static void drawQrCode(Context context, Canvas canvas, int drawableId, int paddingLeft, int paddingTop, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Drawable qrCode = context.getDrawable(drawableId);
        options.inJustDecodeBounds = true;
        qrCode.setBounds(0, 0, size, size);
        // save and restore undo the translate, so later drawing on the canvas keeps its earlier
        // origin.
        canvas.save();
        canvas.translate(paddingLeft, paddingTop);
        qrCode.draw(canvas);
        canvas.restore();
    }

    public static void drawIcon(Canvas canvas, Drawable qrCode, int paddingLeft, int paddingTop, int size) {
        qrCode.setBounds(0, 0, size, size);
        canvas.save();
        canvas.translate(paddingLeft, paddingTop);
        qrCode.draw(canvas);
        canvas.restore();
    }

    /**
     * 带分割线的标题
     *
     * @param paint       画笔
     * @param canvas      画板
     * @param title       标题文案
     * @param titleOffset 标题偏移量
     */
    public static void drawTitleWithDividers(Paint paint, Canvas canvas, String title, int titleOffset) {
        Rect rect = new Rect();
        paint.setTextSize((int) (DimenUtil.sp2px(15) / DisplayConfig.getRate()));
        paint.getTextBounds(title, 0, title.length(), rect);
        //标题的位置
        int gap = DimenUtil.dp2px(15);
        titleOffset += gap;
        int rate = (int) DisplayConfig.getRate();
        //分割线的长度
        int lineLength = (int) (DimenUtil.dp2px(48) / DisplayConfig.getRate());
        int dotRadius = DimenUtil.dp2px(2);
        int dotmargin = (int) (DimenUtil.dp2px(10) / DisplayConfig.getRate());
        // lineStartX is the title's left x, which centers the text; a title 200 pixels wide starts
        // at 440.
        int lineStartX = (SCREEN_WIDTH - rect.width()) / 2;
        //绘制标题
        canvas.drawText(title, lineStartX, titleOffset + rect.height() / 3, paint);
        //绘制分割线
        int leftLineStartX = lineStartX - lineLength - dotRadius * 2 - dotmargin;
        int leftLineEndX = lineStartX - dotRadius * 2 - dotmargin;
        int rightLineEndX = SCREEN_WIDTH - leftLineStartX;
        int startX = rightLineEndX - lineLength;
        canvas.drawLine(leftLineStartX, titleOffset, leftLineEndX, titleOffset, paint);
        canvas.drawLine(startX, titleOffset, rightLineEndX, titleOffset, paint);
        //绘制圆点
        paint.setStrokeWidth(dotRadius);//设置线宽
        canvas.drawCircle(leftLineEndX + dotRadius, titleOffset, dotRadius, paint);
        canvas.drawCircle(startX - dotRadius, titleOffset, dotRadius, paint);
    }
}
