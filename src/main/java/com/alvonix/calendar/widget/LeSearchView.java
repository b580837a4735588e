/*
 * Builds a single-line search field from a LinearLayout that hosts one EditText and paints
 * everything else itself: a rounded box, a search icon at its start, a clear icon at its end and
 * an optional cancel label to its right. The layout's padding reserves room for the painted parts,
 * so the EditText fills only the gap between them. onDraw and handleTouch both derive the box's
 * right edge, clearX, from sidePadding and the cached cancel width. Text edits pass through an
 * internal TextWatcher that forwards to the user's watcher, then updates padding and icon tint. A
 * touch lifted on the clear zone empties the text; one lifted on the cancel zone asks the cancel
 * listener and, unless it takes over, empties and unfocuses the field.
 */
package com.alvonix.calendar.widget;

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
import android.support.annotation.ColorInt;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.alvonix.calendar.R;

import java.lang.reflect.Method;

public class LeSearchView extends LinearLayout {

  private static final int DEFAULT_TEXT_COLOR = 0xff000000;
  private static final int HIGHLIGHT_COLOR    = 0xff54555c;
  /**
   * Gap in pixels kept at the right edge and, while cancel shows, between the box and the cancel
   * label; 16dp.
   */
  private final        int sidePadding;
  /**
   * Left edge of the painted box; starts as sidePadding and may be replaced by a styled attribute
   * in the constructor.
   */
  private              int startInset;
  private final        int verticalPadding;
  /**
   * 36dp minimum height, also the source of cornerRadius, so a box of this height gets fully round
   * ends.
   */
  private final        int mMinHeight;
  private final        int strokeWidth;

  private final int cornerRadius;

  private final int searchIconMargin;
  private final int clearIconMargin;

  private Drawable searchIcon;
  private Drawable clearIcon;

  private EditText         editText;
  private ColorStateList   backgroundColor;
  private ColorStateList   strokeColor;
  private int              activatedColor;
  private int              cursorColor;
  private ColorStateList   searchIconColor;
  private ColorStateList   clearIconColor;
  private ColorStateList   mTextColor;
  private ColorStateList   hintColor;
  private CharSequence     cancelText;
  private ColorStateList   cancelTextColor;
  private float            cancelTextWidth;
  private OnFocusChangeListener focusChangeListener;
  private TextView.OnEditorActionListener editorActionListener;
  private Paint                  mPaint;
  private TextPaint              mTextPaint;
  private ClearListener          clearListener;
  private CancelListener         cancelListener;
  private TextWatcher            userTextWatcher;
  /**
   * True only while clearFocus runs, so requestFocus refuses any focus request made during that
   * window.
   */
  private boolean                mClearingFocus;

  /**
   * Runs on the view's message queue through postUpdateFocusedState, so the redraw happens on a
   * later pass; onDetachedFromWindow removes any pending copy.
   */
  private Runnable mUpdateDrawableStateRunnable = new Runnable() {
    @Override
    public void run() {
      updateFocusedState();
    }
  };

