/*
 * Wraps one cyclic WheelView that shows integers from minValue to maxValue, either each integer or
 * every step-th one, and reports the chosen number to an OnValueChangeListener. The constructor
 * attaches a single permanent listener that forwards to activeListener. Each initWheel or
 * initWheelWithStep call replaces activeListener rather than adding another, so only the latest
 * mapping from item to value is used. setMinValue and setMaxValue must be called before the init
 * call that should use them.
 */
package com.alvonix.calendar.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.picker.adapters.NumericWheelAdapter2;
import com.alvonix.calendar.widget.picker.adapters.SteppedWheelAdapter;

public class NumberWheel extends LinearLayout {

    private static final int MIN_YEAR = 1970;
    private static final int MIN_VALUE = 0;
    private static final int MAX_VALUE = 9;
    /**
     * Static, so each new instance overwrites the value used by every instance.
     */
    private static float density = 0;
    private int endHour;

    private Context mContext;
    private OnValueChangeListener numberChangedListener;

    private WheelView numberWheel;
    private WheelChangeListener activeListener;

    private float scaledDensity;

    private int minValue = MIN_VALUE;
    private int maxValue = MAX_VALUE;

    public NumberWheel(Context context) {
        this(context, null);
    }

    public NumberWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        setOrientation(VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.le_number_wheel, this, true);
        numberWheel = (WheelView) findViewById(R.id.number);
        numberWheel.setCenterTextColor(context.getColor(R.color.calendar_primary));
        numberWheel.addChangingListener(new WheelChangeListener() {
            @Override
            public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
                if (activeListener != null) {
                    activeListener.onValueChanged(wheel, oldValue, newValue);
                }
            }
        });
    }

    /**
     * currentNumber is used directly as the item index, and the listener reports the item index
     * newValue.
     */
    public void initWheel(int currentNumber) {
        NumericWheelAdapter2 adapter = new NumericWheelAdapter2(mContext, minValue, maxValue, "%d");
        numberWheel.setViewAdapter(adapter);
        numberWheel.setCyclic(true);
        numberWheel.setCurrentItem(currentNumber);
        numberWheel.setLabelTextSize(toScaledPx(25f));
        numberWheel.setItemTextSize(toScaledPx(20f));
        activeListener = (new WheelChangeListener() {
            @Override
            public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
                if (newValue == oldValue) {
                    return;
                }
                notifyNumberChanged(newValue);
            }
        });
    }

    public void initWheelWithStep(int currentNumber, final int step) {
        SteppedWheelAdapter adapter = new SteppedWheelAdapter(mContext, minValue, maxValue, "%d", step);
        numberWheel.setViewAdapter(adapter);
        numberWheel.setCyclic(true);
        // Integer division rounds down to the nearest step at or below: with minValue 0, step 15
        // and currentNumber 40, the index is 2 and 30 is shown. step must be nonzero.
        int stepNumber = (currentNumber - minValue) / step;
        numberWheel.setCurrentItem(stepNumber);
        numberWheel.setLabelTextSize(toScaledPx(25f));
        numberWheel.setItemTextSize(toScaledPx(20f));
        activeListener = (new WheelChangeListener() {
            @Override
            public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
                if (newValue == oldValue) {
                    return;
                }
                // Turns the index back into a value: with minValue 0 and step 15, index 3 reports
                // 45.
                notifyNumberChanged(minValue + (step * newValue));
            }
        });
    }

    private void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel.
     */
    private static int dip2px(float dpValue) {
        return (int)(density * dpValue + 0.5f);
    }

    /**
     * Converts dp to px, then divides by scaledDensity and rounds. With density 2 and
     * scaledDensity 2.4, 25 becomes 21; when the two are equal the input comes back unchanged.
     */
    private int toScaledPx(float dpValue) {
        return (int)(density * dpValue / scaledDensity + 0.5f);
    }

    public void setOnNumberChangedListener(OnValueChangeListener listener) {
        this.numberChangedListener = listener;
    }

    /** Same as {@link #setOnNumberChangedListener}. */
    public void setOnValueChangeListener(OnValueChangeListener listener) {
        setOnNumberChangedListener(listener);
    }

    /** Shows values from minValue to maxValue in steps of {@code step}, selecting {@code value}. */
    public void setValueWithStep(int value, int step) {
        initWheelWithStep(value, step);
    }

    public void notifyNumberChanged(int value) {
        if (numberChangedListener != null) {
            numberChangedListener.onNumberChanged(this, value);
        }
    }

    /**
     * Takes an item index, which matches the number only when each item is one apart starting from
     * 0.
     */
    public void setCurrentNumber(int currentNumber) {
        numberWheel.setCurrentItem(currentNumber);
    }

    /**
     * Only read by the next initWheel or initWheelWithStep call; the wheel already shown is not
     * rebuilt.
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Override either method: onNumberChanged passes the value on to onValueChange by default.
     */
    public abstract static class OnValueChangeListener {
        public void onNumberChanged(NumberWheel view, int value) {
            onValueChange(view, value);
        }

        public void onValueChange(NumberWheel view, int value) {
        }
    }
}
