/*
 * Shows an empty-state panel with an icon, a description, a message and up to three buttons,
 * inside this vertical LinearLayout. Each part is hidden when its value is empty. Values come from
 * XML or style attributes through readAttributes, and applyValues then pushes them into the child
 * views through the public setters. Both construction and setEmptyViewStyle follow the order read,
 * apply, then button wiring by LeEmptyViewHelper. During layout the icon's top margin is set to
 * 28% of a reference height minus the view's own top offset, and layout repeats until that margin
 * stops changing.
 */
package com.letv.leui.support.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.le.eui.support.widget.R;

/**
 * 暂无内容提示控件，主要用于某个模块下无内容的提示信息
 */
public class LeEmptyView extends LinearLayout {

    /**
     * 屏幕宽高中的较小值
     */
    private float minScreenSize;

    /**
     * 屏幕宽高中的较大值
     */
    private float maxScreenSize;

    /**
     * 控件高度
     */
    private float viewHeight;

    /**
     * 头部布局
     */
    private View iconView;

    /**
     * 描述文字
     */
    private TextView descView;

    /**
     * 提示信息
     */
    private TextView messageView;

    /**
     * 主要按钮
     */
    private Button primaryBtn;

    /**
     * 次要按钮
     */
    private Button secondBtn;

    /**
     * 第三按钮
     */
    private Button thirdBtn;

    /**
     * 屏幕方向
     */
    private int orientation;

    /**
     * 图标着色颜色
     */
    private int promptColor;

    /**
     * 是否全屏，默认全屏
     */
    private boolean fullScreen;

    /**
     * 是否刷新高度，默认为true
     */
    private boolean autoCalculate = true;

    /**
     * 按钮的点击事件类型
     */
    private int actionType;

    /**
     * Attribute values are cached in these fields so applyValues can push them into the views
     * after inflation, and the setters keep them current. The CharSequence fields hold null when
     * the attribute is absent.
     */
    private Drawable mIcon;

    private CharSequence description;

    private CharSequence message;

    private CharSequence primaryText;

    private CharSequence secondText;

    private CharSequence thirdText;

    private Context mContext;

    /**
     * Stays false until an onLayout pass finds the computed icon margin already in place.
     * isFullScreen and setCanCaculate clear it to force a new calculation.
     */
    private boolean layoutCalculated = false;

    public LeEmptyView(Context context) {
        this(context, null);
    }

    public LeEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before inflation, but applyValues and the helper must wait until
     * findViewById has resolved every child, since each setter writes straight into one of them.
     */
    public LeEmptyView(Context context, AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.LeEmptyView);
        readAttributes(array);
        array.recycle();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // Screen size is read once from the default display, and both extremes are kept. This lets
        // updateViewHeight pick the long side in portrait and the short side otherwise, without
        // querying the display again on rotation.
        minScreenSize = Math.min(display.getWidth(), display.getHeight());
        maxScreenSize = Math.max(display.getWidth(), display.getHeight());
        orientation = mContext.getResources().getConfiguration().orientation;

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        LayoutInflater.from(mContext).inflate(R.layout.le_empty_view, this, true);

        iconView = findViewById(R.id.icon);
        descView = (TextView) findViewById(R.id.desc);
        messageView = (TextView) findViewById(R.id.msg);
        primaryBtn = (Button) findViewById(R.id.primaryBtn);
        secondBtn = (Button) findViewById(R.id.secondBtn);
        thirdBtn = (Button) findViewById(R.id.thirdBtn);

        applyValues();

