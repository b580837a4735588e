/*
 * Compound input row inflated from one layout: an EditText, a side TextView label that can act as
 * a button and show a countdown, and a flag area that can be shown or hidden. Most methods pass
 * straight through to the EditText or the label. startCountDown ties a CountDownTimer to the
 * label, and detaching the view cancels that timer.
 */
package com.alvonix.calendar.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvonix.calendar.R;

public class AdditionEditText extends RelativeLayout {

    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    public static final int TYPE_THIRD = 2;

    private TextView mTextView;
    private EditText mEditText;
    private RelativeLayout chinaFlagLayout;
    private CountDownTimer countDownTimer;

    public AdditionEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.widget_addition_edit_text, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mEditText = (EditText) findViewById(R.id.edit_text_input);
        mTextView = (TextView) findViewById(R.id.text_addition);
        chinaFlagLayout = (RelativeLayout) findViewById(R.id.china_flag_layout);
    }

    /**
     * When disabled, the label becomes GONE and the given text is ignored, so the label keeps its
     * earlier text.
     */
    public void setAdditionText(boolean enable, String text) {
        if (enable) {
            mTextView.setText(text);
            mTextView.setVisibility(VISIBLE);
        } else {
            mTextView.setVisibility(GONE);
        }
    }

    public void setChinaFlagVisible(boolean isVisible) {
        if (isVisible) {
            chinaFlagLayout.setVisibility(VISIBLE);
        } else {
            chinaFlagLayout.setVisibility(GONE);
        }
    }

    /**
     * Changes only clickability and colour; the label stays visible and keeps its listener.
     */
    public void setClickEnable(boolean enable) {
        if (enable) {
            mTextView.setClickable(true);
            mTextView.setTextColor(getContext().getColor(R.color.light_black));
        } else {
            mTextView.setClickable(false);
            mTextView.setTextColor(getContext().getColor(R.color.text_color_2));
        }
    }

    public void setAdditionListener(OnClickListener listener) {
        mTextView.setOnClickListener(listener);
    }

    public void setEditTextHint(String hint) {
        mEditText.setHint(hint);
    }

    public void setEditTextHint(int hint) {
        mEditText.setHint(hint);
    }

    public String getEditTextContent() {
        return mEditText.getText().toString();
    }

    public void setInputType(int type) {
        mEditText.setInputType(type);
    }

    public void setEditTextContent(String content) {
        mEditText.setText(content);
        // The length is read back from the field, so text shortened by a length filter still gives
        // a valid cursor index at the end.
        mEditText.setSelection(mEditText.getText().length());
    }

    public void requestEditFocus() {
        mEditText.requestFocus();
    }

    /**
     * setSelection throws for an index outside the current text. Such calls are dropped here and
     * the cursor stays where it was.
     */
    public void setSelection(int index) {
        try {
            mEditText.setSelection(index);
        } catch (Exception ignored) {

        }

    }

    public int getInputType() {
        return mEditText.getInputType();
    }

    public TransformationMethod getTransformationMethod() {
        return mEditText.getTransformationMethod();
    }

    public void setTransformationMethod(TransformationMethod method) {
        mEditText.setTransformationMethod(method);
        // After a transformation change, for example showing or hiding a password, the cursor is
        // put back at the end of the text.
        mEditText.setSelection(mEditText.getText().length());
    }

    public void setMaxLength(int maxLen) {
        // Installs a single LengthFilter, replacing any filters set before.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(maxLen);
        mEditText.setFilters(filters);
    }

    public void startCountDown(int time, final CountDownListener listener) {
        // The label text is captured once, so each tick rebuilds it from the same base rather than
        // stacking suffixes.
        final String originalText = mTextView.getText().toString();
        // time is in milliseconds with a one-second tick. Shown seconds are truncated, so 5400 ms
        // left reads as (5s).
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTextView.setText(originalText + "(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                // Only the listener is told; the label keeps its last suffix unless the caller
                // resets it.
                listener.onFinish();
            }
        }.start();
    }

    public void getFocus () {
        mEditText.requestFocus();
    }

    public void setAdditionType(int type) {
        switch(type) {
            case TYPE_FIRST:
                break;
            case TYPE_SECOND:
                break;
            case TYPE_THIRD:
                break;
        }
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops ticks from updating a label that is off screen. Clearing the field
        // makes a second detach do nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public interface CountDownListener {
        void onFinish();
    }
}
