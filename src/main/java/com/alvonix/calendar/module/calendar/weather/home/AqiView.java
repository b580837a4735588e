/*
 * Shows an air-quality reading as a number, a description and an anchor image that moves around a
 * circular gauge. setAqiValue stores the reading and shows 0, or a dash placeholder when the
 * reading is -1. playAqiAnimation then drives setAnchorRotate from 0 up to the reading through an
 * ObjectAnimator, and each step places and rotates the anchor and shows the current value.
 * onLayout must run first, because the gauge centre and radius it computes are used for the
 * placement.
 */
package com.alvonix.calendar.module.calendar.weather.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvonix.calendar.R;

public class AqiView extends RelativeLayout {

	private static final String TAG = AqiView.class.getSimpleName();

	/**
	 * Animation length for a full-scale reading of AQI_SCALE; smaller readings scale down from it
	 * but never below MIN_DURATION_MS.
	 */
	private static final long BASE_DURATION_MS = 900;

	private static final long MIN_DURATION_MS = 600;

	private static final long AQI_SCALE = 500;

	private Paint mPaint;
	private Paint mRedPaint;

	private int aqiValue;

	private float mCenterX;
	private float mCenterY;
	private float mRadius;
	private float mDensity;

	//animation
	private ObjectAnimator mAnimator;

	private Context mContext;

	private Canvas mCanvas;

	private Path mPath;

	private TextView mValueView;
	private TextView mDescView;
	private ImageView mAnchorView;
	private ImageView mColorBgView;


	public AqiView(Context context) {
		this(context, null);
	}

	public AqiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.aqi_view, this);
		mValueView = (TextView) findViewById(R.id.weather_aqi_value);
		mDescView = (TextView) findViewById(R.id.weather_aqi_desc);
		mAnchorView = (ImageView) findViewById(R.id.weather_aqi_anchor);
		mColorBgView = (ImageView) findViewById(R.id.weather_aqi_color_bg);

		mDensity = context.getResources().getDisplayMetrics().density;
		initPaints();
		mPath = new Path();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The gauge centre is horizontally in the middle of the view and vertically at half the
		// colour background plus two top offsets. The radius is 67 dp converted to pixels.
		mCenterX = (float) (this.getWidth() / 2);
		mCenterY = mColorBgView.getHeight() / 2
			+ getResources().getDimension(R.dimen.weather_aqi_container_color_bg_margin_top)
			+ getResources().getDimension(R.dimen.weather_aqi_container_expand_width);
		mRadius = 67 * mDensity;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mCanvas = canvas;
	}

	public void setAnchorRotate(float aqiValue) {
		if (aqiValue < 0) {
			aqiValue = 0;
		}
		// Maps the value onto a 270 degree arc: 0 gives -45 degrees, 250 gives 90 and 500 gives
		// 225. With the subtractions below, 0 sits at the lower left of the centre, 250 straight
		// above it and 500 at the lower right.
		double radian = (3 * aqiValue - 250) * Math.PI / 1000.0f;
		// The field, not the parameter, decides the text, so a stored reading of -1 keeps the dash
		// placeholder while the anchor still moves.
		if (this.aqiValue != -1) {
			mValueView.setText(String.valueOf((int) aqiValue));
		} else {
			mValueView.setText("\u2014\u2014");
		}
		if (mAnchorView != null) {
			float anchorViewHeight = mAnchorView.getHeight();

			// Subtracting half the anchor height centres the image on the arc point.
			float mOvalHotLeft = (float) (mCenterX - (mRadius * Math.cos(radian) + anchorViewHeight / 2));
			float mOvalHotTop = (float) (mCenterY - (mRadius * Math.sin(radian) + anchorViewHeight / 2));

			if (aqiValue == 0) {
				mOvalHotTop -= 2;
				mOvalHotLeft -= 2;
			}
			mAnchorView.setTranslationX(mOvalHotLeft);
			mAnchorView.setTranslationY(mOvalHotTop);

			applyAnchorRotation(aqiValue);
		}
	}

	private void applyAnchorRotation(float aqiValue) {
		// Turns the anchor to follow the arc: -135 degrees at 0, 0 at 250 and 135 at 500.
		mAnchorView.setRotation((3 * aqiValue - 250) * 180 / 1000.0f - 90.0f);
	}

	public void resetAnchor() {
		setAnchorRotate(0);
	}

	public void playAqiAnimation() {
		// Example: a reading of 150 gives 900*150/500 = 270 ms, which is raised to 600; a reading
		// of 400 gives 720 ms.
		long duration = BASE_DURATION_MS * (long) Float.valueOf(aqiValue).floatValue() / AQI_SCALE;
		if (duration < MIN_DURATION_MS) {
			duration = MIN_DURATION_MS;
		}
		Float max = Float.valueOf(aqiValue);
		if (mAnimator == null) {
			// The property name binds to setAnchorRotate by reflection. Duration and interpolator
			// are set only when the animator is first built; later calls only replace the end
			// value.
			mAnimator = ObjectAnimator.ofFloat(this, "anchorRotate", 0.0f, max);
			mAnimator.setDuration(duration);
			mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		}
		mAnimator.setFloatValues(0.0f, max);
		if (!mAnimator.isRunning()) {
			mAnimator.start();
		}
	}

	public void setAqiValue(int value) {
		aqiValue = value;
		if (aqiValue != -1) {
			mValueView.setText("0");
		} else {
			mValueView.setText("\u2014\u2014");
		}
	}

	public void setAqiDesc(String description) {
		mDescView.setText(description);
	}


	public boolean isAnimating() {
		if (mAnimator != null) {
			return mAnimator.isRunning();
		}
		return false;
	}

	public void pauseAnimation() {
		if (mAnimator != null && mAnimator.isRunning()) {
			mAnimator.pause();
		}
	}

	public void resumeAnimation() {
		if (mAnimator != null && mAnimator.isPaused()) {
			mAnimator.resume();
		}
	}

	private void initPaints() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(getResources().getColor(R.color.dark_black));

		mRedPaint = new Paint();
		mRedPaint.setAntiAlias(true);
		mRedPaint.setStyle(Paint.Style.STROKE);
		mRedPaint.setColor(getResources().getColor(R.color.holo_red_dark));
	}
}
