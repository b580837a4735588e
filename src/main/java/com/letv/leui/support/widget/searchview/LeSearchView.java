/*
 * Draws a rounded search box around an embedded single-line EditText, with a search icon at the
 * start, a clear icon that appears once there is text, and an optional cancel label at the end.
 * The EditText fills the layout's content area, and the padding from setPadding(boolean) keeps it
 * out of the icon and label areas. onDraw paints those areas inside that padding, and
 * handleTouchEvent hit-tests them with the same geometry. Text, focus and editor-action events
 * from the EditText pass through internal listeners that retint icons, update padding and redraw,
 * then forward to the listeners the caller set. Clear and cancel taps end in clearText or
 * onCancelPressed, which notify their listeners.
 */
package com.letv.leui.support.widget.searchview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.le.eui.support.widget.R;

import java.lang.reflect.Method;

public class LeSearchView extends LinearLayout {

    private static final String TAG = LeSearchView.class.getSimpleName();

    /**
     * Notified after a tap in the clear area; clearText ignores the returned value.
     */
    public interface OnClearListener {
        boolean onClear();
    }

    /**
     * Notified when the cancel label is tapped. Returning true means the listener handled it;
     * false, or no listener at all, makes onCancelPressed empty the text and drop focus.
     */
    public interface OnCancelListener {
        boolean onCancel();
    }

    private OnCancelListener cancelListener;
    private OnClearListener clearListener;

    /**
     * Posted by scheduleRefresh on window-focus changes and removed in onDetachedFromWindow, so a
     * pending redraw doesn't run on a detached view.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            refreshView();
        }
    };

    /**
     * paint draws the box fill and border. cancelTextPaint draws the cancel label, and
     * handleTouchEvent swaps its color between pressed and default.
     */
    private Paint paint;
    private TextPaint cancelTextPaint;

    /**
     * Pixel sizes fixed in the constructor from dp values. onDraw, setPadding and handleTouchEvent
     * all derive positions from them, so changing one moves drawing and hit areas together.
     */
    private final int edgePadding;
    private final int verticalPadding;
    private final int iconMarginStart;
    private final int iconMarginEnd;
    private final int boxMinHeight;
    private final int strokeWidth;
    private final int cornerRadius;
    private int dividerColor;
    private int foregroundColor;

    /**
     * Left edge of the drawn box; defaults to edgePadding and can be overridden by lePaddingStart.
     */
    private int contentPaddingStart;
    private ColorStateList backgroundColor;
    private ColorStateList borderColor;

    private int accentColor;
    private int cursorColor;

    private Drawable searchIcon;
    private Drawable clearIcon;
    private EditText editText;

    private ColorStateList textColor;
    private ColorStateList hintColor;
    private ColorStateList searchIconColor;
    private ColorStateList clearIconColor;
    private ColorStateList cancelTextColor;

    /**
     * cancelTextWidth is measured once in the constructor from cancelText and the 16sp paint;
     * padding and touch areas both depend on it.
     */
    private CharSequence cancelText;
    private float cancelTextWidth;

    /**
     * When false, the cancel label shows only while there is text, and the end padding is
     * recomputed after each text change.
     */
    private boolean alwaysShowCancel = true;

    private boolean searchIconVisible = true;

    /**
     * Kept apart from the EditText's hint so that null can be stored; updateHint then shows an
     * empty hint.
     */
    private CharSequence hint = "";

    public LeSearchView(Context context) {
        this(context, null);
    }

    public LeSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Resolves styling in three layers: hard-coded defaults, then the theme's textColorPrimary,
     * colorControlNormal and colorControlActivated, then the LeSearchView attributes from XML or
     * style. A later layer replaces an earlier one only when its value is present.
     */
    public LeSearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setGravity(Gravity.START | Gravity.TOP);
        // A non-null background, even a transparent one, makes the framework call onDraw for this
        // ViewGroup, which it would otherwise skip.
        setBackground(new ColorDrawable(Color.TRANSPARENT));

        final Resources resources = getResources();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cancelTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        cancelTextPaint.density = resources.getDisplayMetrics().density;
        final DisplayMetrics dm = resources.getDisplayMetrics();

