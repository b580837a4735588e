/*
 * Tracks a single-finger vertical drag on a blurred layout. The pointer that goes down is
 * remembered, and each move or up for that pointer passes its vertical distance from the down
 * point to moveContent, with the horizontal offset held at zero. Every touch event is consumed.
 */
package com.alvonix.calendar.module.calendar.weather.fifteenday;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.letv.shared.widget.BlurRelativeLayout;

public class ScrollableBlurRelativeLayout extends BlurRelativeLayout{

	private static final boolean DEBUG = false;
	float downX;
	float downY;
	int mPointerId;
	public ScrollableBlurRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	private void moveContent(float x, float y){
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX(event.getActionIndex());
				downY = event.getY(event.getActionIndex());
				mPointerId = event.getPointerId(event.getActionIndex());
				break;
			// Lifting the tracked pointer delivers a last offset, then clears the down point and
			// marks the pointer id invalid, so later moves are ignored until the next down.
			case MotionEvent.ACTION_UP:
				if (event.getPointerId(event.getActionIndex()) == mPointerId) {
					float eX = 0.0f;
					float eY = event.getY() - downY;
					moveContent(eX, eY);
					downX = 0f;
					downY = 0f;
					mPointerId = MotionEvent.INVALID_POINTER_ID;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerId(event.getActionIndex()) == mPointerId) {
					float eX = 0.0f;
					float eY = event.getY() - downY;
					moveContent(eX, eY);
				}
		}
		return true;
	}
}
