package com.eldeno.clock.starclock.widget.time.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldeno.clock.starclock.R;

/**
 * Items of a WheelViewCus as centred text views (id R.id.text, which MyLinearLayout restyles by
 * position). Subclasses give the count and the text of each item.
 */
public abstract class WheelTextAdapter {
    protected final Context context;
    private int textViewHeight;

    protected WheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * Height of the item views made from now on; 0 lets them wrap their text.
     */
    public void setTextViewHeight(int height) {
        textViewHeight = height;
    }

    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView();
        view.setText(getItemText(index));
        return view;
    }

    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView();
        view.setText("");
        return view;
    }

    private TextView newTextView() {
        TextView view = new TextView(context);
        view.setId(R.id.text);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                textViewHeight > 0 ? textViewHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
