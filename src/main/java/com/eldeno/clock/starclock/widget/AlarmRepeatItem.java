/*
 * A checkable row with a title, for repeat-day pickers. Tapping anywhere on the row toggles its
 * checkbox, and isChecked reads the box directly, so no separate state is kept. When the view is
 * built from XML, the title and initial checked state come from the AlarmRepeat attributes.
 */
package com.eldeno.clock.starclock.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldeno.clock.starclock.R;
import com.letv.shared.widget.LeCheckBox;

public class AlarmRepeatItem extends RelativeLayout {
    private View itemView;
    private TextView titleView;
    private LeCheckBox checkBox;

    private String title;
    private boolean initialChecked;


    /**
     * The context-only constructor inflates the row but reads no attributes, so title and check
     * stay empty until setTitle or setCheck is called.
     */
    public AlarmRepeatItem(Context context) {
        super(context);
        this.initViews(context);
    }

    public AlarmRepeatItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readAttributes(context, attrs);
    }

    public AlarmRepeatItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.readAttributes(context, attrs);
    }

    /**
     * Views must be inflated before the attribute values are applied, since the title and checkbox
     * are set on them straight after.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        this.initViews(context);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AlarmRepeat);
        title = typedArray.getString(R.styleable.AlarmRepeat_itemTitile);
        initialChecked = typedArray.getBoolean(R.styleable.AlarmRepeat_check, false);
        typedArray.recycle();

        titleView.setText(title);
        checkBox.setChecked(initialChecked);
    }

    private LayoutInflater mLayoutInflater;

    private void initViews(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        // Inflates with this as the root and attaches at once, so the returned view is this layout
        // itself.
        View layout = mLayoutInflater.inflate(R.layout.le_alarm_repeat_custom_bottom_sheet_item, this);
        itemView = layout.findViewById(R.id.alarm_repeat_custom_item);
        titleView = layout.findViewById(R.id.alarm_repeat_custom_title);
        checkBox = layout.findViewById(R.id.alarm_repeat_custom_check);
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
    }


    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setCheck(boolean check) {
        checkBox.setChecked(check);
    }

    /**
     * Reads the text from the view, so it reflects setTitle calls and not the title field, which
     * only keeps the XML value.
     */
    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

}
