/*
 * Inflates a simple reminder row showing a title, an image and a mark icon, each taken from
 * RemindItem attributes at construction and changeable later through the setters.
 */
package com.alvonix.calendar.module.remind.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvonix.calendar.R;

/**
 * 交互控件, 显示标题、图片及标记
 */
public class RemindItemView extends LinearLayout {

    private TextView mTitle;
    private ImageView mImage;
    private ImageView markImage;

    public RemindItemView(Context context) {
        this(context, null);
    }

    /**
     * With null attrs the title and image are read as null, and the mark stays hidden by its false
     * default.
     */
    public RemindItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_remind_item, this, true);

        mImage = findViewById(R.id.remind_item_image);
        mTitle = findViewById(R.id.remind_item_title);
        markImage = findViewById(R.id.remind_item_mark);

        // 获取配置属性
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RemindItem);
        final String title = typedArray.getString(0);
        final Drawable drawable = typedArray.getDrawable(3);
        boolean showMark = typedArray.getBoolean(10,false);
        typedArray.recycle();

        // 设置title
        setTitle(title);

        setImage(drawable);

        // 标记
        setMark(showMark);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setImage(Drawable drawable) {
        mImage.setImageDrawable(drawable);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden mark gives up its space in the row.
     */
    public void setMark(boolean isShow) {
        markImage.setVisibility(isShow ? VISIBLE : GONE);
    }
}
