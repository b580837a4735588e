/*
 * Extends EditText with extra parts: a title on the left (text, icon or both), a clear control on
 * the right (icon or text label), an optional password-visibility switch icon, and an underline
 * whose color follows the view state. The constructor reads theme and styled attributes into
 * paints, drawables and paddings, and the setters remeasure and request layout.
 * getCompoundPaddingLeft and getCompoundPaddingRight reserve room so the base class lays out the
 * typed text between these extras. onMeasure raises the height to fit them, and onDraw paints them
 * over the base text. onTouchEvent hit-tests the clear and switch areas on down and runs the
 * action on a matching up; the switch flips the input type between a hidden and a visible password
 * form chosen by baseInputType.
 */
package com.letv.shared.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.le.eui.support.widget.R;

public class LeTitleEditTextExt extends EditText
{
  /**
   * When set, this replaces the default clear action of emptying the text. It can only be assigned
   * through the private setOnClearListener.
   */
  private OnClearListener clearListener;
  // Toggles password visibility when the switch icon is tapped
  private OnClearListener pwdSwitchListener = new OnClearListener()
  {
    public boolean onClear()
    {
      if (LeTitleEditTextExt.this.showPwdSwitch)
        LeTitleEditTextExt.this.onPwdVisibleSwitch();
      return true;
    }
  };
  /**
   * Selected-state tint of the password switch. It comes from the theme's colorControlActivated
   * when that resolves, otherwise from the le_color_default_blue resource.
   */
  private int accentColor;
  private int clearColor;
  /**
   * Pixel space added on each side of the clear icon. It counts both in the width reserved on the
   * right and as extra touch slop around the clear and switch areas. It defaults to 10dp.
   */
  private int clearIconPadding;
  /**
   * Measured label height including clearTextPadding. It is zero until measureClearText runs, and
   * onMeasure raises the view height to at least this value.
   */
  private int clearTextHeight;
  private Rect clearTextPadding = new Rect();
  /**
   * Measured label width including clearTextPadding. It is used as the reserved right width when
   * no enabled clear icon replaces it.
   */
  private int clearTextWidth;
  private int titleHeight;
  /**
   * Set when ACTION_DOWN lands on the clear area, so ACTION_UP knows to run the clear. It is reset
   * on up and on cancel.
   */
  private boolean clearPressed;
  private Drawable clearIcon;
  private CharSequence clearText;
  private ColorStateList clearTextColor;
  private boolean showPwdSwitch;
  private Drawable pwdSwitchIcon;
  private ColorStateList pwdSwitchTint;
  private float clearTextSize;
  private float titleTextSize;
  /**
   * Low 12 bits of the type last given through setInputType or the XML attribute, and -1 before
   * that. The password toggle never writes it, so it stays the reference for choosing the
   * hidden/visible pair.
   */
  private int baseInputType = -1;
  private int titleColor;
  private Drawable titleIcon;
  private CharSequence titleText;
  private ColorStateList titleTextColor;
  private boolean pwdSwitchPressed;
  private final TextPaint clearTextPaint;
  private final TextPaint titlePaint;
  /**
   * Insets around the title text. The left inset also offsets the title icon, and the insets are
   * summed into titleWidth and titleHeight.
   */
  Rect titlePadding = new Rect();
  /**
   * Measured title width including horizontal titlePadding. It is used as the left reserve and as
   * the underline start unless the title icon is wider.
   */
  private int titleWidth;
  /**
   * Set to true once applyInputType sees a password type with the switch enabled, and never reset
   * in this class. onDraw shows the switch only while it is true.
   */
  private boolean hasPasswordInput;
  /**
   * Null means no underline is drawn. When it is set, underlineColor holds its color for the
   * current state.
   */
  private ColorStateList underlineColorList;
  private int underlineColor;
  private float underlineWidth;

  public LeTitleEditTextExt(Context context)
  {
    this(context, null);
  }

  public LeTitleEditTextExt(Context context, AttributeSet attrs)
  {
    this(context, attrs, android.R.attr.editTextStyle);
  }

  public LeTitleEditTextExt(Context context, AttributeSet attrs, int defStyleAttr)
  {
    this(context, attrs, defStyleAttr, 0);
  }

