/*
 * Turns a list of GameRecord entries into a RecyclerView that mixes month header rows and record
 * rows, choosing the row kind from each record's type. getItemViewType maps a record to TYPE_MONTH
 * or TYPE_RECORD, onCreateViewHolder builds a GameRecordMonthItem or GameRecordItem view for that
 * type, and onBindViewHolder fills either the month label or the day, status text and signed money
 * amount. Every callback reads the BaseAdapter items list by position.
 */
package com.alvonix.calendar.module.game;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.eldeno.clock.starclock.ui.adapter.BaseAdapter;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;

public class GameRecordAdapter extends BaseAdapter<GameRecord, RecyclerView.ViewHolder, Void> {
    public static final int TYPE_MONTH = 0;
    public static final int TYPE_RECORD = 1;
    private static final String TAG = "AlarmListAdapter";
    Activity activity;
    private Set<String> recordKeys = new HashSet<>();

    public GameRecordAdapter(Activity activity) {
        super(activity);
        Log.d("testGame", "GameRecordAdapter");
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        Log.d("testGame", "getItemViewType position = " + position);
        int viewType = TYPE_MONTH;
        GameRecord item = items.get(position);
        if (item.getType() == TYPE_MONTH) {
            Log.d("testGame", "getItemViewType ITEM_TYPE_MONTH");
            viewType = TYPE_MONTH;
        } else {
            Log.d("testGame", "getItemViewType ITEM_TYPE_RECORD");
            viewType = TYPE_RECORD;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        Log.d("testGame", "getItemCount Count = " + items.size());
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are adapter positions, so inserting or removing a row changes the id of every row
        // after it.
        return position;
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("testGame", "onCreateViewHolder viewType = " + viewType);
        if (viewType == TYPE_MONTH){
            Log.d("testGame", "onCreateViewHolder ITEM_TYPE_MONTH");
            return new MonthViewHolder(new GameRecordMonthItem(parent.getContext()));
        } else {
            Log.d("testGame", "onCreateViewHolder ITEM_TYPE_RECORD");
            return new RecordViewHolder(new GameRecordItem(parent.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Log.d("testGame", "onBindViewHolder");
        // The holder class, not the item's type, decides which fields are filled; the two agree
        // because onCreateViewHolder creates holders from getItemViewType.
        if (holder instanceof RecordViewHolder) {
            ((RecordViewHolder) holder).day.setText(items.get(position).getDay());
            Log.d("testGame", "onBindViewHolder　Status　＝　" + items.get(position).getStatus());
            ((RecordViewHolder) holder).money.setVisibility(View.VISIBLE);
            // Status 1 and 2 keep the money visible and color it. Any other status, for example 0,
            // shows the waiting text, colors the status label instead and hides the money; the
            // money text is still set below.
            if (items.get(position).getStatus() == 1) {
                Log.d("testGame", "onBindViewHolder　1");
                ((RecordViewHolder) holder).status.setText(activity.getResources().getString(R.string.game_punch_punch_fail_text));
                ((RecordViewHolder) holder).money.setTextColor(activity.getResources().getColor(R.color.game_record_wait_to_punch_color));
            } else if (items.get(position).getStatus() == 2) {
                Log.d("testGame", "onBindViewHolder　2");
                ((RecordViewHolder) holder).status.setText(activity.getResources().getString(R.string.game_punch_already_pay_text));
                ((RecordViewHolder) holder).money.setTextColor(activity.getResources().getColor(R.color.game_record_punch_success_color));
            } else {
                Log.d("testGame", "onBindViewHolder　3");
                ((RecordViewHolder) holder).status.setText(activity.getResources().getString(R.string.game_punch_waiting_pay_text));
                ((RecordViewHolder) holder).status.setTextColor(activity.getResources().getColor(R.color.game_record_wait_to_punch_color));
                ((RecordViewHolder) holder).money.setVisibility(View.GONE);
            }
            // The pattern groups thousands and keeps two decimals plus a trailing space, so 1234.5
            // becomes "1,234.50 ". Zero and positive amounts get a leading "+", giving "+0.00 "
            // for zero, while negative amounts keep the formatter's minus sign.
            DecimalFormat df = new DecimalFormat("#,##0.00 ");
            String money = df.format(items.get(position).getMoney());
            if (items.get(position).getMoney() >= 0) {
                money = "+" + money;
            }
            ((RecordViewHolder) holder).money.setText("" + money);
            Log.d("testGame", "onBindViewHolder ITEM_TYPE_RECORD");
        } else if (holder instanceof MonthViewHolder) {
            ((MonthViewHolder) holder).month.setText(items.get(position).getMonth());
            Log.d("testGame", "onBindViewHolder ITEM_TYPE_MONTH");
        }
    }

    static class RecordViewHolder extends RecyclerView.ViewHolder {

        TextView day;
        TextView status;
        TextView money;

        public RecordViewHolder(View itemView) {
            super(itemView);
            // Both holder types look up R.id.game_month_day, each within its own inflated layout:
            // the day label here and the month label in MonthViewHolder.
            day = itemView.findViewById(R.id.game_month_day);
            status = itemView.findViewById(R.id.game_record_status);
            money = itemView.findViewById(R.id.game_record_money);
            Log.d("testGame", "GameRecordViewHolder");
        }
    }
    static class MonthViewHolder extends RecyclerView.ViewHolder {
        TextView month;
        public MonthViewHolder(View itemView) {
            super(itemView);
            month = itemView.findViewById(R.id.game_month_day);
            Log.d("testGame", "GameRecordMonthViewHolder");
        }
    }
}