        // Example at density 3: edgePadding is 16 * 3 + 0.5 truncated to 48 px, verticalPadding
        // 12, boxMinHeight 108, cornerRadius 54 so the box ends are semicircles at minimum height,
        // and each icon margin 27.
        edgePadding = dpToPx(dm, 16);
        contentPaddingStart = edgePadding;
        verticalPadding = dpToPx(dm, 4);
        boxMinHeight = dpToPx(dm, 36);
        strokeWidth = dpToPx(dm, 1);
        cornerRadius = boxMinHeight / 2;
        iconMarginStart = dpToPx(dm, 9);
        iconMarginEnd = dpToPx(dm, 9);
        dividerColor = getContext().getColor(R.color.heavy_divider_eui_light);
        foregroundColor = getContext().getColor(R.color.foreground_eui_light);
        searchIcon = context.getDrawable(R.drawable.searchview_icon_search_eui);
        clearIcon = context.getDrawable(R.drawable.le_icon_clear);
        // The visible box is painted by onDraw, not by the EditText.
        editText = new EditText(context, null, android.R.attr.textViewStyle);

        editText.setEllipsize(TextUtils.TruncateAt.END);
        backgroundColor = ColorStateList.valueOf(0xFFFFFFFF);
        borderColor = ColorStateList.valueOf(0xFFC3C3C3);
        textColor = ColorStateList.valueOf(0xFF262626);
        hintColor = ColorStateList.valueOf(0xFFD9D9D9);
        // The cancel color defaults to the hard-coded text color, not the theme's, because it is
        // read before the theme lookups below.
        int cancelColor = textColor.getDefaultColor();
        accentColor = getContext().getColor(R.color.accent_eui_light);

        final TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // Theme values replace the defaults only when the attribute resolves.
        // colorControlActivated is taken as a raw color from data; the other two are loaded as
        // color-state-list resources.
        if (theme.resolveAttribute(android.R.attr.textColorPrimary, typedValue, true)) {
            textColor = getContext().getColorStateList(typedValue.resourceId);
        }
        if (theme.resolveAttribute(android.R.attr.colorControlNormal, typedValue, true)) {
            hintColor = getContext().getColorStateList(typedValue.resourceId);
        }
        if (theme.resolveAttribute(android.R.attr.colorControlActivated, typedValue, true)) {
            accentColor = typedValue.data;
        }
        // The cursor color starts as the accent color, but it reaches the EditText through
        // setCursorColor only when leSearchCursorColor is set.
        cursorColor = accentColor;