  public LeTitleEditTextExt(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
  {
    super(context, attrs, defStyleAttr, defStyleRes);
    Resources res = getResources();
    // The transparent background replaces the platform edit-text background, so the only underline
    // left is the one onDraw paints.
    setBackground(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
    this.titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    this.clearTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    CharSequence titleSequence = null;
    int defaultTextSize = res.getDimensionPixelSize(R.dimen.le_default_edit_text_size);
    this.titleTextColor = res.getColorStateList(R.color.le_edit_text_title_color);
    this.clearTextColor = this.titleTextColor;
    this.clearIcon = res.getDrawable(R.drawable.le_edittext_clear);
    // Converts 10dp to pixels; for example, at a density of 3.0 this gives 30px.
    this.clearIconPadding = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, res.getDisplayMetrics()));
    this.showPwdSwitch = false;
    this.clearTextSize = defaultTextSize;
    this.underlineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, res.getDisplayMetrics());
    this.accentColor = res.getColor(R.color.le_color_default_blue);
    TypedValue typedValue = new TypedValue();
    if (context.getTheme().resolveAttribute(android.R.attr.colorControlActivated, typedValue, true))
      this.accentColor = typedValue.data;
    this.clearIcon.setTint(-5855314);
    // The switch uses the accent color when selected (visible password) and the same grey as the
    // clear icon otherwise. applyInputType sets the icon's state to match.
    this.pwdSwitchTint = new ColorStateList(new int[][] { SELECTED_STATE_SET, EMPTY_STATE_SET }, new int[] { this.accentColor, -5855314 });
    int titleSize = defaultTextSize;
    int inputType = -1;
    // Each styled attribute is read only when present, so any attribute left unset keeps the
    // default assigned above.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LeTitleEditText, defStyleAttr, defStyleRes);
    if (a != null)
    {
      if (a.hasValue(R.styleable.LeTitleEditText_letitlePaddingLeft))
        this.titlePadding.left = a.getDimensionPixelSize(R.styleable.LeTitleEditText_letitlePaddingLeft, 0);
      if (a.hasValue(R.styleable.LeTitleEditText_letitlePaddingRight))
        this.titlePadding.right = a.getDimensionPixelSize(R.styleable.LeTitleEditText_letitlePaddingRight, 0);
      if (a.hasValue(R.styleable.LeTitleEditText_letitlePaddingTop))
        this.titlePadding.top = a.getDimensionPixelSize(R.styleable.LeTitleEditText_letitlePaddingTop, 0);
      if (a.hasValue(R.styleable.LeTitleEditText_letitlePaddingBottom))
        this.titlePadding.bottom = a.getDimensionPixelSize(R.styleable.LeTitleEditText_letitlePaddingBottom, 0);
      if (a.hasValue(R.styleable.LeTitleEditText_leiconTitle))
        this.titleIcon = a.getDrawable(R.styleable.LeTitleEditText_leiconTitle);
      if (a.hasValue(R.styleable.LeTitleEditText_letitleText))
        titleSequence = a.getText(R.styleable.LeTitleEditText_letitleText);
      if (a.hasValue(R.styleable.LeTitleEditText_letitleTextSize))
        titleSize = a.getDimensionPixelSize(R.styleable.LeTitleEditText_letitleTextSize, titleSize);
      if (a.hasValue(R.styleable.LeTitleEditText_letitleTextColor))
        this.titleTextColor = a.getColorStateList(R.styleable.LeTitleEditText_letitleTextColor);
      if (a.hasValue(R.styleable.LeTitleEditText_leclearIconPadding))
        this.clearIconPadding = a.getDimensionPixelSize(R.styleable.LeTitleEditText_leclearIconPadding, this.clearIconPadding);
      if (a.hasValue(R.styleable.LeTitleEditText_leiconClear))
        this.clearIcon = a.getDrawable(R.styleable.LeTitleEditText_leiconClear);
      if (a.hasValue(R.styleable.LeTitleEditText_leUnderlineColor))
        this.underlineColorList = a.getColorStateList(R.styleable.LeTitleEditText_leUnderlineColor);
      if (a.hasValue(R.styleable.LeTitleEditText_android_inputType))
        inputType = a.getInt(R.styleable.LeTitleEditText_android_inputType, -1);
      if (a.hasValue(R.styleable.LeTitleEditText_leshowPwdVisibleSwitch))
      {
        // The switch drawable is loaded whenever the attribute is present, even if its value is
        // false. As a result, getCompoundPaddingRight and onMeasure account for it regardless.
        this.showPwdSwitch = a.getBoolean(R.styleable.LeTitleEditText_leshowPwdVisibleSwitch, this.showPwdSwitch);
        this.pwdSwitchIcon = res.getDrawable(R.drawable.le_btn_password_switch);
      }
      if (a.hasValue(R.styleable.LeTitleEditText_lePwdSwitchColor))
        this.pwdSwitchTint = a.getColorStateList(R.styleable.LeTitleEditText_lePwdSwitchColor);
    }
    a.recycle();
    this.titleTextSize = titleSize;
    // Paints start with the default colors of their lists, and drawableStateChanged later swaps in
    // per-state colors.
    this.titleColor = this.titleTextColor.getDefaultColor();
    this.titlePaint.setColor(this.titleColor);
    this.clearColor = this.clearTextColor.getDefaultColor();
    this.clearTextPaint.setColor(this.clearColor);
    updateUnderlineColor();
    // setTitleText measures with titleTextSize, so it must run after titleTextSize is assigned
    // above.
    if (titleSequence != null)
      setTitleText(titleSequence);
    // Drawables are bounded at their intrinsic size at the origin; onDraw positions them by
    // translating the canvas.
    if (this.titleIcon != null)
      this.titleIcon.setBounds(0, 0, this.titleIcon.getIntrinsicWidth(), this.titleIcon.getIntrinsicHeight());
    if (this.clearIcon != null)
      this.clearIcon.setBounds(0, 0, this.clearIcon.getIntrinsicWidth(), this.clearIcon.getIntrinsicHeight());
    if (this.pwdSwitchIcon != null)
    {
      if (this.pwdSwitchTint != null)
        this.pwdSwitchIcon.setTintList(this.pwdSwitchTint);
      this.pwdSwitchIcon.setBounds(0, 0, this.pwdSwitchIcon.getIntrinsicWidth(), this.pwdSwitchIcon.getIntrinsicHeight());
    }
    setIncludeFontPadding(false);
    // Goes through the overriding setInputType so the typeface and switch state are applied. When
    // the attribute is absent, the base class's type is left untouched.
    if (inputType != -1)
    {
      this.baseInputType = (inputType & 0xFFF);
      setInputType(inputType);
    }
  }

  /**
   * Applies a type without touching baseInputType, so toggling keeps its reference. With the
   * switch enabled, it sets the switch drawable's state: empty for a hidden password, selected for
   * a visible one. Any other type leaves that state as it is. It then places the cursor after the
   * existing text.
   */
  private void applyInputType(int type)
  {
    super.setInputType(type);
    setTypeface(Typeface.create("helve-neue", Typeface.NORMAL));
    if (!this.showPwdSwitch)
      return;
    boolean isPassword = isPasswordInputType(type);
    boolean isVisiblePassword = isVisiblePasswordInputType(type);
    if (isPassword)
    {
      if (this.pwdSwitchIcon != null)
        this.pwdSwitchIcon.setState(EMPTY_STATE_SET);
      this.hasPasswordInput = true;
    }
    else if (isVisiblePassword)
    {
      if (this.pwdSwitchIcon != null)
        this.pwdSwitchIcon.setState(SELECTED_STATE_SET);
      this.hasPasswordInput = true;
    }
    int length = getText().length();
    if (length > 0)
      setSelection(length);
  }

  /**
   * Matches the three hidden-password values tested below. For example, 129 with 0x1000 set masks
   * to 129 and matches, while 145 does not.
   */
  public static boolean isPasswordInputType(int type)
  {
    // Mask keeps the input class and variation bits
    int typeBits = type & 0xFFF;
    return (typeBits == 129) || (typeBits == 225) || (typeBits == 18);
  }

  /**
   * The width is the text advance plus the left and right padding; the height is descent minus
   * ascent plus the top and bottom padding. Each is rounded by adding 0.5 and truncating, so 41.6
   * + 8 + 8 = 57.6 becomes 58. The paint keeps the new size afterwards.
   */
  private void measureClearText(TextPaint paint, float textSize, String text)
  {
    paint.setTextSize(textSize);
    paint.measureText(text);
    this.clearTextWidth = ((int)(paint.measureText(text) + this.clearTextPadding.left + this.clearTextPadding.right + 0.5D));
    this.clearTextHeight = ((int)(paint.descent() - paint.ascent() + this.clearTextPadding.top + this.clearTextPadding.bottom + 0.5D));
  }

  /**
   * Same measurement as measureClearText, but using the title paint, size and padding, and storing
   * into titleWidth and titleHeight.
   */
  private void measureTitle(TextPaint paint, float textSize, String text)
  {
    paint.setTextSize(textSize);
    paint.measureText(text);
    this.titleWidth = ((int)(paint.measureText(text) + this.titlePadding.left + this.titlePadding.right + 0.5D));
    this.titleHeight = ((int)(paint.descent() - paint.ascent() + this.titlePadding.top + this.titlePadding.bottom + 0.5D));
  }

  /**
   * Flips between the hidden and visible pair chosen by baseInputType: 18 and 2 for a base of 18,
   * otherwise 129 and 145. For example, with base 129 and current type 129 it applies 145, and the
   * next call sees 145 as visible and restores 129. A type that is neither, such as plain text, is
   * left unchanged. The applied value is a bare constant, so bits above the low 12 are dropped.
   */
  public void onPwdVisibleSwitch()
  {
    int inputType = getInputType();
    boolean isPassword = isPasswordInputType(inputType);
    boolean isVisiblePassword = isVisiblePasswordInputType(inputType);
    if (this.baseInputType == 18)
    {
      if (isPassword)
      {
        applyInputType(2);
        return;
      }
      if (isVisiblePassword)
      {
        applyInputType(18);
        return;
      }
    }
    else
    {
      if (isPassword)
      {
        applyInputType(145);
        return;
      }
      if (isVisiblePassword)
      {
        applyInputType(129);
        return;
      }
    }
  }

  /**
   * A registered listener fully replaces the default, so the text is not emptied unless the
   * listener does it.
   */
  private void performClear()
  {
    if (this.clearListener != null)
    {
      this.clearListener.onClear();
      return;
    }
    setText("");
  }

  private void setClearDrawable(int resId)
  {
    setClearDrawable(getContext().getDrawable(resId));
  }

  private void setOnClearListener(OnClearListener listener)
  {
    this.clearListener = listener;
  }

  /**
   * Shows pressed feedback through alpha: 77 of 255 while held, full opacity on release. A null
   * drawable is ignored.
   */
  private void setPressState(Drawable drawable, boolean pressed)
  {
    if (pressed)
    {
      if (drawable != null)
        drawable.setAlpha(77);
      return;
    }
    if (drawable != null)
      drawable.setAlpha(255);
  }

  /**
   * Resolves the color for the current drawable state, with 0 as the fallback when no state
   * matches. It reports whether the color changed so drawableStateChanged can decide whether to
   * invalidate.
   */
  private boolean updateClearTextColor()
  {
    boolean changed = false;
    int color = this.clearTextColor.getColorForState(getDrawableState(), 0);
    if (color != this.clearColor)
    {
      this.clearColor = color;
      this.clearTextPaint.setColor(this.clearColor);
      changed = true;
    }
    return changed;
  }

  /**
   * Same resolve-and-compare pattern as updateClearTextColor, applied to the title paint.
   */
  private boolean updateTitleColor()
  {
    boolean changed = false;
    int color = this.titleTextColor.getColorForState(getDrawableState(), 0);
    if (color != this.titleColor)
    {
      this.titleColor = color;
      this.titlePaint.setColor(this.titleColor);
      changed = true;
    }
    return changed;
  }

  /**
   * Works only when an underline list exists. The result is kept in underlineColor and read by
   * onDraw, not pushed into a paint.
   */
  private boolean updateUnderlineColor()
  {
    boolean changed = false;
    if (this.underlineColorList != null)
    {
      int color = this.underlineColorList.getColorForState(getDrawableState(), 0);
      if (color != this.underlineColor)
      {
        this.underlineColor = color;
        changed = true;
      }
    }
    return changed;
  }

  /**
   * Reserves the wider of the measured title and the title icon. For example, a 120px title and a
   * 96px icon give 120 plus the base padding, so typed text starts after the title.
   */
  public int getCompoundPaddingLeft()
  {
    int width = this.titleWidth;
    if ((this.titleIcon != null) && (this.titleIcon.getIntrinsicWidth() > width))
      width = this.titleIcon.getIntrinsicWidth();
    return width + super.getCompoundPaddingLeft();
  }

  /**
   * Reserves the clear-label width, replaced by the clear icon plus padding on both sides when
   * that icon exists and the view is enabled, then adds the switch width. For example, a 48px
   * icon, 30px padding and a 72px switch give 48 + 60 + 72 = 180, plus the base padding.
   */
  public int getCompoundPaddingRight()
  {
    int width = this.clearTextWidth;
    if ((this.clearIcon != null) && (isEnabled()))
      width = this.clearIcon.getIntrinsicWidth() + 2 * this.clearIconPadding;
    if ((this.pwdSwitchIcon != null) && (isEnabled()))
      width += this.pwdSwitchIcon.getIntrinsicWidth();
    return width + super.getCompoundPaddingRight();
  }

  /**
   * The visible form depends on baseInputType: 2 for a base of 18 and 145 for every other base,
   * which is why this method is not static.
   */
  public boolean isVisiblePasswordInputType(int type)
  {
    int typeBits = type & 0xFFF;
    if (this.baseInputType == 18)
      return typeBits == 2;
    return typeBits == 145;
  }

  /**
   * Raises the height size to the tallest of the title text, clear label, title icon, padded clear
   * icon and switch icon. It keeps the parent's height mode and passes the width spec through
   * unchanged.
   */
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    View.MeasureSpec.getMode(widthMeasureSpec);
    View.MeasureSpec.getSize(widthMeasureSpec);
    int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
    if (this.titleHeight > heightSize)
      heightSize = this.titleHeight;
    if (this.clearTextHeight > heightSize)
      heightSize = this.clearTextHeight;
    if (this.titleIcon != null)
    {
      int iconHeight = this.titleIcon.getIntrinsicHeight();
      if (iconHeight > heightSize)
        heightSize = iconHeight;
    }
    if ((this.clearIcon != null) && (isEnabled()))
    {
      int clearHeight = this.clearIcon.getIntrinsicHeight() + this.clearIconPadding * 2;
      if (clearHeight > heightSize)
        heightSize = clearHeight;
    }
    if ((this.pwdSwitchIcon != null) && (isEnabled()))
    {
      int switchHeight = this.pwdSwitchIcon.getIntrinsicHeight();
      if (switchHeight > heightSize)
        heightSize = switchHeight;
    }
    super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(heightSize, heightMode));
  }

  protected void onDraw(Canvas canvas)
  {
    // Extras are drawn after the base text in scrolled canvas coordinates, hence the getScrollX
    // and getScrollY offsets on every position.
    super.onDraw(canvas);
    TextPaint paint = getPaint();
    if (this.titleText != null)
    {
      String title = String.valueOf(this.titleText);
      float x = this.titlePadding.left + getScrollX();
      int height = getHeight();
      float y = height - getCompoundPaddingBottom() - this.titlePadding.bottom - paint.descent() + getScrollY();
      // Vertical gravity: anything other than center or top, including bottom, keeps the bottom
      // baseline computed above. Metrics come from the view's paint, not titlePaint.
      switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK)
      {
      case Gravity.CENTER_VERTICAL:
        // Centers the box from ascent to descent, plus the vertical title padding, in the content
        // area, then subtracts the ascent to land on the baseline.
        y = getCompoundPaddingTop() + (height - getCompoundPaddingBottom() - getCompoundPaddingTop() - this.titlePadding.top - this.titlePadding.bottom - paint.descent() + paint.ascent()) / 2.0F - paint.ascent() + getScrollY();
        break;
      case Gravity.TOP:
        y = getCompoundPaddingTop() + this.titlePadding.top - paint.ascent() + getScrollY();
        break;
      default:
        break;
      }
      canvas.drawText(title, x, y, this.titlePaint);
    }
    // The icon follows the same left offset and gravity rules as the title text, but aligns its
    // top edge rather than a baseline.
    if (this.titleIcon != null)
    {
      float x = this.titlePadding.left + getScrollX();
      int height = getHeight();
      int iconHeight = this.titleIcon.getIntrinsicHeight();
      float y = height - getCompoundPaddingBottom() - this.titlePadding.bottom - iconHeight + getScrollY();
      switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK)
      {
      case Gravity.CENTER_VERTICAL:
        y = getCompoundPaddingTop() + (height - getCompoundPaddingBottom() - getCompoundPaddingTop() - iconHeight) / 2 + getScrollY();
        break;
      case Gravity.TOP:
        y = getCompoundPaddingTop() + this.titlePadding.top + getScrollY();
        break;
      default:
        break;
      }
      canvas.save();
      canvas.translate(x, y);
      this.titleIcon.draw(canvas);
      canvas.restore();
    }
    // Stays 0 unless the switch is drawn, so the clear icon shifts left only while the switch is
    // visible.
    int switchWidth = 0;
    if ((this.pwdSwitchIcon != null) && (this.hasPasswordInput) && (this.clearText == null) && (isEnabled()))
    {
      int height = getHeight();
      int iconHeight = this.pwdSwitchIcon.getIntrinsicHeight();
      switchWidth = this.pwdSwitchIcon.getIntrinsicWidth();
      // Right-aligned against the view edge and centered vertically within the content area.
      float x = getWidth() + getScrollX() - switchWidth;
      int paddingTop = getCompoundPaddingTop();
      float y = (height - getCompoundPaddingBottom() - getCompoundPaddingTop() - iconHeight) / 2 + paddingTop + getScrollY();
      canvas.save();
      canvas.translate(x, y);
      this.pwdSwitchIcon.draw(canvas);
      canvas.restore();
    }
    // The clear icon appears only when there is text and no clear label; a non-null clearText
    // suppresses both icons.
    if ((this.clearIcon != null) && (getText().length() > 0) && (this.clearText == null) && (isEnabled()))
    {
      int height = getHeight();
      int iconHeight = this.clearIcon.getIntrinsicHeight() + this.clearIconPadding * 2;
      int iconWidth = this.clearIcon.getIntrinsicWidth() + this.clearIconPadding * 2;
      // The icon box includes padding on both sides, and adding one padding back puts the icon
      // inside that box. For example, width 1000, icon 48, padding 30 and switch 72 give 1000 -
      // 108 + 30 - 72 = 850.
      float x = getWidth() + getScrollX() - iconWidth + this.clearIconPadding - switchWidth;
      int paddingTop = getCompoundPaddingTop();
      float y = (height - getCompoundPaddingBottom() - getCompoundPaddingTop() - iconHeight) / 2 + paddingTop + this.clearIconPadding + getScrollY();
      canvas.save();
      canvas.translate(x, y);
      this.clearIcon.draw(canvas);
      canvas.restore();
    }
    // Right-aligned within clearTextWidth and centered vertically using the view paint's metrics,
    // but drawn with clearTextPaint.
    if (this.clearText != null)
    {
      String clearLabel = String.valueOf(this.clearText);
      float x = getWidth() + getScrollX() - this.clearTextWidth + this.clearTextPadding.left;
      int height = getHeight();
      float paddingTop = getCompoundPaddingTop();
      canvas.drawText(clearLabel, x, (height - getCompoundPaddingBottom() - getCompoundPaddingTop() - this.clearTextPadding.top - this.clearTextPadding.bottom - paint.descent() + paint.ascent()) / 2.0F + paddingTop - paint.ascent() + getScrollY(), this.clearTextPaint);
    }
    // Starts where the title area ends (as in getCompoundPaddingLeft, without the base padding)
    // and runs to the right edge, inset from the bottom by its own width. titlePaint is borrowed
    // for this, and its color and stroke width are restored so title drawing is unaffected.
    if (this.underlineColorList != null)
    {
      canvas.save();
      canvas.translate(getScrollX(), getScrollY());
      int startX = this.titleWidth;
      if ((this.titleIcon != null) && (this.titleIcon.getIntrinsicWidth() > startX))
        startX = this.titleIcon.getIntrinsicWidth();
      float strokeWidth = this.titlePaint.getStrokeWidth();
      int color = this.titlePaint.getColor();
      this.titlePaint.setColor(this.underlineColor);
      this.titlePaint.setStrokeWidth(this.underlineWidth);
      canvas.drawLine(startX, getHeight() - this.underlineWidth, getWidth(), getHeight() - this.underlineWidth, this.titlePaint);
      this.titlePaint.setStrokeWidth(strokeWidth);
      this.titlePaint.setColor(color);
      canvas.restore();
    }
  }

  /**
   * Recomputes the stateful colors and the title icon state, and invalidates only when one of the
   * colors changed.
   */
  protected void drawableStateChanged()
  {
    super.drawableStateChanged();
    boolean changed = false;
    if ((this.titleTextColor != null) && (this.titleTextColor.isStateful()))
      changed = false | updateTitleColor();
    if ((this.clearTextColor != null) && (this.clearTextColor.isStateful()))
      changed |= updateClearTextColor();
    int[] drawableState = getDrawableState();
    if ((this.titleIcon != null) && (this.titleIcon.isStateful()))
      this.titleIcon.setState(drawableState);
    if ((this.underlineColorList != null) && (this.underlineColorList.isStateful()))
      changed |= updateUnderlineColor();
    if (changed)
      invalidate();
  }

  /**
   * Hit areas are computed in view coordinates from the current size and widened by
   * clearIconPadding for touch slop. A down on the clear area (only with non-empty text) or on the
   * switch marks that control pressed. The matching up runs the action only if it is still inside
   * the area, and clears the pressed state either way.
   */
  public boolean onTouchEvent(MotionEvent event)
  {
    int action = event.getActionMasked();
    if (((this.clearIcon != null) || (this.clearText != null) || (this.pwdSwitchIcon != null)) && (isEnabled()))
    {
      int width = getWidth();
      int height = getHeight();
      int switchTop;
      int switchBottom;
      int switchWidth;
      int switchLeft;
      int switchRight;
      if (this.pwdSwitchIcon != null)
      {
        switchLeft = width - this.pwdSwitchIcon.getIntrinsicWidth();
        switchTop = (height - this.pwdSwitchIcon.getIntrinsicHeight()) / 2;
        switchBottom = switchTop + height;
        switchWidth = this.pwdSwitchIcon.getIntrinsicWidth();
        switchRight = width;
      }
      else
      {
        switchWidth = 0;
        switchBottom = 0;
        switchTop = 0;
        switchRight = 0;
        switchLeft = 0;
      }
      int clearLeft;
      int clearTop;
      int clearBottom;
      if (this.clearIcon != null)
      {
        clearLeft = width - this.clearIcon.getIntrinsicWidth() - this.clearIconPadding * 2 - switchWidth;
        // Narrows the clear area's right limit to where the switch begins; the switch keeps
        // switchRight at the full width.
        width -= switchWidth;
        clearTop = (height - this.clearIcon.getIntrinsicHeight() - this.clearIconPadding * 2) / 2;
        clearBottom = clearTop + height + this.clearIconPadding * 2;
      }
      else
      {
        // Without a clear icon, the clear area is the label's measured box at the right edge.
        clearLeft = width - this.clearTextWidth;
        clearTop = (height - this.clearTextHeight) / 2;
        clearBottom = this.clearTextHeight + clearTop;
      }
      switch (action)
      {
      case MotionEvent.ACTION_DOWN:
        // The clear area is tested first, so a touch falling in both areas counts as a clear.
        if ((event.getX() < width) && (event.getX() > clearLeft - this.clearIconPadding) && (event.getY() < clearBottom + this.clearIconPadding) && (event.getY() > clearTop - this.clearIconPadding) && (!TextUtils.isEmpty(getText())))
        {
          this.clearPressed = true;
          setPressState(this.clearIcon, true);
          return true;
        }
        if ((event.getX() < switchRight) && (event.getX() > switchLeft - this.clearIconPadding) && (event.getY() < this.clearIconPadding + switchBottom) && (event.getY() > switchTop - this.clearIconPadding))
        {
          this.pwdSwitchPressed = true;
          setPressState(this.pwdSwitchIcon, true);
          return true;
        }
        break;
      // A handled down or up is consumed, while a cancel also passes to the base class.
      case MotionEvent.ACTION_UP:
        if (this.clearPressed)
        {
          if ((event.getX() < width) && (event.getX() > clearLeft - this.clearIconPadding) && (event.getY() < clearBottom + this.clearIconPadding) && (event.getY() > clearTop - this.clearIconPadding))
            performClear();
          this.clearPressed = false;
          setPressState(this.clearIcon, false);
          return true;
        }
        if (this.pwdSwitchPressed)
        {
          if ((event.getX() < switchRight) && (event.getX() > switchLeft - this.clearIconPadding) && (event.getY() < switchBottom + this.clearIconPadding) && (event.getY() > switchTop - this.clearIconPadding))
            this.pwdSwitchListener.onClear();
          this.pwdSwitchPressed = false;
          setPressState(this.pwdSwitchIcon, false);
          return true;
        }
        break;
      case MotionEvent.ACTION_CANCEL:
        this.clearPressed = false;
        setPressState(this.clearIcon, false);
        this.pwdSwitchPressed = false;
        setPressState(this.pwdSwitchIcon, false);
        break;
      default:
        break;
      }
    }
    return super.onTouchEvent(event);
  }

  /**
   * Uses an identity check, so passing the current drawable again does nothing. A new drawable
   * gets intrinsic bounds and triggers relayout, because the right padding and the height depend
   * on its size; null removes the icon.
   */
  public void setClearDrawable(Drawable drawable)
  {
    if (this.clearIcon != drawable)
    {
      this.clearIcon = drawable;
      if (this.clearIcon != null)
        this.clearIcon.setBounds(0, 0, this.clearIcon.getIntrinsicWidth(), this.clearIcon.getIntrinsicHeight());
      requestLayout();
      invalidate();
    }
  }

  /**
   * Remeasures using the current clear size and padding. A non-null label also hides the clear and
   * switch icons in onDraw.
   */
  public void setClearText(CharSequence text)
  {
    if (text != this.clearText)
    {
      this.clearText = text;
      measureClearText(this.clearTextPaint, this.clearTextSize, String.valueOf(this.clearText));
      requestLayout();
      invalidate();
    }
  }

  public void setClearTextColor(int color)
  {
    setClearTextColor(ColorStateList.valueOf(color));
  }

  /**
   * Updates only the paint color for the current state without invalidating, so the change appears
   * on the next draw.
   */
  public void setClearTextColor(ColorStateList colors)
  {
    this.clearTextColor = colors;
    updateClearTextColor();
  }

  /**
   * The padding enters clearTextWidth and clearTextHeight only at the next measureClearText, so
   * call this before setClearText or setClearTextSize.
   */
  public void setClearTextPadding(int left, int top, int right, int bottom)
  {
    this.clearTextPadding.set(left, top, right, bottom);
  }

  public void setClearTextSize(int size)
  {
    if (this.clearTextSize != size)
    {
      this.clearTextSize = size;
      measureClearText(this.clearTextPaint, this.clearTextSize, String.valueOf(this.clearText));
      requestLayout();
      invalidate();
    }
  }

  /**
   * Records the new base (its low 12 bits) before applying it. The internal toggle calls
   * applyInputType directly, so the base survives switching.
   */
  public void setInputType(int type)
  {
    this.baseInputType = (type & 0xFFF);
    applyInputType(type);
  }

  public void setTitleIcon(int resId)
  {
    setTitleIcon(getResources().getDrawable(resId));
  }

  /**
   * Uses an identity check; a new icon gets intrinsic bounds and triggers relayout, because the
   * left reserve and the height depend on its size.
   */
  public void setTitleIcon(Drawable icon)
  {
    if (this.titleIcon != icon)
    {
      this.titleIcon = icon;
      if (this.titleIcon != null)
        this.titleIcon.setBounds(0, 0, this.titleIcon.getIntrinsicWidth(), this.titleIcon.getIntrinsicHeight());
      requestLayout();
      invalidate();
    }
  }

  /**
   * Compares by reference, so an equal but distinct CharSequence still remeasures. The measurement
   * uses titleTextSize and titlePadding as they are at the time of the call.
   */
  public void setTitleText(CharSequence text)
  {
    if (text != this.titleText)
    {
      this.titleText = text;
      measureTitle(this.titlePaint, this.titleTextSize, String.valueOf(this.titleText));
      requestLayout();
      invalidate();
    }
  }

  public void setTitleTextColor(int color)
  {
    setTitleTextColor(ColorStateList.valueOf(color));
  }

  public void setTitleTextColor(ColorStateList colors)
  {
    this.titleTextColor = colors;
    updateTitleColor();
  }

  /**
   * Remeasures the current title at the new size; the paint keeps this size for later drawing.
   */
  public void setTitleTextSize(float size)
  {
    if (this.titleTextSize != size)
    {
      this.titleTextSize = size;
      measureTitle(this.titlePaint, this.titleTextSize, String.valueOf(this.titleText));
      requestLayout();
      invalidate();
    }
  }

  /**
   * A callback shape shared by the clear action and the internal password switch. No caller here
   * reads the boolean result.
   */
  public static abstract interface OnClearListener
  {
    public abstract boolean onClear();
  }
}
