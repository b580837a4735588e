/*
 * Font toolbar button made of an image inflated from a layout, with its icon and span type read
 * from XML attributes. Selection is shown and read back only through the image's background.
 * setSelected puts a highlight drawable on it or clears it, and isItemSelected tests whether one
 * is present. Clicks go to the inner image rather than to the frame.
 */
package com.alvonix.calendar.module.note.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alvonix.calendar.R;

public class FontBoardItem extends FrameLayout {

    private ImageView mImageView;
    private int spanType;

    public FontBoardItem(Context context) {
        this(context, null);
    }

    public FontBoardItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index, so 0 and 1 must match the order of entries in the
        // FontBoardItem styleable. With null attrs no drawable is found and spanType defaults to
        // -1.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontBoardItem);
        Drawable resource = typedArray.getDrawable(0);
        spanType = typedArray.getInteger(1, -1);
        typedArray.recycle();
        LayoutInflater.from(context).inflate(R.layout.item_note_font, this, true);
        mImageView = (ImageView) findViewById(R.id.item_font_img);
        mImageView.setImageDrawable(resource);
    }

    public int getSpanType() {
        return spanType;
    }

    public void setSpanType(int spanType) {
        this.spanType = spanType;
    }

    /**
     * Does not call super, so the View's own selected and drawable state stay unchanged.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            mImageView.setBackgroundResource(R.drawable.bg_font_item);
        } else {
            mImageView.setBackground(null);
        }
    }

    public boolean isItemSelected() {
        return mImageView.getBackground() != null;
    }

    public void setItemClickListener(OnClickListener clickListener) {
        mImageView.setOnClickListener(clickListener);
    }
}
