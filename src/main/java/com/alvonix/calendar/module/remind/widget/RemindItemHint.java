/*
 * Builds a reminder row from RemindItem attributes: a scrollable title, a text line that can be
 * hidden, an icon, and an optional remarks label created in code and appended to the item row.
 * Title, text and remarks can also be set later through the setters, and the title, text, remarks
 * and divider views are handed out so callers can style them.
 */
package com.alvonix.calendar.module.remind.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvonix.calendar.R;

/**
 * 交互控件, 显示标题、文字及可选的备注
 */
public class RemindItemHint extends LinearLayout {

    private LinearLayout textLayout;
    private LinearLayout itemLayout;

    private TextView mTitleView;
    private TextView mTextView;
    private ImageView image;
    private View mDivider;
    private boolean showText, showRemarks;
    private TextView remarksView;

    public RemindItemHint(Context context) {
        this(context, null);
    }

    /**
     * With no attributes showRemarks is false and no remarks view exists, so setRemarks ignores
     * the remarks argument here.
     */
    public RemindItemHint(Context context, String title, String text, String remarks) {
        this(context, null);
        setTitle(title);
        setText(text);
        setRemarks(remarks);
    }


    public RemindItemHint(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_remind_item_hint, this, true);

        textLayout = findViewById(R.id.remind_item_hint_layout);
        itemLayout = findViewById(R.id.remind_item_hint_item);
        mTitleView = findViewById(R.id.remind_item_hint_title);
        mTextView = findViewById(R.id.remind_item_hint_text);
        mTitleView.setMovementMethod(ScrollingMovementMethod.getInstance());

        image = findViewById(R.id.remind_item_img);
        mDivider = findViewById(R.id.remind_item_bottom_line);

        // 获取配置属性
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RemindItem);
        // Attributes are read by index with defaults: the text line shows unless turned off, and
        // remarks stay off unless turned on.
        final String title = typedArray.getString(0);
        final String text = typedArray.getString(2);
        final String remarks = typedArray.getString(4);
        showText = typedArray.getBoolean(5, true);
        showRemarks = typedArray.getBoolean(8, false);
        final Drawable drawable = typedArray.getDrawable(18);
        typedArray.recycle();

        // 设置title
        setTitle(title);
        // A hidden text line still exists, so setText and getText keep working on it; only the
        // attribute text is not applied.
        if (showText){
            mTextView.setVisibility(VISIBLE);
            setText(text);
        }else {
            mTextView.setVisibility(GONE);
        }
        if (showRemarks) {
            // The remarks label is centered, colored calendar_primary, and added as the last child
            // of the item row.
            remarksView = new TextView(context);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT,0.0f);
            layoutParams.gravity = Gravity.RIGHT| Gravity.CENTER_VERTICAL;
            remarksView.setGravity(Gravity.CENTER);
            remarksView.setLayoutParams(layoutParams);
            remarksView.setTextColor(context.getColor(R.color.calendar_primary));
            setRemarks(remarks);
            itemLayout.addView(remarksView,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // 设置图片
        if (drawable != null) {
            image.setVisibility(VISIBLE);
            image.setImageDrawable(drawable);
        } else {
            // INVISIBLE keeps the icon's space in the layout.
            image.setVisibility(INVISIBLE);
        }
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public TextView getTextView() {
        return this.mTextView;
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setTextHint(String hint) {
        mTextView.setHint(hint);
    }

    /**
     * Unlike EventItemView.getText, this returns null rather than an empty string when the view's
     * getText gives null.
     */
    public String getText() {
        return mTextView.getText() != null ? mTextView.getText().toString() : null;
    }

    /**
     * Null unless remarks were enabled by attribute.
     */
    public TextView getRemarksView(){
        return remarksView;
    }

    public void setRemarks(String remarks) {
        // 未开启备注时没有备注控件
        if (remarksView != null) {
            remarksView.setText(remarks);
        }
    }

    public View getDivider() {
        return mDivider;
    }
}
