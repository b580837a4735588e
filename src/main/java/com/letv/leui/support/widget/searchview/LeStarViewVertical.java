/*
 * A single-line, horizontally centered TextView that reserves room above its text for a circular
 * avatar and below it for a small rounded button with its own label. getCompoundPaddingTop and
 * getCompoundPaddingBottom grow the text padding only while an avatar or button label is set.
 * onDraw and onTouchEvent work out the button rectangle from that same bottom padding, so what is
 * drawn and what is hit-tested line up. onMeasure fixes the width to the avatar diameter plus
 * horizontal padding. setBtnText measures and truncates the label once, so onDraw only draws the
 * cached displayText, and a press and release inside the button passes the followed flag to the
 * listener.
 */
package com.letv.leui.support.widget.searchview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

public class LeStarViewVertical extends TextView {

	private String btnText;
	private String displayText;
	private int btnColor;
	private int btnTextColor = Color.WHITE;
	/**
	 * Translucent black drawn over the button while it is pressed and not followed;
	 * followedStrokeColor plays the same role for the followed state.
	 */
	private final int unfollowedStrokeColor;
	private int followedStrokeColor;
	public static final String ELLIPSIS_DOTS = "...";
	/**
	 * Width of displayText in textPaint, used to center the label inside the button.
	 */
	private float textWidth;
	/**
	 * Set by ACTION_DOWN inside the button and cleared by UP or CANCEL; onDraw draws the pressed
	 * overlay while it is true.
	 */
	private boolean pressed;

	private boolean followed = false;

	private Drawable avatar;
	private int avatarWidth;
	private int avatarHeight;

	private final int cornerRadius;
	private final int avatarSpacing;
	private final int textSpacing;

	private final int buttonWidth;
	private final int buttonHeight;

	/**
	 * One paint serves the button fill or outline, the pressed overlay and the label, so onDraw
	 * sets color and style before each of these draws.
	 */
	private final TextPaint textPaint;

	private final int gutter;

	private final int topPadding;
	private final int bottomPadding;

	private final float ellipsisWidth;

	/**
	 * The avatar area is a square of twice this radius, and the width measured in onMeasure is
	 * built from it.
	 */
	private int avatarRadius;

	/**
	 * Circle centered at (radius, radius) in avatar-local coordinates; onDraw translates to the
	 * avatar's corner before clipping with it.
	 */
	private Path avatarClipPath;

	private OnBtnClickListener onBtnClickListener;

	public LeStarViewVertical(Context context) {
		this(context, null);
	}

	public LeStarViewVertical(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public LeStarViewVertical(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, 0);
	}

	public LeStarViewVertical(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);

		final DisplayMetrics dm = getResources().getDisplayMetrics();