  /**
   * When true the cancel label shows even with empty text and the padding set in the constructor
   * stays; when false, afterTextChanged recomputes padding on every edit because the label comes
   * and goes with the text.
   */
  private boolean cancelAlwaysVisible = true;
  private CharSequence   mHintText       = "";
  /**
   * Installed on the EditText; on any editor action it drops focus first, then returns the user
   * listener's answer, or true when none is set.
   */
  private final TextView.OnEditorActionListener mOnEditorActionListener =
      new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
          clearFocus();
          return editorActionListener != null ? editorActionListener.onEditorAction(v, actionId, event) : true;
        }
      };
  /**
   * Read once from attributes; decides both whether the icon is drawn and whether start padding is
   * reserved for it.
   */
  private boolean showSearchIcon;
  /**
   * The only watcher this view adds to the EditText; the user's watcher is called from inside it,
   * so replacing userTextWatcher never detaches the internal updates.
   */
  private TextWatcher mTextWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      if(userTextWatcher != null) {
        userTextWatcher.beforeTextChanged(s, start, count, after);
      }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      onInputStateChanged(s);
      if(userTextWatcher != null) {
        userTextWatcher.onTextChanged(s, start, before, count);
      }
    }

    @Override
    public void afterTextChanged(Editable s) {
      if(userTextWatcher != null) {
        userTextWatcher.afterTextChanged(s);
      }
      if (!cancelAlwaysVisible) {
        setPadding(isShowCancel());
      }
      refreshIcons();
      // Repaints only the strip right of the EditText, where the clear icon and cancel label are
      // drawn.
      invalidate(editText.getRight(), 0, getWidth(), getHeight());
    }
  };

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
   * Order matters: dimensions and defaults are set first, styled attributes then override them,
   * the EditText is configured and added, icons are sized and tinted, and the cancel width is
   * measured before the final setPadding can use it.
   */
  public LeSearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    setGravity(Gravity.START | Gravity.TOP);
    setBackground(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    Resources res = getResources();
    mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    mTextPaint.density = res.getDisplayMetrics().density;
    DisplayMetrics dm = res.getDisplayMetrics();
    sidePadding = dpToPx(dm, 16);
    startInset = sidePadding;
    verticalPadding = dpToPx(dm, 4);
    mMinHeight = dpToPx(dm, 36);
    strokeWidth = dpToPx(dm, 1);
    // Half the minimum height; at density 2, mMinHeight is 72px and the radius 36px.
    cornerRadius = mMinHeight / 2;
    searchIconMargin = dpToPx(dm, 9);
    clearIconMargin = dpToPx(dm, 9);

    searchIcon = context.getDrawable(R.drawable.search_icon);
    clearIcon = context.getDrawable(R.drawable.le_icon_clear);

    editText = new EditText(context, null, android.R.attr.textViewStyle);
    editText.setEllipsize(TextUtils.TruncateAt.END);

    backgroundColor = ColorStateList.valueOf(Color.WHITE);
    strokeColor = ColorStateList.valueOf(0xffc3c3c3);
    activatedColor = 0xff2395ee;
    // Uses the theme's colorControlActivated when it resolves, otherwise keeps the fixed default;
    // the cursor colour follows whichever wins.
    TypedValue activated = new TypedValue();
    if (context.getTheme().resolveAttribute(android.R.attr.colorControlActivated, activated, true)
        ) {
      activatedColor = activated.data;
    }
    cursorColor = activatedColor;
    searchIconColor = ColorStateList.valueOf(HIGHLIGHT_COLOR);
    // A ColorStateList returns the first entry whose state set matches, and EMPTY_STATE_SET
    // matches every state, so the pressed entry must come first.
    clearIconColor = new ColorStateList(new int[][]{PRESSED_STATE_SET, EMPTY_STATE_SET},
        new int[]{0x4c54555c, 0xffc6c7cb});
    mTextColor = ColorStateList.valueOf(DEFAULT_TEXT_COLOR);
    hintColor = ColorStateList.valueOf(0xffc6c7cb);
    // Local int shadowing the field; it becomes the pressed/default ColorStateList once the
    // attributes are read.
    int cancelTextColor = DEFAULT_TEXT_COLOR;
    cancelText = res.getString(android.R.string.cancel);
    int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm);

    // Attributes are read by index, so each number must match the position of the entry in the
    // LeSearchView styleable.
    TypedArray a = context.obtainStyledAttributes(attrs,
        com.le.eui.support.widget.R.styleable.LeSearchView, defStyleAttr, defStyleRes);

    if (a.hasValue(1)) {
      mTextColor = a.getColorStateList(1);
    }
    textSize = a.getDimensionPixelSize(0, textSize);

    if (a.hasValue(13)) {
      hintColor = a.getColorStateList(13);
    }
    if (a.hasValue(5)) {
      mHintText = a.getText(5);
    }
    if (a.hasValue(4)) {
      editText.setText(a.getText(4));
    }
    if (a.hasValue(10)) {
      cancelTextColor = a.getColor(10,
          DEFAULT_TEXT_COLOR);
    }
    if (a.hasValue(8)) {
      cancelText = a.getString(8);
    }
    if (a.hasValue(11)) {
      cancelAlwaysVisible = a.getBoolean(11,
          cancelAlwaysVisible);
    }
    if (a.hasValue(14)) {
      clearIconColor = a.getColorStateList(14);
    }
    if (a.hasValue(15)) {
      searchIconColor = a.getColorStateList(15);
    }
    if (a.hasValue(12)) {
      // Applied at once through setCursorColor; without the attribute, cursorColor is only stored
      // and never applied.
      setCursorColor(a.getColor(12, cursorColor));
    }
    showSearchIcon = a.getBoolean(16, true);
    boolean focusable = a.getBoolean(3, true);
    // -1 marks an absent attribute, so imeOptions and inputType are applied further down only when
    // set.
    int imeOptions = a.getInt(7, -1);
    int inputType = a.getInt(6, -1);
    startInset = a.getDimensionPixelSize(17, startInset);

    if (a.hasValue(18)) {
      backgroundColor = a.getColorStateList(18);
    }
    if (a.hasValue(19)) {
      strokeColor = a.getColorStateList(19);
    }
    a.recycle();

    // The pressed colour keeps the RGB of the base colour and replaces its alpha with 0x4c; a base
    // of 0xff000000 gives 0x4c000000.
    this.cancelTextColor = new ColorStateList(new int[][]{PRESSED_STATE_SET, EMPTY_STATE_SET},
        new int[]{0x4c000000 | (cancelTextColor & 0x00ffffff), cancelTextColor});

    // textSize already holds pixels, from 14sp or from the attribute, hence COMPLEX_UNIT_PX.
    editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

    editText.setFocusable(true);
    editText.setFocusableInTouchMode(true);
    editText.setSingleLine();
    // Zero inner padding lets the layout's own padding alone decide where the text starts and
    // ends.
    editText.setPadding(0, 0, 0, 0);
    editText.setTypeface(Typeface.create("helve-neue-regular", Typeface.NORMAL));
    editText.setTextColor(mTextColor);
    editText.setHintTextColor(hintColor);
    editText.setOnEditorActionListener(mOnEditorActionListener);
    editText.addTextChangedListener(mTextWatcher);
    // Focus changes reach the user's listener with this view as the source, not the inner
    // EditText.
    editText.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        onTextFocusChanged();
        if (focusChangeListener != null) {
          focusChangeListener.onFocusChange(LeSearchView.this, hasFocus);
        }
      }
    });
    LayoutParams editTextParams = new LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT);

    editText.setGravity(Gravity.CENTER_VERTICAL);
    editText.setMinHeight(mMinHeight);
    addView(editText, editTextParams);

    // Bounds start at the origin; onDraw places the icons by translating the canvas.
    searchIcon.setBounds(0, 0, searchIcon.getIntrinsicWidth(), searchIcon.getIntrinsicHeight());
    searchIcon.setTint(searchIconColor.getDefaultColor());
    clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
    clearIcon.setTint(clearIconColor.getDefaultColor());
    float cancelTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm);
    mTextPaint.setColor(this.cancelTextColor.getDefaultColor());
    mTextPaint.setTextSize(cancelTextSize);
    mTextPaint.setTypeface(Typeface.create("helve-neue-regular", Typeface.NORMAL));
    // Measured once with the 16sp cancel paint; getCancelTextWidth returns this cached value to
    // every layout and touch computation.
    cancelTextWidth = mTextPaint.measureText(cancelText, 0, cancelText.length());

    if (!TextUtils.isEmpty(mHintText)) {
      setHint(mHintText);
    }
    if (imeOptions != -1) {
      setImeOptions(imeOptions);
    }
    if (inputType != -1) {
      setInputType(inputType);
    }
    // Sets focusability of the outer view, which requestFocus checks before forwarding to the
    // EditText.
    setFocusable(focusable);
    updateHint();
    refreshIcons();
    // Needs cancelTextWidth and the final showSearchIcon value, so it runs last.
    setPadding(isShowCancel());
  }

  public EditText getEditText() {
    return editText;
  }

  private int dpToPx(DisplayMetrics dm, int dp) {
    // Adding 0.5 before the int cast rounds positive values to nearest; 9dp at density 1.5 is 13.5
    // and becomes 14.
    return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm) + .5);
  }

  /**
   * Left padding covers startInset, the search icon and both its margins; right padding covers
   * sidePadding, the clear icon with both margins and, while cancel shows, another sidePadding
   * plus the rounded cancel width. At density 2 with 48px icons and a 120px label, left is
   * 32+48+36=116 and right is 32+152+48+36=268.
   */
  private void setPadding(boolean isShowCancel) {
    int searchIconPadding = showSearchIcon ? searchIcon.getIntrinsicWidth() : 0;
    setPadding(startInset + searchIconPadding + 2 * searchIconMargin,
        verticalPadding,
        sidePadding + (isShowCancel ? (int) (sidePadding + getCancelTextWidth() + 0.5) : 0)
            + clearIcon.getIntrinsicWidth() + 2 * clearIconMargin,
        verticalPadding);
  }

  /**
   * Only down, up and cancel reach handleTouch; move events go straight to the LinearLayout, and
   * the parent also handles any event outside both zones.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean handled = false;
    int action = event.getAction();
    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
      handled = handleTouch(event);
    }
    return handled || super.onTouchEvent(event);
  }

  /**
   * Rebuilds the geometry used by onDraw. With width 1080, sidePadding 32, cancel width 120 and a
   * 48px clear icon with 18px margins, clearX is 1080-32-152=896, the clear zone spans 812 to 896
   * and the cancel zone 896 to 1080.
   */
  private boolean handleTouch(MotionEvent event) {
    int action = event.getAction();
    float x = event.getX();
    float y = event.getY();

    int width = getWidth();
    int height = getHeight();

    int clearX = width - sidePadding;
    if (isShowCancel()) {
      clearX -= sidePadding + getCancelTextWidth();
    }
    int clearLeft = clearX - clearIcon.getIntrinsicWidth() - 2 * clearIconMargin;
    int clearRight = clearX;
    // inClearZone spans the clear icon and its margins; inCancelZone spans everything right of the
    // box, but only while cancel shows. The bounds are strict, so x equal to clearX hits neither.
    // The clear zone responds even when the icon is not drawn.
    boolean inClearZone = clearLeft < x && x < clearRight;
    boolean inCancelZone = (clearX < x && x < width) && isShowCancel();
    boolean handled = inClearZone || inCancelZone;
    switch (action) {
      case MotionEvent.ACTION_DOWN: {
        if (inClearZone) {
          clearIcon.setTint(clearIconColor.getColorForState(PRESSED_STATE_SET, HIGHLIGHT_COLOR));
          // invalidate clear icon
          invalidate(clearX - clearIcon.getIntrinsicWidth(), 0, clearX, height);
        }
        if (inCancelZone) {
          mTextPaint.setColor(cancelTextColor.getColorForState(PRESSED_STATE_SET,
              DEFAULT_TEXT_COLOR));
          // invalidate cancel text
          invalidate(clearX, 0, width, height);
        }
        break;
      }
      // Actions depend only on where the finger lifts, so a press that began elsewhere still
      // triggers them; both tints are reset whatever the zone.
      case MotionEvent.ACTION_UP: {
        if (inClearZone) {
          clearText();
        }
        if (inCancelZone) {
          cancelSearch();
        }
        clearIcon.setTint(clearIconColor.getDefaultColor());
        mTextPaint.setColor(cancelTextColor.getDefaultColor());
        // invalidate clear icon and cancel text
        invalidate(clearX - clearIcon.getIntrinsicWidth(), 0, width, height);
        break;
      }
      case MotionEvent.ACTION_CANCEL: {
        clearIcon.setTint(clearIconColor.getDefaultColor());
        mTextPaint.setColor(cancelTextColor.getDefaultColor());
        // invalidate clear icon and cancel text
        invalidate(clearX - clearIcon.getIntrinsicWidth(), 0, width, height);
        break;
      }
      default: {
        break;
      }
    }
    return handled;
  }

  /**
   * clearX is the right edge of the box; the cancel label starts one sidePadding right of it, and
   * since ascent is negative, y=(height-descent-ascent)/2 centres the glyphs vertically.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    int width = getWidth();
    int height = getHeight();

    int clearX = width - sidePadding;
    if (isShowCancel()) {
      clearX -= sidePadding + getCancelTextWidth();
      float x = clearX + sidePadding;
      float y = (height - mTextPaint.descent() - mTextPaint.ascent()) / 2;
      canvas.drawText(cancelText, 0, cancelText.length(), x, y, mTextPaint);
    }

    // The bottom edge is pulled up by strokeWidth so the outline stays inside the view; fill and
    // outline share bounds, with the fill drawn first so the outline lies on top.
    int top = verticalPadding;
    int bottom = height - verticalPadding - strokeWidth;

    // Colours are looked up for the layout's current drawable state, falling back to each list's
    // default.
    int[] drawableState = getDrawableState();
    mPaint.setColor(backgroundColor.getColorForState(drawableState,
        backgroundColor.getDefaultColor()));
    mPaint.setStyle(Paint.Style.FILL);
    canvas.drawRoundRect(startInset, top, clearX, bottom, cornerRadius, cornerRadius, mPaint);
    mPaint.setColor(strokeColor.getColorForState(drawableState, strokeColor.getDefaultColor()));
    mPaint.setStyle(Paint.Style.STROKE);
    // The outline is drawn 1px wide; strokeWidth only moves the bottom edge.
    mPaint.setStrokeWidth(1);
    canvas.drawRoundRect(startInset, top, clearX, bottom, cornerRadius, cornerRadius, mPaint);
    if (showSearchIcon) {
      canvas.save();
      // The search icon sits one searchIconMargin inside the box start, centred vertically; save
      // and restore undo the translation.
      canvas.translate(startInset + searchIconMargin, (height - searchIcon.getIntrinsicHeight())
          / 2);
      searchIcon.draw(canvas);
      canvas.restore();
    }
    // The clear icon is drawn only while text exists, one clearIconMargin inside the box end.
    if (!TextUtils.isEmpty(editText.getText())) {
      canvas.save();
      canvas.translate(clearX - clearIcon.getIntrinsicWidth() - clearIconMargin,
          (height - clearIcon.getIntrinsicHeight()) / 2);
      clearIcon.draw(canvas);
      canvas.restore();
    }
  }

  /**
   * Tints the search icon with the hint colour while the text is empty and with a fixed colour
   * once text exists.
   */
  private void refreshIcons() {
    if (TextUtils.isEmpty(editText.getText())) {
      searchIcon.setTint(hintColor.getDefaultColor());
    } else {
      searchIcon.setTint(0xff898b94);
    }
    // Before the first layout the height is 0 and invalidation is skipped.
    if (getHeight() > 0) {
      invalidate(startInset, startInset + searchIcon.getIntrinsicWidth() + 2 * searchIconMargin, 0, getHeight());
    }
  }

  /**
   * Cancel shows when it is always visible or text exists, and never when the label is null or
   * empty.
   */
  public boolean isShowCancel() {
    return (cancelAlwaysVisible || !TextUtils.isEmpty(editText.getText())) && !TextUtils.isEmpty(
        cancelText);
  }

  private float getCancelTextWidth() {
    return cancelTextWidth;
  }

  public boolean requestTextFocus() {
    return editText.requestFocus();
  }

  /**
   * Looked up on first use and cached; a failed lookup leaves it null, so each later call tries
   * again.
   */
  Method cursorColorMethod = null;

  /**
   * Calls a private TextView method by name through reflection; when the method is missing or the
   * call throws, the exception is swallowed and the cursor colour stays as it was.
   */
  public void setCursorColor(int color) {
    if (cursorColorMethod == null) {
      try {
        cursorColorMethod = TextView.class.getDeclaredMethod("setCurcorColor", int.class);
        cursorColorMethod.setAccessible(true);
      } catch (NoSuchMethodException e) {
        // ignore
      }
    }
    if (cursorColorMethod != null) {
      try {
        cursorColorMethod.invoke(editText, color);
      } catch (Exception ignore) {

      }
    }
  }

  /**
   * Forwards focus to the EditText, refusing it while clearFocus runs or while this view is not
   * focusable.
   */
  @Override
  public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
    return !mClearingFocus && isFocusable() ? editText.requestFocus(direction,
        previouslyFocusedRect) : false;
  }

  @Override public void onWindowFocusChanged(boolean hasWindowFocus) {
    super.onWindowFocusChanged(hasWindowFocus);
    postUpdateFocusedState();
  }

  @Override
  protected void onDetachedFromWindow() {
    removeCallbacks(mUpdateDrawableStateRunnable);
    super.onDetachedFromWindow();
  }

  /**
   * Hides the keyboard before dropping focus; the flag brackets both clear calls so any focus
   * request they set off is refused.
   */
  @Override
  public void clearFocus() {
    mClearingFocus = true;
    setImeVisibility(false);
    super.clearFocus();
    editText.clearFocus();
    mClearingFocus = false;
  }

  public void setOnClearListener(ClearListener clearListener) {
    this.clearListener = clearListener;
  }

  public void setOnCancelListener(CancelListener cancelListener) {
    this.cancelListener = cancelListener;
  }

  public void setOnTextChangedListener(TextWatcher listener) {
    userTextWatcher = listener;
  }

  public void setOnTextFocusChangeListener(OnFocusChangeListener listener) {
    this.focusChangeListener = listener;
  }

  public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
    editorActionListener = listener;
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

  public void setInputType(int type) {
    editText.setInputType(type);
  }

  public int getInputType() {
    return editText.getInputType();
  }

  /**
   * Puts the cursor after the new text, or at 0 for null or empty text.
   */
  public void setText(CharSequence text) {
    editText.setText(text);
    editText.setSelection(TextUtils.isEmpty(text) ? 0 : text.length());
  }

  public CharSequence getText() {
    return editText.getText();
  }

  public void setHint(CharSequence hint) {
    mHintText = hint;
    updateHint();
  }

  public CharSequence getHint() {
    return mHintText != null ? mHintText : null;
  }

  /**
   * Equals clearX minus startInset, the painted box width; with width 1080, sidePadding and
   * startInset 32 and cancel width 120 it is 1016-152=864.
   */
  public float getEditTextWidth() {
    int editWidth = getWidth() - sidePadding - startInset;
    if (isShowCancel()) {
      return (int) (editWidth - (sidePadding+getCancelTextWidth()));
    }
    return editWidth;
  }

  /**
   * Acts only when visible is false, asking the input method manager to hide the keyboard for this
   * view's window token.
   */
  public void setImeVisibility(final boolean visible) {
    if (!visible) {
      final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

      if (imm != null) {
        //noinspection ConstantConditions
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
      }
    }
  }

  public void setSearchIconColor(@ColorInt int searchIconColor) {
    setSearchIconColor(ColorStateList.valueOf(searchIconColor));
  }

  /**
   * Stores the list and repaints; the tint applied to the drawable is set elsewhere, in the
   * constructor and refreshIcons.
   */
  public void setSearchIconColor(ColorStateList searchIconColor) {
    this.searchIconColor = searchIconColor;
    invalidate();
  }

  public ColorStateList getSearchIconColor() {
    return this.searchIconColor;
  }

  public void setClearIconColor(@ColorInt int clearIconColor) {
    setClearIconColor(ColorStateList.valueOf(clearIconColor));
  }

  public void setClearIconColor(ColorStateList clearIconColor) {
    this.clearIconColor = clearIconColor;
  }

  public ColorStateList getClearIconColor() {
    return this.clearIconColor;
  }

  private void postUpdateFocusedState() {
    post(mUpdateDrawableStateRunnable);
  }

  /**
   * Repaints the whole view so onDraw looks up colours for the current drawable state.
   */
  private void updateFocusedState() {
    final boolean isFocused = editText.hasFocus();
    invalidate();
  }

  /**
   * Called from the EditText's focus listener before the user's listener runs.
   */
  void onTextFocusChanged() {
    updateInputState();
    postUpdateFocusedState();
  }

  /**
   * A null hint is passed to the EditText as an empty string.
   */
  private void updateHint() {
    if (mHintText != null) {
      editText.setHint(mHintText);
    } else {
      editText.setHint("");
    }
  }

  private void onInputStateChanged(CharSequence s) {
    updateInputState();
  }

  private void updateInputState() {
  }

  /**
   * Clears the Editable in place, so the internal watcher fires and padding and icons update; the
   * clear listener is called even when the text was already empty, and its return value is not
   * read.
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

  /**
   * A listener returning true takes over; otherwise, or with no listener, the text is emptied and
   * focus dropped.
   */
  private void cancelSearch() {
    boolean canceled = cancelListener != null ? cancelListener.onCancel() : false;
    if (!canceled) {
      editText.setText("");
      clearFocus();
    }
  }

  /**
   * handleTouch calls onClear after each clear tap but ignores what it returns.
   */
  public interface ClearListener {
    boolean onClear();
  }

  /**
   * Return true from onCancel to skip the default reset of text and focus.
   */
  public interface CancelListener {
    boolean onCancel();
  }

  /**
   * Reports this class name to accessibility services instead of LinearLayout's.
   */
  @Override public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
    super.onInitializeAccessibilityEvent(event);
    event.setClassName(LeSearchView.class.getName());
  }

  @Override public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
    super.onInitializeAccessibilityNodeInfo(info);
    info.setClassName(LeSearchView.class.getName());
  }
}
