/*
 * A footer bar of one or two tappable text buttons: initViews inflates one of two layouts
 * depending on buttonNum, caches the buttons, divider and root from it, and adds it as the only
 * child. buttonNum comes from the btnnum attribute (default 1) or from setButtonNum, which
 * rebuilds the content. Setters recolor or relabel the cached views, and onClick maps the pressed
 * view's id to onLeftClick or onRightClick on the registered listener.
 */
package com.letv.shared.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.le.eui.support.widget.R;

/**
 * 最底部的 一个 或者 两个 button
 */
public class LeBottomButton extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private View view;
    private TextView leftButton, rightButton;
    private View divider;
    private LinearLayout rootLayout;
    /**
     * Must be 1 or 2 whenever initViews runs, otherwise it throws.
     */
    private int buttonNum = 1;

    public LeBottomButton(Context context) {
        super(context);
        this.mContext = context;
        initViews();
    }

    public LeBottomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LeBottomButton);
        buttonNum = typedArray.getInteger(R.styleable.LeBottomButton_btnnum, 1);
        typedArray.recycle();
        this.mContext = context;
        initViews();
    }

    public LeBottomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LeBottomButton);
        buttonNum = typedArray.getInteger(R.styleable.LeBottomButton_btnnum, 1);
        typedArray.recycle();
        this.mContext = context;
        initViews();
    }

    /**
     * 设置button 数量（1或者2）
     *
     * @param num
     */
    public void setButtonNum(int num) {
        // Any value outside 1..2 makes initViews throw after the old content has already been
        // removed.
        this.buttonNum = num;
        // Without this the previous layout would stay alongside the new one, since initViews
        // always appends.
        removeAllViews();
        initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        if (buttonNum > 2 || buttonNum <= 0) {
            throw new IllegalArgumentException("The number of buttons can't be greater than 2 or less than 0");
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (buttonNum == 1) {
            // With a null parent the inflated root gets no LayoutParams from its XML, so they are
            // set explicitly on the next line: full width, height wrapped to content.
            view = inflater.inflate(R.layout.le_bottom_btn_layout1, null);
            view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            divider = view.findViewById(R.id.le_buttom_layout1_divideine);
            leftButton = (TextView) view.findViewById(R.id.le_bottom_layout1_btn);
            rootLayout = (LinearLayout) view.findViewById(R.id.le_bottom_layout1_root);
        } else {
            view = inflater.inflate(R.layout.le_bottom_btn_layout2, null);
            view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            divider = view.findViewById(R.id.le_buttom_layout2_divideine);
            leftButton = (TextView) view.findViewById(R.id.le_bottom_layout2_btn1);
            rightButton = (TextView) view.findViewById(R.id.le_bottom_layout2_btn2);
            rootLayout = (LinearLayout) view.findViewById(R.id.le_bottom_layout2_root);
            rightButton.setOnClickListener(this);
        }
        leftButton.setOnClickListener(this);
        addView(view);
    }

    public void setLeftBtnText(String text) {
        leftButton.setText(text);
    }

    /**
     * Ignored when rightButton is null, as it is when only the one-button layout has been built.
     */
    public void setRightBtnText(String text) {
        if (rightButton != null)
            rightButton.setText(text);
    }

    public void setLeftBtnTxtColor(int color) {
        leftButton.setTextColor(buildTextColorList(color));
    }

    public void setRightBtnTxtColor(int color) {
        if (rightButton != null)
            rightButton.setTextColor(buildTextColorList(color));
    }

    /**
     * The first matching state set wins, so the empty set goes last as the fallback. nc is the
     * color unchanged, and dc keeps its RGB with alpha scaled by 3/10 using integer math: alpha
     * 255 gives 255*3/10 = 76. Pressed-and-enabled and disabled both show dc; every other state
     * shows nc.
     */
    private ColorStateList buildTextColorList(int color) {
        int nc = Color.argb(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
        int dc = Color.argb(Color.alpha(color) * 3 / 10, Color.red(color), Color.green(color), Color.blue(color));
        int[] txtcolor = new int[]{dc, dc, nc};

        int[][] state = new int[][]{{android.R.attr.state_pressed, android.R.attr.state_enabled}, {-android.R.attr.state_enabled}, {}};
        return new ColorStateList(state, txtcolor);
    }

    /**
     * 设置左边button是否可点 不同状态显示颜色dis 0.3 不可点 没有灰度
     *
     * @param enable
     */
    public void setLeftButtonEnabled(boolean enable) {
        leftButton.setEnabled(enable);
    }

    /**
     * 设置右边button是否可点
     *
     * @param enable 不同状态显示颜色dis 0.3 不可点 没有灰度
     */
    public void setRightButtonEnabled(boolean enable) {
        if (rightButton != null)
            rightButton.setEnabled(enable);
    }

    private OnBottomButtonClickListener clickListener;

    public void setOnBottomButtonClickListener(OnBottomButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * divider 可以设置颜色
     *
     * @param color
     */
    public void setLinesColor(int color) {
        divider.setBackgroundColor(color);
    }

    /**
     * 设置背景色 是系统默认效果
     *
     * @param color
     */
    @Override
    public void setBackgroundColor(int color) {
        rootLayout.setBackgroundColor(color);
    }


    @Override
    public void onClick(View v) {
        // The single button and the left button of the pair share the left callback. Clicks are
        // dropped while no listener is set.
        if (v.getId() == R.id.le_bottom_layout1_btn || v.getId() == R.id.le_bottom_layout2_btn1) {
            if (clickListener != null) clickListener.onLeftClick();
        } else if (v.getId() == R.id.le_bottom_layout2_btn2) {
            if (clickListener != null) clickListener.onRightClick();
        }
    }

    public interface OnBottomButtonClickListener {
        public void onLeftClick();

        public void onRightClick();
    }
}
