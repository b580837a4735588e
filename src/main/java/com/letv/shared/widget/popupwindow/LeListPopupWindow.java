/*
 * Shows a ListAdapter's items in an arrow-backed popup anchored to a view, optionally wrapped with
 * a prompt, header and footer. buildDropDown builds the content layout lazily and keeps it as the
 * popup's content view. The prompt, header and footer setters and dismiss set that content to
 * null, so the next show rebuilds it. show first fixes the content width from the adapter items or
 * the anchor; onPrevShow aims the arrow at the anchor's center, and onPopupPositionChange swaps
 * the above and below backgrounds. Hidden ListView and PopupWindow measuring methods are reached
 * by reflection, and a long press or touch scroll on the list can re-show it without input-method
 * space so it can grow.
 */
package com.letv.shared.widget.popupwindow;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SpinnerAdapter;

import com.le.eui.support.widget.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LeListPopupWindow extends LeBasePopupWindow {

	/**
	 * One reflective helper shared by every instance; its lookups run once when the class is
	 * initialized, and any lookup that fails leaves its member null.
	 */
	private static final RingtoneStore ringtoneStore = new RingtoneStore();

	/**
	 * Values for setPromptPosition; they decide whether buildDropDown puts the prompt before or
	 * after the list in its vertical container.
	 */
	public static final int POSITION_PROMPT_ABOVE = 0;
	public static final int POSITION_PROMPT_BELOW = 1;

	private ListAdapter mAdapter;

	private DropDownListView dropDownList;

	private Drawable listSelector;

	private View promptView;
	private View headerView;
	private View footerView;
	private int promptPosition = POSITION_PROMPT_ABOVE;

	private AdapterView.OnItemClickListener itemClickListener;

	private AdapterView.OnItemSelectedListener itemSelectedListener;

	private final ScrollListener scrollListener;

	/**
	 * Reused buffer for the anchor's screen position, filled in onPrevShow; only the x entry is
	 * read.
	 */
	private int[] locationOnScreen = new int[2];

	/**
	 * Also sets the window's focusability through setModal; it is still false when the constructor
	 * creates the list.
	 */
	private boolean modal;

	private boolean dropDownOnTouchResizeEnabled = false;

	private final TouchListener touchListener;

	/**
	 * Upper limit on visible list children for ResizeRunnable; the default sets no limit.
	 */
	int maxChildCountForResize = Integer.MAX_VALUE;

	private final ResizeRunnable resizeRunnable;

	private DataSetObserver adapterObserver;

	private Drawable arrowAboveDrawable;
	private Drawable arrowBelowDrawable;
	private Drawable currentBackground;

	/**
	 * Created with the constructing thread's looper; it runs the delayed resize and is cleared of
	 * it on dismiss.
	 */
	private Handler mHandler;

	/**
	 * Looked up once on first use and cached for later height queries.
	 */
	private Method getMaxAvailableHeightMethod;
	public LeListPopupWindow(Context context) {
		this(context, null);
	}

	public LeListPopupWindow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LeListPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}

	public LeListPopupWindow(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {

		super(context, attrs, defStyleAttr, defStyleRes);

		scrollListener = new ScrollListener();
		touchListener = new TouchListener();
		resizeRunnable = new ResizeRunnable();
		mHandler = new Handler();

		// Both arrow drawables must exist before updateBackground picks one; the popup starts with
		// the above-arrow background and both arrows hidden.
		initPopupDrawable();
		updateBackground(true);
		setArrowVisible(false);

		// modal is still false here, so the list is always created with notModal true, and a later
		// setModal does not change that flag.
		dropDownList = new DropDownListView(context, !modal);
		dropDownList.setFocusable(true);
		dropDownList.setFocusableInTouchMode(true);
		// This default listener is replaced in buildDropDown whenever an item-selected listener
		// has been set.
		dropDownList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (position != DropDownListView.INVALID_POSITION) {
					DropDownListView dropDownList = LeListPopupWindow.this.dropDownList;
					if (dropDownList != null) {
						dropDownList.selectionActive = false;
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		dropDownList.setOnScrollListener(scrollListener);
	}

	/**
	 * Only stored; buildDropDown applies it to the list when it next rebuilds the content.
	 */
	public void setListSelector(Drawable selector) {
		if (listSelector != selector) {
			listSelector = selector;
		}
	}

	/**
	 * Besides the flag, the window's focusability follows this value.
	 */
	public void setModal(boolean modal) {
		this.modal = modal;
		super.setFocusable(modal);
	}

	public boolean isModal() {
		return modal;
	}

	public void setPromptPosition(int position) {
		promptPosition = position;
	}

	public ListView getListView() {
		return dropDownList;
	}

	/**
	 * The observer is created once and reused; it is unregistered from the old adapter before it
	 * is registered on the new one, and a null adapter just leaves it unregistered.
	 */
	public void setAdapter(ListAdapter adapter) {
		if (adapterObserver == null) {
			adapterObserver = new AdapterObserver();
		} else {
			if (mAdapter != null) {
				mAdapter.unregisterDataSetObserver(adapterObserver);
			}
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			adapter.registerDataSetObserver(adapterObserver);
		}
		dropDownList.setAdapter(mAdapter);
	}

	/**
	 * Stored only; buildDropDown passes it to the list on the next content rebuild, even when it
	 * is null.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		if (itemClickListener != l) {
			itemClickListener = l;
		}
	}

	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		if (itemSelectedListener != listener) {
			itemSelectedListener = listener;
		}
	}

	/**
	 * While showing, the old prompt is detached from its container first, and show is called again
	 * so the new prompt appears at once.
	 */
	public void setPromptView(View view) {
		boolean showing = isShowing();
		if (showing) {
			removePromptView();
		}
		promptView = view;
		// Clearing the content view makes the next show rebuild the layout with the new prompt.
		super.setContentView(null);
		if (showing) {
			show();
		}
	}

	private void removePromptView() {
		removeView(promptView);
	}

	/**
	 * Null views and views whose parent is not a ViewGroup are ignored, so this is safe to call
	 * before any content has been built.
	 */
	private void removeView(View view) {
		if (view != null) {
			ViewParent parent = view.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(view);
			}
		}
	}

	/**
	 * Same flow as setPromptView: detach while showing, drop the content, and re-show so the
	 * header is placed.
	 */
	public void setHeaderView(View header) {
		boolean showing = isShowing();
		if (showing) {
			removeView(headerView);
		}
		headerView = header;
		super.setContentView(null);
		if (showing) {
			show();
		}
	}

	public void setFooterView(View footer) {
		boolean showing = isShowing();
		if (showing) {
			removeView(footerView);
		}
		footerView = footer;
		super.setContentView(null);
		if (showing) {
			show();
		}
	}

	/**
	 * Returns the widest natural width among the first items plus the background's left and right
	 * padding, or 0 for a null adapter.
	 */
	int measureContentWidth(SpinnerAdapter adapter, Drawable background) {
		int width = 0;
		if (adapter != null) {
			// With UNSPECIFIED, each item reports its natural size.
			int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

			// At most 15 items are measured: with 40 items end is 15 and start works out to 0, so
			// positions 0 to 14 are used.
			int end = Math.min(adapter.getCount(), 15);
			int start = Math.max(0, 0 - (15 - (end - 0)));

			// A single item view is recycled as long as the view type stays the same.
			View itemView = null;
			int itemType = 0;

			for (int i = start; i < end; i++) {
				final int positionType = adapter.getItemViewType(i);
				// A convert view is only passed back when the view type matches the previous item,
				// so the adapter never gets a view of the wrong type.
				if (positionType != itemType) {
					itemView = null;
				}
				itemView = adapter.getView(i, itemView, dropDownList);
				// Item views without layout params get wrap-content params so measure has them to
				// work with.
				if (itemView.getLayoutParams() == null) {
					itemView.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				itemView.measure(widthMeasureSpec, heightMeasureSpec);

				width = Math.max(width, itemView.getMeasuredWidth());
				itemType = positionType;
			}
			// Example: widest item 250 px and background padding 16 left and 16 right give 282 px.
			if (background != null) {
				background.getPadding(mTempPaddingRect);
				width += mTempPaddingRect.left + mTempPaddingRect.right;
			}
		}
		return width;
	}

	/**
	 * Sets the content width from mPopupWidth: wrap-content measures the items, match-parent
	 * follows the anchor, and any other value is taken as an exact width.
	 */
	void updateWidth() {
		int widthSize = 0;
		int paddingLeft = 0;
		final Drawable background = getBackground();
		View anchorView = getAnchorView();
		if (background != null) {
			background.getPadding(mTempPaddingRect);
			paddingLeft = anchorView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
					? mTempPaddingRect.right : -mTempPaddingRect.left;
		} else {
			mTempPaddingRect.left = mTempPaddingRect.right = 0;
		}

		final int horizontalPadding = anchorView.getPaddingLeft() + anchorView.getPaddingRight();
		final int viewWidth = anchorView.getWidth();
		// In this branch the adapter must also implement SpinnerAdapter, or the cast throws.
		if (mPopupWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
			int contentWidth = measureContentWidth(
					(SpinnerAdapter) mAdapter, getBackground());
			// Example: a 1080 px wide display with 16 px padding on each side caps the width at
			// 1048 px.
			final int displayWidth = mContext.getResources().getDisplayMetrics().widthPixels - (mTempPaddingRect.left + mTempPaddingRect.right);
			int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			// Header and footer widths are measured here only while they have no layout params
			// yet; after that they do not count toward the width.
			if (headerView != null) {
				if (headerView.getLayoutParams() == null) {
					headerView.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					headerView.measure(widthMeasureSpec, heightMeasureSpec);
					contentWidth = Math.max(contentWidth, headerView.getMeasuredWidth());
				}
			}
			if (footerView != null) {
				if (footerView.getLayoutParams() == null) {
					footerView.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					footerView.measure(widthMeasureSpec, heightMeasureSpec);
					contentWidth = Math.max(contentWidth, footerView.getMeasuredWidth());
				}
			}
			widthSize = contentWidth > displayWidth ? displayWidth : contentWidth;
		} else if (mPopupWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
			// Example: a 400 px anchor with 16 px padding on each side gives 368 px.
			widthSize = viewWidth - horizontalPadding;
		} else {
			if (background != null) {
				background.getPadding(mTempPaddingRect);
				// The reduced width is stored back into mPopupWidth, which buildDropDown then uses
				// for its measure specs.
				mPopupWidth -= mTempPaddingRect.left + mTempPaddingRect.right;
			}
			widthSize = mPopupWidth;
		}
		setContentWidth(widthSize);
	}

	@Override
    protected void onPopupPositionChange(boolean above) {
		updateBackground(above);
	}

	/**
	 * currentBackground tracks which drawable is shown, so that onPrevShow moves the arrow on the
	 * right one.
	 */
	private void updateBackground(boolean above) {
		setBackgroundDrawable(above ? arrowAboveDrawable : arrowBelowDrawable);
		if (above) {
			currentBackground = arrowAboveDrawable;
		} else {
			currentBackground = arrowBelowDrawable;
		}
	}

	public void setArrowVisible(boolean flag) {
		// The instanceof checks also rule out null, so any other background type is left alone.
		if (arrowAboveDrawable != null && arrowAboveDrawable instanceof LePopupDrawable) {
			((LePopupDrawable) arrowAboveDrawable).setArrowVisible(flag);
		}
		if (arrowBelowDrawable != null && arrowBelowDrawable instanceof LePopupDrawable) {
			((LePopupDrawable) arrowBelowDrawable).setArrowVisible(flag);
		}
	}

	/**
	 * Both drawables share one color state list and differ only in the final flag; existing
	 * drawables are kept.
	 */
	public void initPopupDrawable() {
		Context context = getContext();
		ColorStateList csl = context.getResources().getColorStateList(R.color.le_lepopupwindow_background_color);
		if (arrowAboveDrawable == null) {
			arrowAboveDrawable = new LePopupDrawable(8.0f, csl, false);
		}
		if (arrowBelowDrawable == null) {
			arrowBelowDrawable = new LePopupDrawable(8.0f, csl, true);
		}
	}

	/**
	 * Moves the arrow horizontally so it points at the anchor's center, clamped to stay within the
	 * popup's width.
	 */
	@Override
	protected void onPrevShow(View anchor, int xoff, int yoff, int width) {
		final int anchorWidth = anchor.getWidth();
		anchor.getLocationOnScreen(locationOnScreen);
		Rect displayFrame = new Rect();
		anchor.getWindowVisibleDisplayFrame(displayFrame);

		int xOffset = xoff;

		// Example: right edge 1080, xoff 900 and width 300 give 1200 > 1080, so xOffset becomes
		// 780.
		if (xOffset + width > displayFrame.right && isClippingEnabled()) {
			xOffset = displayFrame.right - width;
		}

		int screenLocation = locationOnScreen[0];
		// Example: anchor at x 100 with width 200 has its center at 200; a popup at 0 with width
		// 300 has its center at 150, so deltaX is 50.
		int deltaX = screenLocation + (anchorWidth / 2) - (xOffset + width / 2);
		// The offset is clamped on both sides to half the width left over after the arrow, minus
		// 8, so the arrow stays away from the popup's edges.
		if (deltaX > ((width - LePopupDrawable.DEFAULT_ARROW_WIDTH) / 2) - 8) {
			deltaX = ((width - LePopupDrawable.DEFAULT_ARROW_WIDTH) / 2) - 8;
		}
		if (deltaX < -(((width - LePopupDrawable.DEFAULT_ARROW_WIDTH) / 2) - 8)) {
			deltaX = -(((width - LePopupDrawable.DEFAULT_ARROW_WIDTH) / 2) - 8);
		}
		if (currentBackground != null) {
			((LePopupDrawable)currentBackground).setArrowOffset(deltaX);
		}
	}

	/**
	 * Builds or reuses the content view and returns the popup size: x is the width and y is the
	 * list height plus prompt, header, footer and padding.
	 */
	@Override
	protected Point buildDropDown() {
		ViewGroup dropDownView;
		int otherHeights = 0;
		Point size = new Point();

		// The content is built once and reused until a setter or dismiss clears it. The list is
		// wrapped first in a prompt container, then in a header/footer container.
		if (super.getContentView() == null) {
			final Context context = mContext;
			// Views from an earlier build are detached before they are added to the new containers.
			removeView(dropDownList);
			removePromptView();
			removeView(headerView);
			removeView(footerView);
			dropDownView = dropDownList;
			// Shadows the field on purpose so the rest of the build works with a local reference.
			DropDownListView dropDownList = this.dropDownList;
			dropDownList.setAdapter(mAdapter);

			if (itemSelectedListener != null) {
				dropDownList.setOnItemSelectedListener(itemSelectedListener);
			}
			dropDownList.setOnItemClickListener(itemClickListener);

			if (listSelector != null) {
				dropDownList.setSelector(listSelector);
			}

			View prompt = promptView;
			if (prompt != null) {
				// The list gets zero height with weight 1, so it takes whatever height the prompt
				// leaves.
				LinearLayout hintContainer = new LinearLayout(context);
				hintContainer.setOrientation(LinearLayout.VERTICAL);

				LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);

				switch (promptPosition) {
				case POSITION_PROMPT_ABOVE:
					hintContainer.addView(prompt);
					hintContainer.addView(dropDownList, listParams);
					break;

				case POSITION_PROMPT_BELOW:
					hintContainer.addView(dropDownList, listParams);
					hintContainer.addView(prompt);
					break;

				default:
					break;
				}

				// Passing 0 as the height spec measures the prompt unbounded, while its width is
				// capped at mPopupWidth.
				prompt.measure(View.MeasureSpec.makeMeasureSpec(mPopupWidth, View.MeasureSpec.AT_MOST), 0);

				LinearLayout.LayoutParams hintParams = (LinearLayout.LayoutParams) prompt
						.getLayoutParams();
				otherHeights = prompt.getMeasuredHeight() + hintParams.topMargin
						+ hintParams.bottomMargin;

				dropDownView = hintContainer;
			}

			View header = headerView;
			View footer = footerView;
			// This container wraps whatever dropDownView is by now, the bare list or the prompt
			// container, giving the order header, content, footer.
			if (header != null || footer != null) {
				LinearLayout hintContainer = new LinearLayout(context);
				hintContainer.setOrientation(LinearLayout.VERTICAL);

				LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);

				if (header != null) {
					hintContainer.addView(header);
					hintContainer.addView(dropDownView, listParams);
				}

				if (footer != null) {
					if (header == null) {
						hintContainer.addView(dropDownView, listParams);
					}
					hintContainer.addView(footer);
				}
				if (header != null) {
					header.measure(View.MeasureSpec.makeMeasureSpec(mPopupWidth, View.MeasureSpec.AT_MOST), 0);
					LinearLayout.LayoutParams hintParams = (LinearLayout.LayoutParams) header.getLayoutParams();
					otherHeights += (header.getMeasuredHeight() + hintParams.topMargin + hintParams.bottomMargin);
				}

				if (footer != null) {
					footer.measure(View.MeasureSpec.makeMeasureSpec(mPopupWidth, View.MeasureSpec.AT_MOST), 0);
					LinearLayout.LayoutParams hintParams = (LinearLayout.LayoutParams) footer.getLayoutParams();
					otherHeights += (footer.getMeasuredHeight() + hintParams.topMargin + hintParams.bottomMargin);
				}

				dropDownView = hintContainer;
			}

			super.setContentView(dropDownView);
		} else {
			// When content is reused, only the prompt's earlier measured height is counted toward
			// otherHeights.
			dropDownView = (ViewGroup) super.getContentView();
			View hintView = promptView;
			if (hintView != null) {
				LinearLayout.LayoutParams hintParams = (LinearLayout.LayoutParams) hintView
						.getLayoutParams();
				otherHeights = hintView.getMeasuredHeight() + hintParams.topMargin
						+ hintParams.bottomMargin;
			}
		}

		final Drawable background = getBackground();
		int padding = 0;
		if (background != null) {
			background.getPadding(mTempPaddingRect);
			padding = mTempPaddingRect.top + mTempPaddingRect.bottom;

			// Unless an offset was set explicitly, the popup moves up by the background's top
			// padding, for example -12 for 12 px.
			if (!mIsPopupVerticalOffsetSet) {
				mPopupVerticalOffset = -mTempPaddingRect.top;
			}
		} else {
			mTempPaddingRect.setEmpty();
		}

		// When no input method is needed, the height query may also use the space that bottom
		// decorations would take.
		final boolean ignoreBottomDecorations = getInputMethodMode() == PopupWindow.INPUT_METHOD_NOT_NEEDED;
		final int maxHeight = maxAvailableHeight(this, getAnchorView(),
				mPopupVerticalOffset, ignoreBottomDecorations);
		// Always-visible or match-parent height takes the full available height and the anchor's
		// width, without measuring the list.
		if (mAlwaysVisible || mPopupHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
			size.x = getAnchorView().getWidth();
			size.y = maxHeight + padding;
		} else {
			ViewGroup.LayoutParams layoutParams = dropDownView.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			int widthSize = mContext.getResources().getDisplayMetrics().widthPixels;
			int widthSpec;
			switch (mPopupWidth) {
			case ViewGroup.LayoutParams.WRAP_CONTENT:
				widthSpec = View.MeasureSpec.makeMeasureSpec(
						widthSize - (mTempPaddingRect.left + mTempPaddingRect.right),
						View.MeasureSpec.AT_MOST);
				break;
			case ViewGroup.LayoutParams.MATCH_PARENT:
				widthSpec = View.MeasureSpec.makeMeasureSpec(
						widthSize - (mTempPaddingRect.left + mTempPaddingRect.right),
						View.MeasureSpec.EXACTLY);
				break;
			default:
				widthSpec = View.MeasureSpec.makeMeasureSpec(mPopupWidth, View.MeasureSpec.EXACTLY);
				break;
			}
			// The list is measured from position 0 through every item, limited to the space left
			// after the other parts; for example, 1500 available minus 120 for a header leaves
			// 1380.
			final int listContent = ringtoneStore.measureHeightOfChildren(dropDownList,
					widthSpec, 0, AdapterView.INVALID_POSITION,
					maxHeight - otherHeights, AdapterView.INVALID_POSITION);
			// Background padding is added only when the list has some height, so an empty list
			// does not get padding.
			if (listContent > 0) {
				otherHeights += padding;
			}
			size.x = dropDownView.getMeasuredWidth() + padding;
			size.y = listContent + otherHeights;
		}
		return size;
	}

	/**
	 * Calls PopupWindow's declared getMaxAvailableHeight on this window, and returns 0 if the
	 * lookup or the call throws.
	 */
	private int maxAvailableHeight(LeListPopupWindow window, View anchorView, int yOff, boolean ignoreBottomDecorations)
			{
		try {
			if (getMaxAvailableHeightMethod == null) {
				getMaxAvailableHeightMethod = PopupWindow.class.getDeclaredMethod("getMaxAvailableHeight", new Class[]{View.class, int.class, boolean.class});
			}
			return (Integer) getMaxAvailableHeightMethod.invoke(window, anchorView, yOff, ignoreBottomDecorations);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * The width is computed only when the popup is not yet showing, so a re-show from a resize or
	 * data change keeps the current width.
	 */
	@Override
	public void show() {
		if (!isShowing()) {
			updateWidth();
		}
		// The interceptor is installed on every show, so long presses inside the popup can start
		// ResizeRunnable.
		setTouchInterceptor(touchListener);
		super.show();
	}

	/**
	 * Besides closing, this detaches the prompt, drops the built content and cancels any pending
	 * resize, so the next show starts fresh.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		removePromptView();
		// Clearing the content view makes the next show rebuild the layout with the prompt.
		super.setContentView(null);
		mHandler.removeCallbacks(resizeRunnable);
	}

	public void setDropDownOnTouchResizeEnabled(boolean resize) {
		dropDownOnTouchResizeEnabled = resize;
	}

	public boolean isDropDownOnTouchResizeEnabled() {
		return dropDownOnTouchResizeEnabled;
	}

	/**
	 * Only the start of a touch scroll matters; scroll positions are ignored.
	 */
	private class ScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// When the window still makes room for an input method, a touch scroll cancels any
			// pending resize and runs it at once.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
					&& !isInputMethodNotNeeded()
					&& LeListPopupWindow.this.getContentView() != null) {
				mHandler.removeCallbacks(resizeRunnable);
				resizeRunnable.run();
			}
		}
	}

	/**
	 * Reports focus and window focus whenever notModal is set, so the list can act focused even
	 * while the popup window is not focusable.
	 */
	private static class DropDownListView extends ListView {

		private static final Property<Drawable, Integer> ALPHA_PROPERTY = new Property<Drawable, Integer>(Integer.class, "alpha") {
			@Override
			public void set(Drawable object, Integer value) {
				object.setAlpha(value);
			}

			@Override
			public Integer get(Drawable object) {
				return object.getAlpha();
			}
		};

		private boolean notModal;

		private boolean selectionActive;

		public DropDownListView(Context context, boolean notModal) {
			super(context, null, android.R.attr.dropDownListViewStyle);

			this.notModal = notModal;

			setCacheColorHint(0);
		}

		@Override
		public boolean isInTouchMode() {
			// selectionActive is only ever cleared in the shown code, so this depends on notModal
			// and the inherited state.
			return (notModal && selectionActive) || super.isInTouchMode();
		}

		@Override
		public boolean hasWindowFocus() {
			return notModal || super.hasWindowFocus();
		}

		@Override
		public boolean isFocused() {
			return notModal || super.isFocused();
		}

		@Override
		public boolean hasFocus() {
			return notModal || super.hasFocus();
		}
	}

	// Reflective access to hidden AbsListView / AdapterView / ListView members.
	private static class RingtoneStore {

		/**
		 * Each member below is null if its lookup failed in the constructor.
		 */
		private Method measureHeightOfChildrenMethod;

		private Method positionSelectorMethod;

		private Method setSelectedPositionIntMethod;

		private Method updateSelectorStateMethod;

		private Field selectorField;

		/**
		 * Each lookup sits in its own try block, so one missing member does not stop the others
		 * from being found.
		 */
		RingtoneStore() {
			try {
				selectorField = AbsListView.class.getDeclaredField("mSelector");
				selectorField.setAccessible(true);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
			try {
				updateSelectorStateMethod = AbsListView.class.getDeclaredMethod("updateSelectorState");
				updateSelectorStateMethod.setAccessible(true);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			try {
				setSelectedPositionIntMethod = AdapterView.class.getDeclaredMethod("setSelectedPositionInt", int.class);
				setSelectedPositionIntMethod.setAccessible(true);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			try {
				positionSelectorMethod = AbsListView.class.getDeclaredMethod("positionSelector", int.class, View.class);
				positionSelectorMethod.setAccessible(true);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			try {
				measureHeightOfChildrenMethod = ListView.class.getDeclaredMethod("measureHeightOfChildren", int.class, int.class, int.class, int.class,
						int.class);
				measureHeightOfChildrenMethod.setAccessible(true);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Any exception, including one from a method that was never found, is printed and gives a
		 * height of 0.
		 */
		public int measureHeightOfChildren(ListView listView, int widthMeasureSpec,
				int startPosition, int endPosition, int maxHeight,
				int disallowPartialChildPosition) {
			int result = 0;
			try {
				result = (Integer) measureHeightOfChildrenMethod.invoke(listView,
						widthMeasureSpec, startPosition, endPosition,
						maxHeight, disallowPartialChildPosition);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Re-shows the popup without input-method space so that a list with more items than visible
	 * rows can grow taller.
	 */
	private class ResizeRunnable implements Runnable {

		@Override
		public void run() {
			// All three must hold: resizing is enabled, some items are not visible, and the
			// visible child count is within maxChildCountForResize.
			if (dropDownOnTouchResizeEnabled && dropDownList != null
					&& dropDownList.getCount() > dropDownList.getChildCount()
					&& dropDownList.getChildCount() <= maxChildCountForResize) {
				// This mode makes buildDropDown query the available height with bottom decorations
				// ignored before the re-show.
				setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
				show();
			}
		}
	}

	private class TouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			final int action = event.getAction();
			final int x = (int) event.getX();
			final int y = (int) event.getY();

			// Only a press that lands inside the popup's bounds arms the resize.
			if (action == MotionEvent.ACTION_DOWN && isShowing()
					&& (x >= 0 && x < getWidth() && y >= 0 && y < getHeight())) {
				// Holding for 250 ms without lifting runs the resize; an up event before then
				// cancels it.
				mHandler.postDelayed(resizeRunnable, 250);
			} else if (action == MotionEvent.ACTION_UP) {
				mHandler.removeCallbacks(resizeRunnable);
			}

			// Returning false leaves the event to the popup's normal touch handling.
			return false;
		}
	}

	private class AdapterObserver extends DataSetObserver {

		/**
		 * On a data change while showing, show runs again so the popup is measured and sized anew
		 * for the new items.
		 */
		@Override
		public void onChanged() {
			if (isShowing()) {
				show();
			}
		}

		@Override
		public void onInvalidated() {
			// An invalidated data set closes the popup, which also drops its built content.
			dismiss();
		}
	}
}
