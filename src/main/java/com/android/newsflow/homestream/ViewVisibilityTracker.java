/*
 * Watches a view through its ViewTreeObserver and, on each pre-draw, checks how much of the view's
 * height is on screen. The constructor adds both listeners at once through check(). onPreDraw
 * compares the local visible rect with visiblePercent of the height, and once that bar is met it
 * sets pending from the optional condition. When pending is false, the next pre-draw removes the
 * listeners; a view with no parent or a loss of window focus removes them too. The view is held
 * weakly, so each step first checks that it still exists.
 */
package com.android.newsflow.homestream;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ViewVisibilityTracker implements
		ViewTreeObserver.OnPreDrawListener, ViewTreeObserver.OnWindowFocusChangeListener {

	private WeakReference<View> viewRef;
	/**
	 * Kept so unregister can remove the listeners from the observer they were added to.
	 */
	private ViewTreeObserver observer;
	private VisibilityCondition condition;
	private Rect visibleRect = new Rect();
	public interface VisibilityCondition {
		public boolean isSatisfied();
	}

	// Stays true while the tracker should keep checking visibility
	private boolean pending = true;
	private int visiblePercent;

	public ViewVisibilityTracker(View view, int visiblePercent) {
		this.viewRef = new WeakReference<View>(view);
		this.visiblePercent = visiblePercent;
		check();
	}

	public void check() {
		if (hasView()) {
			register();
		}
	}

	private void register() {
		if (viewRef != null && viewRef.get() != null) {
			ViewTreeObserver vto = viewRef.get().getViewTreeObserver();
			vto.addOnPreDrawListener(this);
			vto.addOnWindowFocusChangeListener(this);
			observer = vto;
		}
	}

	private void unregister() {
		if (viewRef != null && viewRef.get() != null) {
			ViewTreeObserver vto = (observer != null && observer.isAlive())
					? observer : viewRef.get().getViewTreeObserver();
			vto.removeOnPreDrawListener(this);
			vto.removeOnWindowFocusChangeListener(this);
		}
	}

	private boolean isVisibleEnough() {
		if (hasView()) {
			// Example: a view 200 px high with visiblePercent 50 passes once at least 100 px of
			// the rect are visible.
			return Math.abs(visibleRect.bottom - visibleRect.top)
					>= viewRef.get().getHeight() * visiblePercent * 0.01;
		}
		return false;
	}

	private boolean hasView() {
		return viewRef != null && viewRef.get() != null;
	}

	public void setCondition(VisibilityCondition condition) {
		this.condition = condition;
	}

	@Override
	public boolean onPreDraw() {
		if (hasView()) {
			View view = viewRef.get();
			if (!pending) {
				unregister();
				return true;
			}
			boolean rFlag = view.getLocalVisibleRect(visibleRect);
			if (view.getParent() == null) {
				unregister();
			} else if (isVisibleEnough() && rFlag) {
				// A null condition, or one not satisfied, makes pending false, and the next
				// pre-draw unregisters; until setCondition is called, the first visible pass has
				// that effect.
				pending = (condition != null) && condition.isSatisfied();
			}
		}
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (!hasFocus) {
			unregister();
		}
	}

}
