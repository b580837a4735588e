/*
 * Lists months 1 to 12 of one year in a three-column grid. Today's month is coloured with the
 * delegate's selected text colour, and taps are reported through OnMonthSelectedListener. setup
 * supplies the delegate and year and rebinds every cell.
 */
package com.alvonix.calendar.module.calendar.month;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The twelve months of one year, three a row; tapping one reports it.
 */
public class YearRecyclerView extends RecyclerView {

    public interface OnMonthSelectedListener {
        void onMonthSelected(int year, int month);
    }

    private int year;

    private CustomCalendarViewDelegate delegate;

    private OnMonthSelectedListener listener;

    public YearRecyclerView(Context context) {
        super(context);
        // Three columns give four rows for the twelve months.
        setLayoutManager(new GridLayoutManager(context, 3));
        setAdapter(new MonthAdapter());
    }

    void setup(CustomCalendarViewDelegate delegate, int year) {
        this.delegate = delegate;
        this.year = year;
        // Rebinds every cell so labels and colours follow the new year.
        getAdapter().notifyDataSetChanged();
    }

    void setOnMonthSelectedListener(OnMonthSelectedListener listener) {
        this.listener = listener;
    }

    private class MonthAdapter extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            text.setGravity(Gravity.CENTER);
            // setTextSize(float) takes sp, while the 72 dp cell height is converted to pixels.
            text.setTextSize(16);
            text.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                    CalendarUtil.dpToPx(parent.getContext(), 72)));
            // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final int month = position + 1;
            TextView text = (TextView) holder.itemView;
            text.setText(month + "月");
            // Before setup there is no delegate, so every month uses the fixed colour.
            boolean current = delegate != null && delegate.getToday().getYear() == year
                    && delegate.getToday().getMonth() == month;
            text.setTextColor(current && delegate != null ? delegate.getSelectedTextColor() : 0xff333333);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener and year are fields read at tap time, so a listener set or a year
                    // changed after binding is still used. Only month is fixed when the cell is
                    // bound.
                    if (listener != null) {
                        listener.onMonthSelected(year, month);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return 12;
        }
    }
}
