/*
 * Animates a set of falling rain drops for a custom-drawn view. A Timer thread adds a new
 * RainDropper every interval milliseconds, starting after 500 ms, while the list holds no more
 * than 250 drops. The owner calls updatePos2 with the elapsed time to move drops and discard
 * finished ones, and draw to paint them. Both calls take lockObject, which the timer thread also
 * takes when adding. clear stops the timer and empties the list. alpha is applied to new drops and
 * reapplied to each drop on every update.
 */
package com.alvonix.calendar.module.calendar.weather.rain;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RainManager {
    private static final String TAG = "Rain";

    private RainDropper.Callback2 provider;
    private ArrayList<RainDropper> drops;
    /**
     * 动画类型
     */
    private int style = 1;
    private Timer timer;
    private float alpha = 1f;
    private Context context;
    private boolean lightMode;
    // 保护 drops 的并发访问
    private Object lockObject;
    /**
     * 一个drop添加的时间间隔
     */
    int interval;
    int tickCount;

    public RainManager(Context context) {
        this.context = context;
        lockObject = new Object();
        // Computed from style once, before the timer is scheduled, so it fixes the tick period for
        // this manager's lifetime.
        interval = RainDropper.getInterval(style);
        drops = new ArrayList<>();
        timer = new Timer();
        TimerTask tt = new TimerTask() {
            // Runs on the Timer's background thread, not the UI thread.
            @Override
            public void run() {
                addDrop();
                tickCount++;
            }
        };
        // 500ms 后开始，每隔 interval 添加一个 drop
        timer.schedule(tt, 500, interval);
    }

    public RainManager(Context context,boolean lightMode){
        this(context);
        // The first timer tick is 500 ms away, so drops created by it already see the lightMode
        // value set here.
        this.lightMode = lightMode;
    }

    public void setProvider(RainDropper.Callback2 provider) {
        this.provider = provider;
    }

    private void addDrop() {
        Log.d(TAG, "addRain() -->> size = " + drops.size());
        // Adds while the size is at most 250, so the list can reach 251 drops.
        if (drops.size() <= 250) {
            RainDropper rd = new RainDropper(context,lightMode);
            rd.setAlpha(alpha);
            // The position listener is fetched from the provider for each new drop and stays unset
            // when there is no provider.
            if (getDropInfo() != null) {
                rd.setPositionListener(getDropInfo());
            }
            rd.setStyle(style);
            // Only the add is locked; the drop is built outside the lock to keep it short.
            synchronized (lockObject) {
                drops.add(rd);
            }
        }
    }

    private RainDropper.PositionListener getDropInfo() {
        return provider != null ? provider.getPositionListener() : null;
    }

    private void removeEnded() {
        if (drops.size() > 0) {
            synchronized (lockObject) {
                // Walks backwards so that removing index i leaves the lower indices, still to be
                // visited, unchanged.
                for (int i = drops.size() - 1; i >= 0; i--) {
                    if (drops.get(i).isEnded()) {
                        drops.remove(i);
                    }
                }
            }
        }
    }

    public void updatePos2(long delayTime) {
        Log.d(TAG, "RainFactory  updatePos() -->> delayTime = " + delayTime);

        synchronized (lockObject) {
            for (int i = drops.size() - 1; i >= 0; i--) {

                if (drops.get(i).isEnded()) {
                    drops.remove(i);
                } else {
                    RainDropper rd = drops.get(i);

                    rd.updatePos(delayTime);
                    // Reapplying alpha on each update makes setAlpha take effect on drops that
                    // already exist.
                    rd.setAlpha(alpha);
                }
            }
        }
    }

    public void draw(Canvas canvas) {
        synchronized (lockObject) {
            for (RainDropper drop : drops) {
                drop.draw(canvas);
            }
        }
    }

    public void clear() {
        if (timer != null) {
            // Cancelling the timer stops further adds. Because the timer and context are then
            // nulled, the manager cannot be restarted.
            timer.cancel();
            timer = null;
        }
        if (drops.size() > 0) {
            drops.clear();
        }
        context = null;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }
}
