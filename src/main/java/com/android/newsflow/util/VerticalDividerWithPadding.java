/*
 * Draws a one-pixel divider above every RecyclerView item except the one at adapter position 0.
 * getItemOffsets reserves the gap and records its height in dividerHeight. onDraw then paints a
 * white strip across the padded width, with a gray line inset 16dp at each end.
 */
package com.android.newsflow.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.newsflowcore.R;

public class VerticalDividerWithPadding extends RecyclerView.ItemDecoration{
	private Paint paint;
	private Context context;
	/**
	 * Stays 0 until getItemOffsets sees an item past position 0; offsets are computed during
	 * layout, before drawing, so onDraw normally reads 1.
	 */
	private float dividerHeight;

	public VerticalDividerWithPadding(Context context){
		this.context = context;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);

		int position = parent.getChildAdapterPosition(view);
		if (position != 0) {
			// The value is in raw pixels, not dp, so the gap is one physical pixel at any density.
			outRect.top = 1;
			dividerHeight = 1;
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDraw(c, parent, state);

		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(childView);
			// The first item gets no offset, so it also gets no divider.
			if (position == 0)
				continue;

			float left = parent.getPaddingLeft();
			float top = childView.getTop() - dividerHeight;
			float right = parent.getWidth() - parent.getPaddingRight();
			float bottom = childView.getTop();

			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(context.getResources().getColor(R.color.white));
			c.drawRect(left, top, right, bottom, paint);

			paint.setColor(context.getResources().getColor(R.color.gray));
			int padding = ScreenUtil.dp2px(context, 16);
			// The line's x range runs from 16dp to right minus 16dp, measured from the view's edge
			// rather than from the parent's left padding.
			c.drawLine(padding, top, right - padding, childView.getTop(), paint);
		}
	}

}
