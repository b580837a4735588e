/*
 * Lets the ScrollView's automatic scrolling, which brings a child rectangle on screen, be switched
 * off: computeScrollDeltaToGetChildRectOnScreen returns 0 unless setNeedScrollAuto(true) was
 * called.
 */
package com.alvonix.calendar.module.note.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NoteScrollView extends ScrollView {

    /**
     * Starts false, so automatic scrolling is off until it is enabled.
     */
    private boolean needScrollAuto;

    public NoteScrollView(Context context) {
        super(context);
    }

    public NoteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        if(needScrollAuto){
            return super.computeScrollDeltaToGetChildRectOnScreen(rect);
        }
        // A zero delta keeps the current scroll position.
        return 0 ;
    }

    public void setNeedScrollAuto(boolean needScrollAuto) {
        this.needScrollAuto = needScrollAuto;
    }
}
