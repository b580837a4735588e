/*
 * Adds press feedback and click handling to ActionClickSpan links in a TextView. A touch down
 * finds the span under the finger, marks it pressed and lays one shared background span over its
 * range. Moving off that span cancels the press. Any other action clears the highlight and hands
 * the event to LinkMovementMethod, unless the press outlasted a configured time. Touches that hit
 * no span can be offered to each ancestor ViewGroup in turn. One lazily created instance keeps the
 * pressed span and highlighted text between calls.
 */
package cn.com.xy.sms.sdk.ui.popu.util;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import cn.com.xy.sms.sdk.util.DuoquUtils;

/**
 * 文本链接重载
 * 
 *
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {

	private ActionClickSpan mPressedSpan;
	/**
	 * Every caller of either getter receives this one instance, so press state is shared by all
	 * widgets that use it.
	 */
	private static LinkTouchMovementMethod mInstance = null;
	/**
	 * A span object sits at one range per text, so setting it again moves the highlight rather
	 * than adding a second one.
	 */
	private static BackgroundSpan mBgSpan = new BackgroundSpan();
	private Spannable mSpannable = null;
	/**
	 * Static, so the most recent getLinkTouchInstance(boolean) call decides for every widget; the
	 * no-argument getter leaves it unchanged.
	 */
	private static boolean mDistributeTouch = true;
	private long mStartTime = 0;

	private LinkTouchMovementMethod() {
	}

	public static MovementMethod getLinkTouchInstance() {
		if (mInstance == null) {
			mInstance = new LinkTouchMovementMethod();
		}
		return mInstance;
	}

	/**
	 * 外部调用此方法 type == false 不将事件传递给父布局
	 */
	public static MovementMethod getLinkTouchInstance(boolean type) {
		mDistributeTouch = type;
		if (mInstance == null) {
			mInstance = new LinkTouchMovementMethod();
		}
		return mInstance;
	}


	private static ActionClickSpan getPressedSpan(TextView widget,
			Spannable spannable, MotionEvent event) {
		// Converts view coordinates to layout coordinates, e.g. x=50 with left padding 10 and
		// scrollX 0 gives 40.
		int x = (int) event.getX();
		int y = (int) event.getY();
		x -= widget.getTotalPaddingLeft();
		y -= widget.getTotalPaddingTop();
		x += widget.getScrollX();
		y += widget.getScrollY();
		Layout layout = widget.getLayout();
		int line = layout.getLineForVertical(y);
		int off = layout.getOffsetForHorizontal(line, x);
		// A zero-width query returns spans covering that offset; when several overlap, the first
		// returned is used.
		ActionClickSpan[] clickSpans = spannable.getSpans(off, off,
				ActionClickSpan.class);
		if (clickSpans.length > 0) {
			return clickSpans[0];
		}
		return null;
	}

	private void removeTextLink(Spannable spannable) {

		if (spannable != null) {
			if (mBgSpan != null) {
				spannable.removeSpan(mBgSpan);
			}
			mSpannable = null;
		}
	}

	private void setTextLink(Spannable spannable, int pressStart, int pressEnd) {

		// A start or end of -1 means there is no span, so no highlight is drawn.
		if (spannable != null && pressStart != -1 && pressEnd != -1) {
			if (mBgSpan != null) {
				spannable.setSpan(mBgSpan, pressStart, pressEnd, 0);
			}
			mSpannable = spannable;
		}
	}


	/**
	 * 清除缓存数据
	 */
	public  void clear() {
		// Removes the highlight from whichever text last received it, even if that is not the
		// current widget's.
		removeTextLink(mSpannable);
		if (mPressedSpan != null) {
			mPressedSpan.setPressed(false);
			mPressedSpan = null;
		}
		mSpannable = null;
	}


	@Override
	public boolean onGenericMotionEvent(TextView widget, Spannable text,
			MotionEvent event) {
			return super.onGenericMotionEvent(widget, text, event);
	}

	@Override
	public boolean onKeyDown(TextView widget, Spannable buffer, int keyCode,
			KeyEvent event) {
			return super.onKeyDown(widget, buffer, keyCode, event);
	}


	@Override
	public boolean onKeyOther(TextView view, Spannable text, KeyEvent event) {
			return super.onKeyOther(view, text, event);
	}

	@Override
	public boolean onKeyUp(TextView widget, Spannable buffer, int keyCode,
			KeyEvent event) {
		return super.onKeyUp(widget, buffer, keyCode, event);
	}

	/**
	 * 长按时间触发
	 */
	private boolean isLongClick(MotionEvent event) {
		boolean result = false;
		if(event.getAction() == MotionEvent.ACTION_UP){
			long endTime = System.currentTimeMillis();
			// The configured value is compared with elapsed currentTimeMillis, so it is in
			// milliseconds.
			String longActionStr = DuoquUtils.getSdkDoAction().getExtendConfig(2, null);
			try{
				// A null or non-numeric value makes parsing throw, which counts as a normal click.
				long longActionTime = Long.valueOf(Long.parseLong(longActionStr));
				// Strictly longer: with "500", a 700 ms hold is long, and exactly 500 ms is not.
				if(longActionTime < (endTime - mStartTime)){
					result = true;
				}
			}catch(Exception e){
				result = false;
			}
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,
								MotionEvent event) {
		boolean tag = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mStartTime = System.currentTimeMillis();
			mPressedSpan = getPressedSpan(widget, buffer, event);
			// When no span is hit, start and end come back as -1 and setTextLink does nothing.
			setTextLink(buffer, buffer.getSpanStart(mPressedSpan),
					buffer.getSpanEnd(mPressedSpan));
			if (mPressedSpan != null) {
				mPressedSpan.setPressed(true);
				tag = true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			ActionClickSpan touchedSpan = getPressedSpan(widget, buffer, event);
			if (mPressedSpan != null && touchedSpan != mPressedSpan) {
				mPressedSpan.setPressed(false);
				mPressedSpan = null;
				removeTextLink(buffer);
				tag = true;
			} else {
				// Staying on the pressed span keeps consuming; with no span the event stays
				// unconsumed and may go to the parents.
				tag = mPressedSpan == null ? false : true;
			}
		} else {
			removeTextLink(buffer);
			if (mPressedSpan != null) {
				mPressedSpan.setPressed(false);
				removeTextLink(buffer);
				tag = true;
				// A long press still clears the highlight but skips the superclass, so the link's
				// click does not fire.
				if (!isLongClick(event)) {
					super.onTouchEvent(widget, buffer, event);
				}
			}

			mPressedSpan = null;
		}
		// Walks up the ancestors until one consumes the event, clearing any highlight first.
		if (!tag && mDistributeTouch) {
			removeTextLink(buffer);
			ViewParent firstParent = widget.getParent();
			ViewGroup parent = firstParent instanceof ViewGroup ? (ViewGroup) firstParent : null;
			while (parent != null) {
				tag = parent.onTouchEvent(event);
				if (tag) {
					break;
				}
				// 根视图的父节点不是 ViewGroup，到此停止
				ViewParent nextParent = parent.getParent();
				parent = nextParent instanceof ViewGroup ? (ViewGroup) nextParent : null;
			}
		}
		return tag;
	}

	@Override
	public boolean onTrackballEvent(TextView widget, Spannable text,
			MotionEvent event) {
			return super.onTrackballEvent(widget, text, event);
	}
}