        // -1 marks inputType and imeOptions as unset, so the EditText keeps its own values unless
        // an attribute gives one.
        int inputType = -1;
        boolean focusable = true;
        // Default icon tint: dividerColor while the EditText is focused, foregroundColor
        // otherwise. clearIconColor shares this same list unless leClearIconColor replaces it.
        searchIconColor = new ColorStateList(
                new int[][] {FOCUSED_STATE_SET, EMPTY_STATE_SET},
                new int[] {
                        dividerColor,
                        foregroundColor
                }
        );
        clearIconColor = searchIconColor;
        cancelText = resources.getString(android.R.string.cancel);
        // 14sp in pixels, for example 42 px at scaled density 3; used unless android:textSize is
        // given.
        int defaultTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                dm);

        final TypedArray d = context.obtainStyledAttributes(attrs, R.styleable.LeSearchView, defStyleAttr, defStyleRes);
        if (d.hasValue(R.styleable.LeSearchView_android_textColor)) {
            textColor = d.getColorStateList(R.styleable.LeSearchView_android_textColor);
        }
        defaultTextSize = d.getDimensionPixelSize(R.styleable.LeSearchView_android_textSize,
                defaultTextSize);

        if (d.hasValue(R.styleable.LeSearchView_leTextColorHint)) {
            hintColor = d.getColorStateList(R.styleable.LeSearchView_leTextColorHint);
        }
        if (d.hasValue(R.styleable.LeSearchView_android_hint)) {
            hint = d.getText(R.styleable.LeSearchView_android_hint);
        }
        if (d.hasValue(R.styleable.LeSearchView_android_text)) {
            editText.setText(d.getText(R.styleable.LeSearchView_android_text));
        }

        if (d.hasValue(R.styleable.LeSearchView_leCancelTextColor)) {
            cancelColor = d.getColor(R.styleable.LeSearchView_leCancelTextColor, cancelColor);
        }
        if (d.hasValue(R.styleable.LeSearchView_leCancelText)) {
            cancelText = d.getString(R.styleable.LeSearchView_leCancelText);
        }
        if (d.hasValue(R.styleable.LeSearchView_leAlwaysShowCancel)) {
            alwaysShowCancel = d.getBoolean(R.styleable.LeSearchView_leAlwaysShowCancel, alwaysShowCancel);
        }
        if (d.hasValue(R.styleable.LeSearchView_leClearIconColor)) {
            clearIconColor = d.getColorStateList(R.styleable.LeSearchView_leClearIconColor);
        }
        if (d.hasValue(R.styleable.LeSearchView_leSearchIconColor)) {
            searchIconColor = d.getColorStateList(R.styleable.LeSearchView_leSearchIconColor);
        }
        if (d.hasValue(R.styleable.LeSearchView_leSearchCursorColor)) {
            // Applies at once through reflection, before the EditText is added to the layout.
            setCursorColor(d.getColor(R.styleable.LeSearchView_leSearchCursorColor, cursorColor));
        }
        searchIconVisible = d.getBoolean(R.styleable.LeSearchView_leSearchIconVisible, true);
        focusable = d.getBoolean(R.styleable.LeSearchView_android_focusable, focusable);
        int imeOptions = d.getInt(R.styleable.LeSearchView_android_imeOptions, -1);
        inputType = d.getInt(R.styleable.LeSearchView_android_inputType, inputType);

        contentPaddingStart = d.getDimensionPixelSize(R.styleable.LeSearchView_lePaddingStart, contentPaddingStart);

        if (d.hasValue(R.styleable.LeSearchView_leBackgroundColor)) {
            backgroundColor = d.getColorStateList(R.styleable.LeSearchView_leBackgroundColor);
        }

        if (d.hasValue(R.styleable.LeSearchView_leBackgroundBorderColor)) {
            borderColor = d.getColorStateList(R.styleable.LeSearchView_leBackgroundBorderColor);
        }

        d.recycle();

        // The pressed state keeps the cancel color's RGB and sets alpha to 0x4c, which is 76 of
        // 255. For 0xFF262626 the pressed color is 0x4C262626.
        cancelTextColor = new ColorStateList(
                new int[][] {
                        LinearLayout.PRESSED_STATE_SET,
                        LinearLayout.EMPTY_STATE_SET
                },
                new int[] {
                        (cancelColor & 0x00FFFFFF) | (0x4c << 24),
                        cancelColor
                }
        );

        // Setup edit text
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Single line with zero padding, so the text lines up with the content area this layout's
        // padding defines.
        editText.setSingleLine();
        editText.setPadding(0, 0, 0, 0);

        Typeface typeface = Typeface.create("helve-neue-regular", Typeface.NORMAL);
        editText.setTypeface(typeface);

        editText.setTextColor(textColor);
        editText.setHintTextColor(hintColor);

        // Add input events listeners
        editText.setOnEditorActionListener(editorActionListener);

        // Add text changed listener
        editText.addTextChangedListener(textWatcher);

        // Add focus changed listener to update the icon tints and notify the user listener
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Retints the stateful icons for the new focus, then reports this search view, not the
            // EditText, to the caller's focus listener.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateIconTints();

                if (userFocusChangeListener != null) {
                    userFocusChangeListener.onFocusChange(LeSearchView.this, hasFocus);
                }
            }
        });

        // MATCH_PARENT fills the content area left by this layout's padding, which keeps typing
        // out of the icon and cancel areas.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        editText.setGravity(Gravity.CENTER_VERTICAL);
        // Minimum height equals the box height, so the whole view is at least boxMinHeight plus
        // twice verticalPadding tall.
        editText.setMinHeight(boxMinHeight);

        addView(editText, params);

        // Setup the icons
        searchIcon.setBounds(0, 0, searchIcon.getIntrinsicWidth(), searchIcon.getIntrinsicHeight());
        // Bounds start at the origin at intrinsic size; onDraw translates the canvas to place each
        // icon.
        searchIcon.setTint(searchIconColor.getDefaultColor());
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        clearIcon.setTint(clearIconColor.getDefaultColor());

        // Setup the cancel text
        float cancelTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm);
        cancelTextPaint.setColor(cancelTextColor.getDefaultColor());
        cancelTextPaint.setTextSize(cancelTextSize);

        Typeface cancelTypeface = Typeface.create("helve-neue-regular", Typeface.NORMAL);
        cancelTextPaint.setTypeface(cancelTypeface);

        // The only measurement of the label. Padding, drawing and hit areas all read this stored
        // width.
        cancelTextWidth = cancelTextPaint.measureText(cancelText, 0, cancelText.length());

        // Update view elements
        if (!TextUtils.isEmpty(hint)) {
            setHint(hint);
        }
        if (imeOptions != -1) {
            setImeOptions(imeOptions);
        }
        if (inputType != -1) {
            setInputType(inputType);
        }
        setFocusable(focusable);

        updateHint();
        onAfterTextChanged();

        // Runs last because the end padding needs cancelTextWidth and, when alwaysShowCancel is
        // false, the text set above.
        setPadding(isShowCancel());
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Converts dp to pixels based on screen metrics.
     */
    private int dpToPx(DisplayMetrics dm, int dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm) + 0.5);
    }

    /**
     * Start padding covers the box inset, the search icon (when visible) and a margin on each side
     * of it. End padding covers the clear icon with its two margins and an edge gap, plus, when
     * the label is shown, another edge gap and the label width rounded to the nearest pixel.
     * Example at density 3 with a 72 px clear icon and a 120 px label: 72 + 168 + 48 + 54 = 342.
     */
    private void setPadding(boolean showCancel) {
        int startPadding = contentPaddingStart +  (searchIconVisible ? searchIcon.getIntrinsicWidth() : 0) + 2 * iconMarginStart;
        int endPadding = clearIcon.getIntrinsicWidth() + (showCancel ? (int) (edgePadding  + cancelTextWidth + 0.5) : 0) + edgePadding + 2 * iconMarginEnd;
        super.setPadding(startPadding, verticalPadding, endPadding, verticalPadding);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isHandled = false;
        final int action = event.getAction();
        // Only down, up and cancel are inspected; other actions go straight to the LinearLayout
        // handler. The EditText normally takes touches on itself, so this mostly sees taps in the
        // padding.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isHandled = handleTouchEvent(event);
        }
        return isHandled || super.onTouchEvent(event);
    }

    private boolean handleTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();
        final int width = getWidth();
        final int height = getHeight();

        // clearArea is the box's right edge, the same value onDraw calls boxWidth. Example with
        // width 360, edgePadding 48 and a 120 px label shown: 360 - 48 - 168 = 144.
        int clearArea = width;
        clearArea -= edgePadding;
        if (isShowCancel()) {
            clearArea -= edgePadding + getCancelTextWidth();
        }

        // The clear band spans the icon width plus both end margins left of clearArea; with a 72
        // px icon and 27 px margins that is 18 < x < 144, and cancel is 144 < x < 360. Neither
        // test checks y. The clear band is tested even when no clear icon is drawn; clearText then
        // only notifies the listener.
        boolean isClearClicked = (clearArea - clearIcon.getIntrinsicWidth() - 2 * iconMarginEnd) < x && x < clearArea;
        boolean isCancelClicked = clearArea < x && x < width && isShowCancel();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Show the cancel text in its pressed color
                if (isCancelClicked) {
                    // 0xFF262626 is used only when the list has no pressed entry. The invalidate
                    // covers just the label strip.
                    cancelTextPaint.setColor(cancelTextColor.getColorForState(LinearLayout.PRESSED_STATE_SET, 0xFF262626));
                    invalidate(clearArea, 0, width, height);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (isClearClicked) {
                    clearText();
                }
                if (isCancelClicked) {
                    onCancelPressed();
                }
                // Any up restores the default label color, hit or not, and the redraw region
                // reaches left to include the clear icon.
                cancelTextPaint.setColor(cancelTextColor.getDefaultColor());
                invalidate(clearArea - clearIcon.getIntrinsicWidth(), 0, width, height);
                break;

            case MotionEvent.ACTION_CANCEL:
                cancelTextPaint.setColor(cancelTextColor.getDefaultColor());
                invalidate(clearArea - clearIcon.getIntrinsicWidth(), 0, width, height);
                break;

            default:
                break;
        }

        // True makes onTouchEvent skip the LinearLayout handler for this event.
        return isClearClicked || isCancelClicked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Everything here is painted before the EditText child is drawn, so its text appears over
        // the box fill.
        super.onDraw(canvas);
        final int selfWidth = getWidth();
        final int selfHeight = getHeight();
        int boxWidth = selfWidth;
        boxWidth -= edgePadding;

        if (isShowCancel()) {
            boxWidth -= edgePadding + getCancelTextWidth();

            float x = boxWidth + edgePadding;
            // Centers the label vertically. Ascent is negative, so with height 120, ascent -45 and
            // descent 12 the baseline is (120 - 12 + 45) / 2 = 76.5.
            float y = (selfHeight - cancelTextPaint.descent() - cancelTextPaint.ascent()) / 2;
            canvas.drawText(cancelText, 0, cancelText.length(), x, y, cancelTextPaint);
        }

        int boxTop = verticalPadding;
        // The box is inset by verticalPadding at top and bottom, with strokeWidth taken off the
        // bottom as well, and runs from contentPaddingStart to boxWidth.
        int boxBottom = selfHeight - boxTop - strokeWidth;
        final int[] bgState = getDrawableState();
        // Fill and border colors follow this view's drawable state and fall back to each list's
        // default.
        final int bgColor = backgroundColor.getColorForState(bgState, backgroundColor.getDefaultColor());
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(contentPaddingStart, boxTop, boxWidth, boxBottom, cornerRadius, cornerRadius, paint);

        final int borderColor = this.borderColor.getColorForState(bgState, this.borderColor.getDefaultColor());
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0f);
        canvas.drawRoundRect(contentPaddingStart, boxTop, boxWidth, boxBottom, cornerRadius, cornerRadius, paint);

        if (searchIconVisible) {
            canvas.save();
            // Centered vertically, one margin inside the box's left edge.
            int iconPosY = (selfHeight - searchIcon.getIntrinsicHeight()) / 2;
            canvas.translate(contentPaddingStart + iconMarginStart, iconPosY);
            searchIcon.draw(canvas);
            canvas.restore();
        }

        // The clear icon is drawn only while there is text, one margin in from the box's right
        // edge.
        if (!TextUtils.isEmpty(editText.getText())) {
            canvas.save();
            int iconPosY = (selfHeight - clearIcon.getIntrinsicHeight()) / 2;
            int iconPosX = boxWidth - clearIcon.getIntrinsicWidth() - iconMarginEnd;
            canvas.translate(iconPosX, iconPosY);
            clearIcon.draw(canvas);
            canvas.restore();
        }
    }

    private void onAfterTextChanged() {

    }

    /**
     * True when the cancel label is non-empty and either alwaysShowCancel is set or the EditText
     * holds text. Drawing, hit-testing, padding and getEditTextWidth all rely on it.
     */
    public boolean isShowCancel() {
        return (alwaysShowCancel || !TextUtils.isEmpty(editText.getText())) && !TextUtils.isEmpty(cancelText);
    }

    private float getCancelTextWidth() {
        return cancelTextWidth;
    }

    public boolean requestTextFocus() {
        return editText.requestFocus();
    }

    /**
     * Caches a reflective handle to a TextView method looked up by name. If the lookup fails the
     * handle stays null and the lookup is retried on each call. Invocation errors are swallowed,
     * so the cursor color can stay unchanged without notice.
     */
    Method cursorColorMethod = null;
    public void setCursorColor(int color) {
        if (cursorColorMethod == null) {
            try {
                cursorColorMethod = TextView.class.getDeclaredMethod("setCurcorColor", int.class);
                cursorColorMethod.setAccessible(true);
            }
            catch (NoSuchMethodException e) {
                // ignore it
            }
        }
        if (cursorColorMethod != null) {
            try {
                cursorColorMethod.invoke(editText, color);
            } catch (Exception e) {
                // ignore it
            }
        }
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Refuses focus while clearFocus is running, so focus handed around during clearing isn't
        // taken back by the EditText. It also refuses when this view isn't focusable. Otherwise
        // focus goes straight to the EditText.
        return clearingFocus || !isFocusable() ? false : editText.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The redraw is posted rather than run inline; the runnable only invalidates.
        scheduleRefresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(updateRunnable);
        super.onDetachedFromWindow();
    }

    private boolean clearingFocus = false;

    @Override
    public void clearFocus() {
        // The flag must be set before super.clearFocus, so requestFocus rejects refocusing during
        // it, and reset afterwards.
        clearingFocus = true;
        setImeVisibility(false);
        super.clearFocus();
        editText.clearFocus();
        clearingFocus = false;
    }


    /**
     * Sets the listener called when the clear icon is tapped.
     */
    public void setOnClearListener(OnClearListener listener) {
        clearListener = listener;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        cancelListener = listener;
    }

    /**
     * Holds a single watcher; a later call replaces it. It runs after the internal handling in
     * onTextChanged, and before the padding update in afterTextChanged.
     */
    public void setOnTextChangedListener(TextWatcher listener) {
        userTextWatcher = listener;
    }

    /**
     * The listener receives this LeSearchView as the view, not the EditText.
     */
    public void setOnTextFocusChangeListener(OnFocusChangeListener listener) {
        userFocusChangeListener = listener;
    }

    /**
     * Called after the internal listener has already cleared focus and hidden the keyboard.
     */
    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        userEditorActionListener = listener;
    }

    public Bundle getInputExtras(boolean create) {
        return editText.getInputExtras(create);
    }

    public void setImeOptions(int imeOptions) {
        editText.setImeOptions(imeOptions);
    }

    public int getImeOptions() {
        return editText.getImeOptions();
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public int getInputType() {
        return editText.getInputType();
    }

    public void setText(CharSequence text) {
        editText.setText(text);

        // Move the cursor to the end of the new text
        final CharSequence editable = editText.getText();
        // Puts the cursor at the end of the new text, or at 0 when the text is empty.
        editText.setSelection(TextUtils.isEmpty(editable) ? 0 : editable.length());
    }

    public CharSequence getText() {
        return editText.getText();
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        updateHint();
    }

    public CharSequence getHint() {
        return hint != null ? hint : null;
    }

    /**
     * Computes width minus edgePadding and contentPaddingStart, and also minus edgePadding plus
     * the label width when the cancel label shows; for example 360 - 48 - 48 - 168 = 96. Icon
     * areas are not subtracted.
     */
    public float getEditTextWidth() {
        int max = getWidth();
        max -= edgePadding + contentPaddingStart; // editText left padding

        if (isShowCancel()) {
            max -= edgePadding + getCancelTextWidth();
        }
        return max;
    }

    /**
     * Passing false asks the input method manager to hide the soft keyboard for this view's
     * window.
     */
    public void setImeVisibility(final boolean visible) {
        if (!visible) {
            final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
            return;
        }
    }

    public void setSearchIconColor(int searchIconColor) {
        setSearchIconColor(ColorStateList.valueOf(searchIconColor));
    }

    /**
     * The icon's tint is set in the constructor, here, and in updateIconTints, which runs when the
     * edit text's focus changes.
     */
    public void setSearchIconColor(ColorStateList searchIconColor) {
        // A null list is stored as given and leaves the current tint in place.
        this.searchIconColor = searchIconColor;
        if (searchIconColor != null) {
            searchIcon.setTint(searchIconColor.getDefaultColor());
        }
        updateIconTints();
        invalidate();
    }

    public ColorStateList getSearchIconColor() {
        return searchIconColor;
    }

    public void setClearIconColor(int clearIconColor) {
        setClearIconColor(ColorStateList.valueOf(clearIconColor));
    }

    public void setClearIconColor(ColorStateList clearIconColor) {
        this.clearIconColor = clearIconColor;
        if (clearIconColor != null) {
            clearIcon.setTint(clearIconColor.getDefaultColor());
        }
        updateIconTints();
        invalidate();
    }

    public ColorStateList getClearIconColor() {
        return clearIconColor;
    }

    private void scheduleRefresh() {
        post(updateRunnable);
    }

    private void refreshView() {
        final boolean hasFocus = editText.hasFocus();
        invalidate();
    }

    /**
     * Updates icon tints.
     * <p>
     * The search and clear icons are tinted based on whether the edit text is or isn't
     * in focus.
     */
    void updateIconTints() {
        onStateChanged();

        if(editText == null)
            return;

        boolean changed = false;

        // Only stateful color lists are re-applied here; a plain color is tinted in the
        // constructor or its setter.
        if (searchIcon != null && searchIconColor != null && searchIconColor.isStateful()) {
            if (editText.isFocused()) {
                // Uses the list's focused color, with dividerColor as the fallback when no focused
                // entry matches.
                searchIcon.setTint(searchIconColor.getColorForState(FOCUSED_STATE_SET, dividerColor));
            } else {
                searchIcon.setTint(searchIconColor.getDefaultColor());
            }
            changed = true;
        }

        if (clearIcon != null && clearIconColor != null && clearIconColor.isStateful()) {
            if (editText.isFocused()) {
                clearIcon.setTint(clearIconColor.getColorForState(FOCUSED_STATE_SET, dividerColor));
            } else {
                clearIcon.setTint(clearIconColor.getDefaultColor());
            }
            changed = true;
        }

        if (changed)
            invalidate();

    }

    /**
     * A null hint is shown as empty text.
     */
    private void updateHint() {
        if (hint != null) {
            editText.setHint(hint);
            return;
        }
        editText.setHint("");
    }

    /**
     * Any editor action, such as the keyboard's search or done key, first clears focus and hides
     * the keyboard. With no user listener, the action is consumed by returning true.
     */
    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            clearFocus();

            return userEditorActionListener != null ?
                    userEditorActionListener.onEditorAction(v, actionId, event) :
                    true;
        }
    };

    private TextWatcher userTextWatcher;

    /**
     * Forwards all three callbacks to the caller's watcher around this view's own handling.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            handleTextChange(s);
            if (userTextWatcher != null) {
                userTextWatcher.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (userTextWatcher != null) {
                userTextWatcher.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Strip metric-affecting spans from the entered text
            CharacterStyle[] spans = s.getSpans(0 , s.length(), MetricAffectingSpan.class);
            // Removing size or typeface spans from pasted or IME-styled text keeps the line
            // metrics fixed inside the single-line box.
            for (int i = 0; i < spans.length; i++) {
                s.removeSpan(spans[i]);
            }
            if (userTextWatcher != null) {
                userTextWatcher.afterTextChanged(s);
            }
            // When the label depends on the text, typing the first character or deleting the last
            // one changes the end padding.
            if (!alwaysShowCancel) {
                setPadding(isShowCancel());
            }
            onAfterTextChanged();
            // Redraws only the strip right of the EditText, where the clear icon and cancel label
            // are painted.
            invalidate(editText.getRight(), 0, getWidth(), getHeight());
        }

    };

    private TextView.OnEditorActionListener userEditorActionListener;
    private OnFocusChangeListener userFocusChangeListener;

    private void handleTextChange(CharSequence s) {
        onStateChanged();
    }

    private void onStateChanged() {
    }

    /**
     * Clears only a non-empty editable, but notifies the listener either way and ignores its
     * result.
     */
    private void clearText() {
        Editable text = editText.getEditableText();
        if (text.length() > 0) {
            text.clear();
        }

        if (clearListener != null) {
            clearListener.onClear();
        }
    }

    private void onCancelPressed() {
        // Clear the text unless the listener handled the cancel itself
        if (cancelListener != null ? !cancelListener.onCancel() : true) {
            // setText fires the text watcher, so padding and the clear icon update before focus is
            // dropped.
            editText.setText("");
            clearFocus();
        }
    }

    /*
     * Accessibility
     */

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports this class name to accessibility services in place of LinearLayout.
        event.setClassName(LeSearchView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(LeSearchView.class.getName());
    }

}
