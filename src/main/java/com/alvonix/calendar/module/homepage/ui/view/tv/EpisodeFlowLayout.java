/*
 * Arranges its children in left-to-right rows that wrap when the next child would not fit the
 * width left after padding, using one fixed spacing both between children and between rows.
 * onMeasure measures every child, groups the children by row into rowViews and computes the height
 * of the stack of rows. onLayout reuses that grouping from the latest measure pass and splits the
 * laid-out height evenly over the rows, so it must run after onMeasure, as the view system does.
 */
package com.alvonix.calendar.module.homepage.ui.view.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.alvonix.calendar.R;

import java.util.ArrayList;
import java.util.List;

public class EpisodeFlowLayout extends ViewGroup {

    /**
     * Maps each row index, counted from 0, to its children in order. It is rebuilt on every
     * measure and read by onLayout.
     */
    private SparseArray<List<View>> rowViews = new SparseArray<>();

    /**
     * The same pixel value is used as the gap between children in a row and as the gap between
     * rows.
     */
    private int horizontalSpacing;

    public EpisodeFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        horizontalSpacing = getResources().getDimensionPixelOffset(R.dimen.size_dimen_14);
    }

    public EpisodeFlowLayout(Context context) {
        this(context, null);
    }

    public EpisodeFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without this, rows from an earlier measure pass would keep old children and be laid out
        // again.
        rowViews.clear();
        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int paddingHeight = getPaddingTop() + getPaddingBottom();

        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);

        int useWidth = selfWidth - paddingWidth;
        // This is the result only when there are no children, because the first child of each new
        // row overwrites it.
        int useHeight = selfHeight + paddingHeight;
        int childCount = getChildCount();
        int childWidth = 0;
        int currentRow = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int currentWidth = child.getMeasuredWidth();
            int currentHeight = child.getMeasuredHeight();
            // The comparison is strict, so a child that would exactly fill the remaining width
            // goes to the next row, unless the row is still empty.
            if (childWidth == 0 || childWidth + currentWidth < useWidth) {
                if (rowViews.get(currentRow) == null) {
                    List<View> views = new ArrayList<>();
                    rowViews.put(currentRow, views);
                    // Height is taken from the first child of the newest row, as rows times that
                    // height plus the gaps between rows: three rows with a 40px first child and
                    // 14px spacing give 3*40 + 14*2 = 148.
                    useHeight = (currentRow + 1) * currentHeight + horizontalSpacing * currentRow;
                }
                rowViews.get(currentRow).add(child);
                // Spacing is counted after every child, so with useWidth 300, spacing 14 and 80px
                // children the row widths go 94, 188 and 282, and the fourth child (282+80 = 362,
                // not below 300) starts a new row.
                childWidth += currentWidth + horizontalSpacing;
            } else {
                // child does not fit: start a new row and retry it there
                currentRow++;
                childWidth = 0;
                // Stepping back retries the same child on the new row. There childWidth is 0, so
                // it is always accepted, which keeps a child wider than the row from looping
                // forever.
                i--;
            }
        }

        // The measured width is the spec size minus horizontal padding, whatever the children
        // need.
        selfWidth = useWidth;
        selfHeight = useHeight;
        setMeasuredDimension(selfWidth, selfHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int useHeight = b - t;
        int totalRows = rowViews.size();
        if (totalRows == 0) {
            return;
        }
        // With a height of 148, 3 rows and spacing 14, each row gets (148 - 28) / 3 = 40px.
        int singleRowHeight = (useHeight - (totalRows - 1) * horizontalSpacing) / totalRows;

        for (int i = 0; i < totalRows; i++) {
            List<View> rowChild = rowViews.get(i);
            int totalChild = rowChild.size();

            // Row 2 starts at 2 * (40 + 14) = 108.
            int currentChildTopOffset = i * (singleRowHeight + horizontalSpacing);
            int childlayoutRight = 0;
            for (int index = 0; index < totalChild; index++) {
                View child = rowChild.get(index);
                int put;    //页面布局起始位置
                put = childlayoutRight;

                childlayoutRight = put + child.getMeasuredWidth();
                // Each child keeps its measured height rather than the row height, and rows start
                // at x = 0.
                child.layout(put, currentChildTopOffset, childlayoutRight, currentChildTopOffset + child.getMeasuredHeight());

                // The next child in the row starts one spacing past this child's right edge.
                put += child.getMeasuredWidth() + horizontalSpacing;
                childlayoutRight = put;
            }
        }
    }
}
