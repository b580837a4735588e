/*
 * Turns a chart's period figures into a 720x480 picture and hands it to ShareManager.
 * prepareEntity stores a snapshot per range type with a copy of the current calendar. share looks
 * the snapshot up by page, draws it and sends it to a chat or to the timeline. destroy empties the
 * store and drops the activity, after which share does nothing.
 */
package com.alvonix.calendar.module.step.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.SparseArray;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.ShareManager;
import com.alvonix.calendar.util.DateUtils3;

import java.util.Calendar;

/**
 * Shares the step detail page as a picture to a WeChat chat or the timeline: the shown period,
 * its step total and its average, as last reported by the period's chart.
 */
public class StepShareHelper {
    private static final int WIDTH = 720;
    private static final int HEIGHT = 480;

    private Activity activity;
    /**
     * Defaults to now until setCalendar is called; the caller's object is kept, not copied.
     */
    private Calendar calendar = Calendar.getInstance();
    /** Entities by range type: -1 day, 0 week, 1 month. */
    private final SparseArray<Entity> entities = new SparseArray<>();

    public StepShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public void prepareEntity(int rangeType, int average, int total, int max) {
        Entity entity = new Entity();
        // Cloned so later changes to the shared calendar do not move a snapshot already stored; a
        // second call for the same range replaces the first.
        entity.date = (Calendar) calendar.clone();
        entity.average = average;
        entity.total = total;
        entity.max = max;
        entities.put(rangeType, entity);
    }

    /**
     * page is the detail page's tab: 0 the week, 1 the month. Nothing is shared before the page's
     * chart has reported.
     */
    public void share(int page, boolean toSession) {
        // The activity is null after destroy.
        if (activity == null) {
            return;
        }
        Entity entity = entities.get(page);
        if (entity == null) {
            return;
        }
        Bitmap bitmap = draw(page, entity);
        if (toSession) {
            ShareManager.getInstance().shareBitmapSession(activity, bitmap);
        } else {
            ShareManager.getInstance().shareBitmapTimeline(activity, bitmap);
        }
    }

    private Bitmap draw(int page, Entity entity) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(activity.getColor(R.color.orange_4));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(40);
        // The month page shows year and month; every other page shows the snapshot's full date.
        String period = DateUtils3.formatCalendar(entity.date, page == 1 ? "yyyy年MM月" : "yyyy年MM月dd日");
        // Three centred lines: the period near the top, the total in large type, and the average
        // below. The y values are text baselines.
        canvas.drawText(period, WIDTH / 2f, 90, paint);
        paint.setTextSize(96);
        canvas.drawText(DateUtils3.formatThousands(entity.total), WIDTH / 2f, 250, paint);
        paint.setTextSize(36);
        canvas.drawText(activity.getString(R.string.step_share_average, DateUtils3.formatThousands(entity.average)),
                WIDTH / 2f, 360, paint);
        return bitmap;
    }

    public void destroy() {
        entities.clear();
        activity = null;
    }

    private static class Entity {
        Calendar date;
        int average;
        int total;
        int max;
    }
}