		avatarSpacing = dpToPx(dm, 12);
		gutter = dpToPx(dm, 16);
		textSpacing = dpToPx(dm, 5);
		topPadding = dpToPx(dm, 12);
		bottomPadding = topPadding;

		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm));
		ellipsisWidth = textPaint.measureText(ELLIPSIS_DOTS);
		textPaint.setStrokeWidth(dpToPx(dm, 1));
		this.unfollowedStrokeColor = 0x4D000000;

		buttonWidth = dpToPx(dm, 50);
		buttonHeight = dpToPx(dm, 24);
		cornerRadius = dpToPx(dm, 1);

		// default color
		Resources.Theme currentTheme = context.getTheme();
		TypedValue typedValue = new TypedValue();
		// If the theme lacks this attribute, setBtnColor is not called, so btnColor and
		// followedStrokeColor stay 0 (fully transparent) until a caller sets a color.
		if (currentTheme.resolveAttribute(android.R.attr.colorControlActivated, typedValue, true)) {
			setBtnColor(typedValue.data);
		}

		avatarRadius = dpToPx(dm, 35);
		avatarClipPath = new Path();
		avatarClipPath.addCircle(avatarRadius, avatarRadius, avatarRadius, Path.Direction.CW);

		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.END);

		setGravity(Gravity.CENTER_HORIZONTAL);
		// Avatar drawing uses topPadding directly, and the compound paddings add the avatar and
		// button space on top of these values.
		setPadding(getPaddingLeft(), topPadding, getPaddingRight(), bottomPadding);
		setTextColor(Color.BLACK);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

	}



	public void setBtnText(String btnText) {
		// Strings are compared by reference, so an equal but distinct string is measured again.
		if (this.btnText != btnText) {
			// Layout changes only when the button appears or disappears, because the bottom
			// compound padding depends only on btnText being non-null.
			final boolean requestLayout = (this.btnText == null || btnText == null);
			this.btnText = btnText;
			if (this.btnText == null) {
				requestLayout();
				invalidate();
				return;
			}

			textWidth = textPaint.measureText(this.btnText);
			// A label as wide as the button or wider is cut down. Example: with widths of 14px per
			// character and avail 80px, five characters give 70, a sixth would give 84 > 80, so
			// the loop stops at i = 5 and the result is the first five characters plus the dots.
			if (textWidth >= buttonWidth) {
				final float avail = buttonWidth - ellipsisWidth;
				int i = -1;
				final int l = this.btnText.length();
				float w = 0;
				final float[] widths = new float[l];
				textPaint.getTextWidths(this.btnText, widths);
				while (++i < l) {
					float charWidth = widths[i];
					if (w + charWidth > avail) {
						break;
					}
					w += charWidth;
				}
				displayText = this.btnText.substring(0, i) + ELLIPSIS_DOTS;
				// Measured again on the joined string so that the centering in onDraw uses its
				// real width.
				textWidth = textPaint.measureText(displayText);
			} else {
				displayText = this.btnText;
			}
			if (requestLayout) {
				requestLayout();
			}
			invalidate();
		}
	}

	public void setBtnTextColor(int color) {
		if (btnTextColor != color) {
			btnTextColor = color;
			invalidate();
		}
	}

	public void setBtnColor(int color) {
		if (this.btnColor != color) {
			this.btnColor = color;
			// & binds tighter than |, so this keeps btnColor's RGB and replaces its alpha:
			// 0xFF2196F3 becomes 0x4D2196F3.
			followedStrokeColor = 0x4D000000 | this.btnColor & 0xFFFFFF;
			invalidate();
		}
	}

	public boolean isFollowed() {
		return followed;
	}

	public void setFollowed(boolean followed) {
		// No invalidate here, so the button keeps its old style until the next redraw.
		this.followed = followed;
	}

	public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
		this.onBtnClickListener = onBtnClickListener;
	}

	public void setAvatar(Drawable avatar) {
		if (this.avatar != avatar) {
			boolean requestLayout = (this.avatar == null || avatar == null);
			this.avatar = avatar;
			if (this.avatar != null) {
				final int avatarOriginHeight = this.avatar.getIntrinsicHeight();
				final int avatarOriginWidth = this.avatar.getIntrinsicWidth();
				int avatarShowWidth, avatarShowHeight;
				// Scales the drawable so its shorter side equals the circle's diameter, and the
				// clip in onDraw crops the longer side. Example: 100×200 with radius 70px gives
				// 140×280.
				if (avatarOriginWidth < avatarOriginHeight) {
					float ratio = (float)avatarOriginHeight / avatarOriginWidth;
					avatarShowWidth = avatarRadius * 2;
					avatarShowHeight = (int) (ratio * avatarShowWidth);
				} else {
					float ratio = (float)avatarOriginWidth / avatarOriginHeight;
					avatarShowHeight = avatarRadius * 2;
					avatarShowWidth = (int) (ratio * avatarShowHeight);
				}
				avatarWidth = avatarShowWidth;
				avatarHeight = avatarShowHeight;
				this.avatar.setBounds(0, 0, avatarWidth, avatarHeight);
			}

			if (requestLayout) {
				requestLayout();
			}

			invalidate();
		}
	}

	@Override
	public int getCompoundPaddingTop() {
		final int top = super.getCompoundPaddingTop();
		// The text is pushed down by the avatar diameter plus avatarSpacing.
		return avatar != null ? top + avatarRadius * 2 + avatarSpacing : top;
	}

	@Override
	public int getCompoundPaddingBottom() {
		final int bottom = super.getCompoundPaddingBottom();
		// Reserves the button height and the gap above it beneath the text; onDraw places the
		// button in exactly this band.
		return btnText != null ? bottom + buttonHeight + textSpacing : bottom;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is forced EXACTLY, whatever the parent asks for; the height is still measured
		// by TextView from the compound paddings.
		final int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getPaddingLeft() + getPaddingRight() + 2 * avatarRadius, MeasureSpec.EXACTLY);
		super.onMeasure(newWidthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// draw avatar
		if (avatar != null) {
			final int avatarTop = topPadding;
			// Adding getScrollX cancels the canvas scroll translation, so the avatar stays
			// centered while the text scrolls.
			final int avatarLeft = (getWidth() - avatarRadius * 2) / 2 + getScrollX();
			final int avatarRight = avatarLeft + avatarWidth;

			canvas.save();
			canvas.translate(avatarLeft, avatarTop);
			canvas.clipPath(avatarClipPath);
			// center drawable in circle
			canvas.translate(avatarRadius - avatarWidth / 2, avatarRadius - avatarHeight / 2);
			avatar.draw(canvas);
			canvas.restore();
		}

		// draw btn
		if (btnText != null) {
			// The button starts textSpacing below the text area and so ends bottomPadding above
			// the view's bottom edge.
			final float btnTop = getHeight() - getCompoundPaddingBottom() + textSpacing;
			final float btnLeft = (getWidth() - buttonWidth) / 2 + getScrollX();

			final float textLeft = btnLeft + (buttonWidth - textWidth) / 2;
			// ascent is negative, so this puts the baseline where the text's vertical extent is
			// centered in the button.
			final float textTop = btnTop + (buttonHeight - textPaint.descent() - textPaint.ascent()) / 2;
			textPaint.setColor(btnColor);
			Paint.Style oldStyle = textPaint.getStyle();
			// Followed draws only an outline in btnColor; unfollowed fills the button.
			if (followed) {
				textPaint.setStyle(Paint.Style.STROKE);
			} else {
				textPaint.setStyle(Paint.Style.FILL);
			}
			canvas.drawRoundRect(btnLeft, btnTop,
					btnLeft + buttonWidth, btnTop + buttonHeight,
					cornerRadius, cornerRadius, textPaint);
			textPaint.setStyle(oldStyle);

			if (pressed) {
				if (followed) {
					textPaint.setColor(followedStrokeColor);
				} else {
					textPaint.setColor(unfollowedStrokeColor);
				}
				canvas.drawRoundRect(btnLeft, btnTop,
						btnLeft + buttonWidth, btnTop + buttonHeight,
						cornerRadius, cornerRadius, textPaint);
				textPaint.setColor(btnColor);
			}

			// A followed label stays btnColor to match the outline; an unfollowed label uses
			// btnTextColor on the filled background.
			if (!followed) {
				textPaint.setColor(btnTextColor);
			}
			canvas.save();
			canvas.clipRect(btnLeft, btnTop, btnLeft + buttonWidth, btnTop + buttonHeight);
			canvas.drawText(displayText, textLeft, textTop, textPaint);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		final int action = event.getActionMasked();
		if (btnText != null) {
			// Same geometry as onDraw, in integers, so the touch area matches the drawn button.
			final int btnTop = getHeight() - getCompoundPaddingBottom() + textSpacing;
			final int btnLeft = (getWidth() - buttonWidth) / 2 + getScrollX();
			final int btnRight = btnLeft + buttonWidth;
			final int btnBottom = btnTop + buttonHeight;
			// Adding the scroll brings x into the same content coordinates as btnLeft.
			final float x = event.getX() + getScrollX();
			final float y = event.getY();
			final boolean insideBtn = x >= btnLeft && x <= btnRight && y >= btnTop && y <= btnBottom;
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					// Only a DOWN inside the button claims the gesture; returning true keeps the
					// later UP coming to this view.
					if (insideBtn) {
						pressed = true;
						invalidate(btnLeft, btnTop, btnRight, btnBottom);
						handled = true;
					}
					break;
				case MotionEvent.ACTION_UP:
					if (pressed) {
						invalidate(btnLeft, btnTop, btnRight, btnBottom);
						pressed = false;
						// A release outside the button clears the pressed state without a click,
						// and the event then falls through to TextView.
						if (insideBtn) {
							if (onBtnClickListener != null) {
								onBtnClickListener.onClick(followed);
							}
							handled = true;
						}
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					pressed = false;
					invalidate(btnLeft, btnTop, btnRight, btnBottom);
					break;
				default:
					break;
			}
		}
		return handled ? handled : super.onTouchEvent(event);
	}

	private static int dpToPx(final DisplayMetrics dm, int dp) {
		// Rounds to the nearest pixel: 5dp at density 1.5 is 7.5 + 0.5, which truncates to 8.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm) + 0.5);
	}

	public interface OnBtnClickListener {
		/**
		 * Receives the followed value at the time of the click; the view does not change that
		 * value itself.
		 */
		public void onClick(boolean followed);
	}
}
