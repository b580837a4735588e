/*
 * Wraps one cyclic number wheel and an optional text label, inflated from a layout, and reports
 * picked numbers to one ValueChangedListener. Callers set the range with setMinValue and
 * setMaxValue and then call setupWheel or setupStepWheel. Those two methods build the adapter from
 * the range, so range changes made afterwards do not reach the wheel. Both setup paths send wheel
 * changes through notifyValueChanged, which does nothing while no listener is set.
 */
package com.alvonix.calendar.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.widget.picker.adapters.NumericWheelAdapter2;
import com.alvonix.calendar.widget.picker.adapters.SteppedWheelAdapter;

public class NumberWheelWithLabel extends LinearLayout {

    private static final int MIN_VALUE = 0;
    private static final int MAX_VALUE = 9;
    /**
     * Static, so it is shared by every instance; each constructor overwrites it with its own
     * context's display density, and dip2px reads it.
     */
    private static float density;
    private ValueChangedListener valueListener;
    private Context mContext;
    private int minValue = MIN_VALUE;
    private int maxValue = MAX_VALUE;
    private WheelView wheel;
    private TextView mLabel;
    private float scaledDensity;
    private int endHour;
    private static final int MIN_YEAR = 1970;

    public NumberWheelWithLabel(Context context) {
        this(context, null);
    }


    public NumberWheelWithLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        setOrientation(LinearLayout.VERTICAL);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.le_number_wheel_with_label, this, true);
        wheel = (WheelView) findViewById(R.id.number);
        mLabel = (TextView) findViewById(R.id.label);

        // The label stays hidden until setLabel is called, and setCenterTextColor checks this
        // visibility to decide whether to tint it.
        mLabel.setVisibility(GONE);

        wheel.setCenterTextColor(context.getColor(R.color.calendar_primary));
    }


    /**
     * currentValue is used directly as the wheel's item index, and the listener receives the new
     * item index; these equal the shown number only when minValue is 0.
     */
    public void setupWheel(int currentValue, String format) {
        final NumericWheelAdapter2 adapter = new NumericWheelAdapter2(mContext, minValue, maxValue, format);

        wheel.setViewAdapter(adapter);
        wheel.setCyclic(true);
        wheel.setCurrentItem(currentValue);
        wheel.setLabelTextSize(dipToSp(25));
        wheel.setItemTextSize(dipToSp(20));
        wheel.setOnValueChangedListener(new WheelChangeListener() {
            @Override
            public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
                if (newValue != oldValue) {
                    notifyValueChanged(newValue);
                }
            }
        });
    }

    /**
     * Each wheel item stands for minValue + step * index, so step must not be 0. With minValue 0,
     * step 15 and currentValue 40, the start item is 40 / 15 = 2, which stands for 30, because
     * integer division drops the remainder.
     */
    public void setupStepWheel(int currentValue, final int step) {
        final SteppedWheelAdapter adapter = new SteppedWheelAdapter(mContext, minValue, maxValue, "%d", step);

        wheel.setViewAdapter(adapter);
        wheel.setCyclic(true);
        wheel.setCurrentItem((currentValue - minValue) / step);
        wheel.setLabelTextSize(dipToSp(25));
        wheel.setItemTextSize(dipToSp(20));
        wheel.setOnValueChangedListener(new WheelChangeListener() {
            @Override
            public void onValueChanged(WheelView wheel, int oldValue, int newValue) {
                if (newValue != oldValue) {
                    notifyValueChanged(minValue + (step * newValue));
                }
            }
        });
    }

    private void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    private static int dip2px(float dpValue) {
        return (int) (density * dpValue + 0.5f);
    }

    private int dipToSp(float dipValue) {
        // With density 2 and scaledDensity 2, dipToSp(25) is 25.
        return (int) (dipValue * density / scaledDensity + 0.5f);
    }

    public void setValueListener(ValueChangedListener l) {
        valueListener = l;
    }

    public void notifyValueChanged(int value) {
        if (valueListener != null) {
            valueListener.onValueChanged(this, value);
        }
    }

    /**
     * Takes an item index, not a value; for a stepped wheel, pass (value - minValue) / step.
     */
    public void setCurrentNumber(int number) {
        wheel.setCurrentItem(number);
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setLabel(String label) {
        mLabel.setVisibility(VISIBLE);
        mLabel.setText(label);
    }

    public void setCenterTextColor(int color) {
        wheel.setCenterTextColor(color);
        // A label made visible later keeps its old color, so call setLabel before this.
        if (mLabel.getVisibility() == VISIBLE) {
            mLabel.setTextColor(color);
        }
    }

    public interface ValueChangedListener {
        void onValueChanged(NumberWheelWithLabel wheel, int value);
    }
}
