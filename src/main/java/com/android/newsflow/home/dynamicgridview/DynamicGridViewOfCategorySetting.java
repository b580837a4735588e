/*
 * Lets the user reorder the grid by dragging a cell. dispatchTouchEvent records every touch point.
 * startEditMode copies the cell at a position into a bitmap and hides the real cell. onTouchEvent
 * then moves the item in the adapter each time the finger enters another cell, and dispatchDraw
 * paints the copy under the finger. draggedPosition is the shared state: while it is valid,
 * touches go to the drag code and layoutChildren keeps that cell hidden. endDrag clears it, frees
 * the bitmap and shows every cell again.
 */
package com.android.newsflow.home.dynamicgridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * The grid of the shown channels. In edit mode the pressed cell follows the finger; passing over
 * another cell moves the item there in the adapter, and lifting the finger drops it.
 */
public class DynamicGridViewOfCategorySetting extends GridView {

    public interface OnDropListener {
        void onDrop();
    }

    public interface DragCallback {
        void onDragStarted(int position);

        void onItemMoved(int oldPosition, int newPosition);
    }

    private static final float DRAG_ALPHA = 0.8f;

    private boolean editMode = false;
    private boolean wobbleInEditMode = true;
    /**
     * The adapter position of the dragged item; INVALID_POSITION means no drag, so touches get the
     * normal GridView handling.
     */
    private int draggedPosition = INVALID_POSITION;
    private Bitmap draggedBitmap;
    private final Paint draggedPaint = new Paint();
    private float touchX;
    private float touchY;
    /**
     * Distance from the cell's top-left corner to the finger when the drag began, so the copy
     * stays under the same point of the finger instead of snapping its corner to it.
     */
    private float grabOffsetX;
    private float grabOffsetY;
    private OnDropListener onDropListener;
    private DragCallback dragCallback;

    public DynamicGridViewOfCategorySetting(Context context) {
        super(context);
    }

    public DynamicGridViewOfCategorySetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicGridViewOfCategorySetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWobbleInEditMode(boolean wobble) {
        wobbleInEditMode = wobble;
    }

    public void setOnDropListener(OnDropListener listener) {
        onDropListener = listener;
    }

    public void setOnDragListener(DragCallback callback) {
        dragCallback = callback;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Starts dragging the item at position from where the finger is.
     */
    public void startEditMode(int position) {
        // Only visible rows have child views, so the adapter position is turned into a child
        // index: position 7 with first visible 4 is child 3. An off-screen position gives null and
        // no drag starts.
        View cell = getChildAt(position - getFirstVisiblePosition());
        if (cell == null) {
            return;
        }
        editMode = true;
        draggedPosition = position;
        // touchX and touchY come from the last dispatched touch, so this must run during or after
        // that dispatch; with the cell's left edge at 100 and the finger at 130, grabOffsetX is
        // 30.
        grabOffsetX = touchX - cell.getLeft();
        grabOffsetY = touchY - cell.getTop();
        draggedBitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(draggedBitmap));
        draggedPaint.setAlpha((int) (255 * DRAG_ALPHA));
        cell.setVisibility(View.INVISIBLE);
        if (dragCallback != null) {
            dragCallback.onDragStarted(position);
        }
        invalidate();
    }

    public void stopEditMode() {
        editMode = false;
        endDrag();
    }

    public Object removeItemAt(int position) {
        return ((BaseDynamicGridAdapter) getAdapter()).removeItem(position);
    }

    private void endDrag() {
        // Clearing this first makes onTouchEvent and layoutChildren stop treating any cell as
        // dragged.
        draggedPosition = INVALID_POSITION;
        if (draggedBitmap != null) {
            draggedBitmap.recycle();
            draggedBitmap = null;
        }
        // Every child is shown, because after moves the hidden child may not be the one hidden at
        // the start.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.VISIBLE);
        }
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Stored before passing the event on, so a startEditMode called from a listener during
        // this dispatch sees the current finger.
        touchX = event.getX();
        touchY = event.getY();
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (draggedPosition == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Gaps between cells give INVALID_POSITION and are ignored. Dragging item 2 over
                // cell 5 moves it to 5, and draggedPosition becomes 5 for the next comparison.
                int target = pointToPosition((int) event.getX(), (int) event.getY());
                if (target != INVALID_POSITION && target != draggedPosition) {
                    if (dragCallback != null) {
                        dragCallback.onItemMoved(draggedPosition, target);
                    }
                    ((DynamicGridAdapter) getAdapter()).moveItem(draggedPosition, target);
                    draggedPosition = target;
                }
                invalidate();
                return true;
            // Lifting or cancelling ends the drag, but editMode stays true; only stopEditMode
            // clears it.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                if (onDropListener != null) {
                    onDropListener.onDrop();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // A relayout after moveItem can bind the dragged item to a different child, so the hidden
        // child is picked again from draggedPosition.
        if (draggedPosition != INVALID_POSITION) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(
                        getFirstVisiblePosition() + i == draggedPosition ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (draggedBitmap != null) {
            // Drawn after the children so it lies on top; its corner is the finger position minus
            // the grab offset.
            canvas.drawBitmap(draggedBitmap, touchX - grabOffsetX, touchY - grabOffsetY, draggedPaint);
        }
    }
}
