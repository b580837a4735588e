/*
 * Draws a vertical bar of index slots beside an indexed list and translates between bar slots and
 * list positions. setData supplies the labels and the entity list, and maps each label to the
 * first head row that carries it. setSelection follows the list to highlight a slot, while
 * findIndexAt and getFirstRecyclerViewPositionBySelection turn a touch on the bar into a list
 * position. The height is fixed at ten slots, whatever the number of labels.
 */
package com.alvonix.calendar.widget.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.alvonix.calendar.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IndexBar<T extends IndexItem> extends View {
    private Context mContext;
    private List<String> indexList = new ArrayList<>();
    /**
     * Maps each label to the adapter position of the first HEAD_TYPE entity with that label;
     * setData fills it.
     */
    private HashMap<String, Integer> positionMap = new HashMap<>();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;
    private ArrayList<IndexEntity<T>> entities;
    private int indexWidth;
    private int indexHeight;
    private int itemHeight;
    private int itemSpacing;
    private Rect mRect;
    private int selectionPosition;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    void init() {
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(getResources().getColor(R.color.white_50));

        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(textSize);
        selectedPaint.setColor(Color.WHITE);

        selectedDrawable = getResources().getDrawable(R.drawable.index_selected);
        unselectedDrawable = getResources().getDrawable(R.drawable.index_unselected);


        indexWidth = getResources().getDimensionPixelOffset(R.dimen.size_dimen_26);
        itemHeight = getResources().getDimensionPixelOffset(R.dimen.size_dimen_40);
        itemSpacing = getResources().getDimensionPixelOffset(R.dimen.size_dimen_8);
        // Room for exactly ten slots, each one item plus its spacing; any label past the tenth
        // would be drawn below the measured height.
        indexHeight = (itemHeight + itemSpacing) * 10;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the height to the ten-slot size whatever the parent offers, while the width still
        // follows the layout.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(indexHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexList.size() == 0)
            return;

        for (int i = 0; i < indexList.size(); i++) {
            // Half a spacing above the first slot centres the gaps; for example, with itemHeight
            // 40 and itemSpacing 8 pixels, slot 2 starts at 4 + 48 * 2 = 100.
            int top = itemSpacing / 2 + (itemHeight + itemSpacing) * i;
            String index = indexList.get(i);
            mRect = new Rect(0, top, indexWidth, top + itemHeight);
            float posY = mRect.top + itemHeight / 2;
            if (selectionPosition == i) {
                selectedDrawable.setBounds(mRect);
                selectedDrawable.draw(canvas);
                // Each label is drawn as two stacked characters, the first above the slot's centre
                // and the second below it, so every label needs at least two characters or
                // substring throws.
                canvas.drawText(index.substring(0, 1), indexWidth / 2, posY - selectedPaint.getFontMetrics().descent, selectedPaint);
                canvas.drawText(index.substring(1, 2), indexWidth / 2, posY - selectedPaint.getFontMetrics().top, selectedPaint);
            } else {
                unselectedDrawable.setBounds(mRect);
                unselectedDrawable.draw(canvas);
                canvas.drawText(index.substring(0, 1), indexWidth / 2, posY - selectedPaint.getFontMetrics().descent, mPaint);
                canvas.drawText(index.substring(1, 2), indexWidth / 2, posY - selectedPaint.getFontMetrics().ascent, mPaint);
            }
        }

    }

    /**
     * Divides y by the slot pitch and clamps the result into the label range; for example, with a
     * 48-pixel pitch, y = 100 gives slot 2, and a y past the last label gives the last slot.
     * Returns -1 when no labels are set.
     */
    public int findIndexAt(float y) {
        int p;
        if (indexList.size() <= 0)
            return -1;

        p = (int) (y / (itemHeight + itemSpacing));
        if (p < 0) {
            p = 0;
        } else if (p > indexList.size() - 1) {
            p = indexList.size() - 1;
        }

        return p;
    }

    public int getSelectionPosition() {
        return selectionPosition;
    }

    /**
     * Takes the value as given, with no range check, and redraws.
     */
    public void setSelectionPosition(int selectionPosition) {
        this.selectionPosition = selectionPosition;
        invalidate();
    }

    /**
     * Returns the adapter position of the first head row for the selected label, or -1 if no head
     * row carries it; selectionPosition must lie inside indexList.
     */
    public int getFirstRecyclerViewPositionBySelection() {
        String index = indexList.get(selectionPosition);
        if (positionMap.containsKey(index))
            return positionMap.get(index);
        else
            return -1;
    }

    public List<String> getIndexList() {
        return indexList;
    }

    public void setData(ArrayList<IndexEntity<T>> entities, List<String> data) {
        this.entities = entities;
        indexList.clear();
        positionMap.clear();
        // Copies the labels, so later changes to the caller's list do not reach the bar.
        indexList = new ArrayList<>(data);

        for (int i = 0; i < entities.size(); i++) {
            IndexEntity entity = entities.get(i);
            if (entity.itemType == IndexEntity.HEAD_TYPE) {
                String index = entity.index;
                // Empty labels are skipped, and a repeated label keeps the position of its first
                // head row.
                if (!TextUtils.isEmpty(index) && !positionMap.containsKey(index)) {
                    positionMap.put(index, i);
                }
            }
        }
        requestLayout();
    }

    /**
     * Highlights the slot whose label matches the entity at an adapter position. Out-of-range
     * positions and labels absent from the bar leave the selection as it is, and a redraw happens
     * only when the slot changes.
     */
    public void setSelection(int itemIndex) {
        if (entities != null && entities.size() > itemIndex && itemIndex >= 0) {
            IndexEntity entity = entities.get(itemIndex);
            int selectPosition = indexList.indexOf(entity.index);
            if (selectionPosition != selectPosition && selectPosition >= 0) {
                selectionPosition = selectPosition;
                invalidate();
            }
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public int getIndexHeight() {
        return indexHeight;
    }

    public int getIndexWidth() {
        return indexWidth;
    }
}
