/*
 * A ViewPager that gives up interception for touches landing inside one chosen descendant, so that
 * view keeps its own gestures. Every other touch goes through normal paging.
 */
package com.eldeno.clock.starclock.widget.ringtone;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.eldeno.clock.starclock.utils.Logger;

public class RingToneViewPager extends ViewPager {
    private int childId;
    public RingToneViewPager(@NonNull Context context) {
        super(context);
    }

    public RingToneViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A childId of 0 or less turns the exemption off. The hit rect is relative to the found
        // view's parent and is compared with the event position in this pager.
        if(childId>0){
            View view = findViewById(childId);
            if(view!=null){
                Rect rect = new Rect();
                view.getHitRect(rect);
                if(rect.contains((int)ev.getX(),(int)ev.getY())){
                    Logger.info("","intercept return false");
                    return false;
                }
            }

        }

        return super.onInterceptTouchEvent(ev);
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }
}