        // Action type 1 or 2 wires the primary and second buttons to settings screens; any other
        // value leaves the buttons' listeners as they are.
        LeEmptyViewHelper.initViewAction(mContext, actionType, this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The superclass layout runs first, so getHeight and getLocationInWindow reflect this
        // pass. A changed margin is applied through setLayoutParams, which requests another
        // layout; once a later pass computes the same value, the work is marked done. Example:
        // full screen in portrait with a long side of 1920 and the view top at 200 in the window
        // gives (int)(1920 * 0.28 - 200) = 337.
        super.onLayout(changed, left, top, right, bottom);
        if (autoCalculate) {
            if (!layoutCalculated) {
                updateViewHeight();
                int topMargin = computeTopMargin();
                LayoutParams params = (LayoutParams) iconView.getLayoutParams();
                if (topMargin != params.topMargin) {
                    params.topMargin = topMargin;
                    iconView.setLayoutParams(params);
                } else {
                    layoutCalculated = true;
                }
            }
        } else {
            // With auto calculation off, any margin left from earlier is reset to 0, and params
            // are only touched when needed so no extra layout is requested.
            LayoutParams params = (LayoutParams) iconView.getLayoutParams();
            if (params.topMargin != 0) {
                params.topMargin = 0;
                iconView.setLayoutParams(params);
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // This refreshes viewHeight from the sizes measured in the constructor. It does not touch
        // layoutCalculated, so the margin is recomputed only while onLayout has not yet settled.
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            updateViewHeight();
        }
    }


    /**
     * Absent string and drawable attributes read as null, which later hides the matching view. The
     * prompt color, full screen and autoCalculate defaults are the light prompt color, true and
     * true; actionType defaults to 0, which wires no actions.
     */
    private void readAttributes(TypedArray array) {
        mIcon = array.getDrawable(R.styleable.LeEmptyView_android_icon);
        description = array.getString(R.styleable.LeEmptyView_android_description);
        message = array.getString(R.styleable.LeEmptyView_message);
        primaryText = array.getString(R.styleable.LeEmptyView_primaryText);
        secondText = array.getString(R.styleable.LeEmptyView_secondText);
        thirdText = array.getString(R.styleable.LeEmptyView_thirdText);

        promptColor = array.getColor(R.styleable.LeEmptyView_promptColor, getResources().getColor(R.color.le_empty_prompt_color_light));
        fullScreen = array.getBoolean(R.styleable.LeEmptyView_isFullScreen, true);
        autoCalculate = array.getBoolean(R.styleable.LeEmptyView_autoCalculate, true);

        actionType = array.getInt(R.styleable.LeEmptyView_actionType, 0);
    }

    private void applyValues() {
        setIcon(mIcon);
        setMessage(message);
        setDescription(description);
        setPrimaryText(primaryText);
        setSecondText(secondText);
        setThirdText(thirdText);
        setPromptColor(promptColor);
    }

    /**
     * 更新控件的高度
     */
    private void updateViewHeight() {
        // Full screen uses the screen side that matches the orientation (the long side in
        // portrait); otherwise the view's own current height is used.
        if (fullScreen) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                viewHeight = maxScreenSize;
            } else {
                viewHeight = minScreenSize;
            }
        } else {
            viewHeight = getHeight();
        }
    }

    /**
     * 计算Icon的topMargin
     *
     * @return topMargin
     */
    private int computeTopMargin() {
        int customOffset = 0;
        // In full screen mode the margin is measured from the window top, so the view's vertical
        // position in the window is subtracted. A view placed lower than 28% of the height gets a
        // negative margin.
        if (fullScreen) {
            int location[] = new int[2];
            getLocationInWindow(location);
            customOffset = location[1];
        }
        return (int) (viewHeight
                * 0.28f
                - customOffset);
    }

    /**
     * 设置图标，为空时隐藏
     *
     * @param drawable drawable
     */
    public void setIcon(Drawable drawable) {
        mIcon = drawable;
        // A null icon makes the icon view INVISIBLE rather than GONE, so it still takes space. A
        // non-null icon is tinted with the current promptColor and set as the view's background;
        // the given drawable object itself receives the tint.
        if (mIcon == null) {
            iconView.setVisibility(View.INVISIBLE);
        } else {
            iconView.setVisibility(View.VISIBLE);

            mIcon.setTint(promptColor);
            iconView.setBackground(mIcon);
        }
    }

    /**
     * 设置描述文字，为空时隐藏
     *
     * @param msg msg
     */
    public void setDescription(CharSequence msg) {
        description = msg;
        setTextOrHide(descView, description);
    }

    /**
     * 设置提示信息，为空时隐藏
     *
     * @param msg msg
     */
    public void setMessage(CharSequence msg) {
        message = msg;
        if (TextUtils.isEmpty(msg)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(msg);
        }
    }

    /**
     * 设置主按钮文本，为空时隐藏
     *
     * @param text text
     */
    public void setPrimaryText(CharSequence text) {
        primaryText = text;
        setTextOrHide(primaryBtn, primaryText);
    }

    /**
     * 设置第二按钮文本,为空时隐藏
     *
     * @param text text
     */
    public void setSecondText(CharSequence text) {
        secondText = text;
        setTextOrHide(secondBtn, secondText);
    }

    /**
     * 设置第三按钮文本,为空时隐藏
     *
     * @param text text
     */
    public void setThirdText(CharSequence text) {
        thirdText = text;
        setTextOrHide(thirdBtn, thirdText);
    }

    /**
     * Null or empty text sets GONE so the view takes no space; otherwise the view is made visible
     * and given the text. The buttons go through here as TextView subclasses.
     */
    private void setTextOrHide(TextView view, CharSequence txt) {
        if (TextUtils.isEmpty(txt)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(txt);
        }
    }

    /**
     * 禁止使用该方法
     *
     * @param color color
     */
    @Deprecated
    public void setPromptColor(int color) {

    }

    /**
     * 禁止使用该方法
     *
     * @param color color
     */
    @Deprecated
    public void setButtonColor(int color) {

    }

    /**
     * 控件是否可以全屏展示
     *
     * @param isFullScreen 全屏
     */
    public void isFullScreen(boolean isFullScreen) {
        // Clearing layoutCalculated and requesting layout makes the next onLayout recompute
        // viewHeight and the icon margin under the new mode.
        fullScreen = isFullScreen;
        layoutCalculated = false;
        requestLayout();
    }

    /**
     * 是否使用自动计算布局
     *
     * @param canCaculate 布局计算
     */
    public void setCanCaculate(boolean canCaculate) {
        autoCalculate = canCaculate;
        layoutCalculated = false;
        requestLayout();
    }

    /**
     * 批量处理EmptyView的style
     *
     * @param style theme & style
     */
    public void setEmptyViewStyle(int style) {
        // All attributes are read again from the style resource. Any attribute the style does not
        // set returns to null or its default, which hides or resets the matching view. An
        // actionType of 0 leaves earlier listeners in place.
        TypedArray array = mContext.obtainStyledAttributes(style, R.styleable.LeEmptyView);
        readAttributes(array);
        array.recycle();

        applyValues();

        LeEmptyViewHelper.initViewAction(mContext, actionType, this);
    }

    /**
     * 获取头部view
     *
     * @return View
     */
    public View getIconView() {
        return iconView;
    }

    /**
     * 获取主要按钮
     *
     * @return Button
     */
    public Button getPrimaryBtn() {
        return primaryBtn;
    }

    /**
     * 获取次要按钮
     *
     * @return Button
     */
    public Button getSecondBtn() {
        return secondBtn;
    }

    /**
     * 获取第三按钮
     *
     * @return Button
     */
    public Button getThirdBtn() {
        return thirdBtn;
    }
}
