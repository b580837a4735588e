/*
 * Edit fragment base that lets the user pick several alarm types for an event from a bottom
 * dialog. The choice is kept as a comma-separated list of indices, such as "1,3". initData copies
 * that list from the event. showMultiAlarmDialog builds rows from getAlarmTypeNames and preselects
 * them from the event's list or its default alarm type; OK hands control to onMultiAlarmConfirmed,
 * where a subclass can read multiAlarmAdapter. saveMultiAlarm cancels alarms through
 * applyAlarmTypes when the stored list differs and then schedules the event's alarms.
 */
package com.alvonix.calendar.module.remind;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.event.AlarmRegister;
import com.alvonix.calendar.util.DimenUtil;
import com.alvonix.calendar.util.EventHelper;
import com.alvonix.calendar.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiAlarmEditFragment extends VoiceEditFragment {

    /**
     * Being true, it makes both catch blocks below print their stack traces.
     */
    protected static final boolean DEBUG_ENABLED = true;

    /**
     * Null until showMultiAlarmDialog runs, then replaced by a fresh adapter each time the dialog
     * opens, so picks made in a cancelled dialog are not carried over.
     */
    protected MultiAlarmAdapter multiAlarmAdapter;

    /**
     * Index list such as "1,3". It stays null unless initData finds a non-empty list on the event.
     */
    protected String multiAlarmStr;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (!TextUtils.isEmpty(getEvent().getMultiAlarmStr())) {
            this.multiAlarmStr = getEvent().getMultiAlarmStr();
        }
    }

    /**
     * Turns "1,3" into the names at indices 1 and 3, joined by a full-width comma, and "2" into
     * name 2. An empty string returns "". A non-numeric or out-of-range index throws.
     */
    protected String joinAlarmNames(String str) {
        StringBuilder sb = new StringBuilder();
        String tip = "";
        if (!TextUtils.isEmpty(str)) {
            String[] datas = str.split(",");
            boolean isFirst = true;
            for (String data : datas) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    sb.append("，");
                }
                sb.append(getAlarmTypeNames()[Integer.parseInt(data)]);
            }
            tip = sb.toString();
        }
        return tip;
    }

    /**
     * Opens a bottom-anchored dialog that can be dismissed by touching outside it. The dialog
     * fills the width and is half the screen height plus 25 dp: on a 1920 px screen that is 960 px
     * plus the pixel value of 25 dp.
     */
    protected void showMultiAlarmDialog() {
        final Dialog dialog = new Dialog(context, R.style.MultiAlarmDialog);
        dialog.setContentView(R.layout.multi_alarm_dialog_view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        window.setWindowAnimations(R.style.MultiAlarmWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = context.getResources().getDisplayMetrics().heightPixels / 2 + DimenUtil.dp2px(25.0F);
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        final TextView okTxt = (TextView) dialog.findViewById(R.id.ok_txt);
        TextView cancelTxt = (TextView) dialog.findViewById(R.id.cancel_txt);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.multi_dialog_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Each call builds a new adapter from the current names, with every row unselected before
        // the preselection below.
        multiAlarmAdapter = new MultiAlarmAdapter(buildItems(getAlarmTypeNames()), context);
        // With no stored list, only the row at the event's default alarm type is selected;
        // otherwise the stored indices are selected.
        if (TextUtils.isEmpty(getEvent().getMultiAlarmStr())) {
            multiAlarmAdapter.selectDefault(getEvent().getAlarmDefType());
        } else {
            multiAlarmAdapter.setMultiAlarmStr(getEvent().getMultiAlarmStr());
        }
        recyclerView.setAdapter(multiAlarmAdapter);

        okTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the hook runs. Cancel also dismisses but skips
                // the hook, leaving the event and multiAlarmStr as they were.
                dialog.dismiss();
                onMultiAlarmConfirmed();
            }
        });
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Makes one unselected row per name, with pos equal to its array index. A null or empty array
     * gives an empty list, so the dialog shows no rows.
     */
    private List<MultiAlarmItem> buildItems(String[] items) {
        List<MultiAlarmItem> multiAlarmItems = new ArrayList<>();
        if (items != null && items.length > 0) {
            for (int i = 0; i < items.length; i++) {
                MultiAlarmItem multiAlarmItem = new MultiAlarmItem();
                multiAlarmItem.selected = false;
                multiAlarmItem.text = items[i];
                multiAlarmItem.pos = i;
                multiAlarmItems.add(multiAlarmItem);
            }
        }
        return multiAlarmItems;
    }

    /**
     * Returns null here; subclasses supply the names that the stored indices point into.
     */
    protected String[] getAlarmTypeNames() {
        return null;
    }

    /**
     * Called after OK closes the dialog; does nothing here.
     */
    protected void onMultiAlarmConfirmed() {
    }

    /**
     * Does nothing when the event has no stored list. If multiAlarmStr is non-empty and differs
     * from the event's list, applyAlarmTypes runs with multiAlarmStr; scheduleMultiAlarm runs in
     * either case. For example, event "1,3" and field "2" gives applyAlarmTypes("2") and then
     * scheduling.
     */
    protected void saveMultiAlarm() {
        if (!TextUtils.isEmpty(getEvent().getMultiAlarmStr())) {
            if (!TextUtils.isEmpty(multiAlarmStr)) {
                if (!getEvent().getMultiAlarmStr().equals(multiAlarmStr)) {
                    applyAlarmTypes(multiAlarmStr);
                }
            }
            EventHelper.scheduleMultiAlarm(getEvent());
        }
    }

    /**
     * For each index it sets the event's default alarm type and then cancels that alarm, so the
     * event keeps the last index: "1,3" cancels with type 1, then with type 3, and leaves type 3.
     * A non-numeric entry stops the loop, and earlier cancellations stay in effect.
     */
    protected void applyAlarmTypes(String multiAlarmStr) {
        if (!TextUtils.isEmpty(multiAlarmStr)) {
            try {
                String[] alarmTypeIndexStrs = multiAlarmStr.split(",");
                for (String alarmTypeIndexStr : alarmTypeIndexStrs) {
                    int typeIndex = Integer.parseInt(alarmTypeIndexStr);
                    getEvent().setAlarmDefType(typeIndex);
                    AlarmRegister.cancelAlarm(context, getEvent());
                }
            } catch (Exception e) {
                if (DEBUG_ENABLED) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * List adapter for the dialog, where row 0 is exclusive: selecting it clears every other row,
     * and selecting any other row clears it. The items list is shared with its callers and changed
     * in place by taps.
     */
    public class MultiAlarmAdapter extends RecyclerView.Adapter {

        private List<MultiAlarmItem> items;
        private Activity activity;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((ItemViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public MultiAlarmAdapter(List<MultiAlarmItem> items, Activity activity) {
            this.items = items;
            this.activity = activity;
        }

        public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.multi_alarm_item, parent, false);
            return new ItemViewHolder(itemView);
        }

        public void bindItemHolder(ItemViewHolder holder, int position) {
            // The divider line is hidden only on the last row.
            if (position == items.size() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            // The position is copied to a final local so the listener toggles the row it was bound
            // for.
            final int p = position;
            MultiAlarmItem item = items.get(position);
            holder.itemTxt.setText(item.text);
            if (item.selected) {
                holder.selectImg.setVisibility(View.VISIBLE);
            } else {
                holder.selectImg.setVisibility(View.GONE);
            }
            holder.allItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping row 0 always selects it, even if it was already selected.
                    if (p == 0) {
                        items.get(0).selected = true;
                        clearExceptFirst();
                    } else {
                        // Row 0 is cleared before counting, so the count covers only the other
                        // rows. With only row 3 selected, a tap on row 3 sees a count of 1 and
                        // keeps it selected, so the last pick cannot be removed. With rows 2 and 3
                        // selected, a tap on row 3 deselects it.
                        items.get(0).selected = false;
                        if (countSelected() > 1) {
                            if (items.get(p).selected) {
                                items.get(p).selected = false;
                            } else {
                                items.get(p).selected = true;
                            }
                        } else {
                            items.get(p).selected = true;
                        }
                    }
                    // Rebinds every row, because one tap can change the tick of row 0 and of the
                    // tapped row.
                    notifyDataSetChanged();
                }
            });
        }

        private int countSelected() {
            int count = 0;
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).selected) {
                        count++;
                    }
                }
            }
            return count;
        }

        /**
         * Reports row 0's state; a null or empty list counts as true.
         */
        public boolean isAllSelected() {
            if (items != null && items.size() > 0) {
                return items.get(0).selected;
            } else {
                return true;
            }
        }

        public boolean hasMultipleSelected() {
            return countSelected() > 1;
        }

        /**
         * Returns the pos of the first selected row in list order, or 0 when none is selected,
         * which is the same value given when row 0 is first.
         */
        public int getFirstSelectedPosition() {
            int selectedPos = 0;
            boolean isSelected = false;
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).selected) {
                        selectedPos = items.get(i).pos;
                        isSelected = true;
                        break;
                    }
                }
            }
            if (isSelected) {
                return selectedPos;
            } else {
                return 0;
            }
        }

        /**
         * Joins the pos of every selected row with commas: rows 1 and 3 give "1,3", and no
         * selection gives "". This is the format that joinAlarmNames and applyAlarmTypes parse.
         */
        public String getMultiAlarmStr() {
            StringBuilder sb = new StringBuilder();
            String multiStr = "";
            boolean isFirst = true;
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).selected) {
                        if (isFirst) {
                            isFirst = false;
                        } else {
                            sb.append(",");
                        }
                        sb.append(items.get(i).pos);
                    }
                }
                multiStr = sb.toString();
            }
            return multiStr;
        }

        /**
         * Returns the pos values of the selected rows in list order; the result is empty when none
         * are selected.
         */
        public List<Integer> getSelectedPositions() {
            List<Integer> posList = new ArrayList<>();
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).selected) {
                        posList.add(items.get(i).pos);
                    }
                }
            }
            return posList;
        }

        /**
         * Row 0 is left as it is; every later row is unselected.
         */
        public void clearExceptFirst() {
            if (items != null && items.size() > 1) {
                for (int i = 1; i < items.size(); i++) {
                    items.get(i).selected = false;
                }
            }
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        /**
         * Returns the adapter's own list, so changes made through it show on the next rebind.
         */
        public List<MultiAlarmItem> getItems() {
            return items;
        }

        /**
         * Only adds selections and never clears existing ones. A non-numeric or out-of-range entry
         * ends the loop, and rows selected before it stay selected.
         */
        public void setMultiAlarmStr(String multiAlarmStr) {
            if (!TextUtils.isEmpty(multiAlarmStr)) {
                if (multiAlarmStr.contains(",")) {
                    try {
                        String[] alarmTypeIndexStrs = multiAlarmStr.split(",");
                        for (String alarmTypeIndexStr : alarmTypeIndexStrs) {
                            int typeIndex = Integer.parseInt(alarmTypeIndexStr);
                            items.get(typeIndex).selected = true;
                        }
                    } catch (Exception e) {
                        if (DEBUG_ENABLED) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        /**
         * Indices outside 0 to size - 1, such as -1, select nothing.
         */
        public void selectDefault(int alarmDefType) {
            if (alarmDefType < items.size() && alarmDefType >= 0) {
                items.get(alarmDefType).selected = true;
            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.multi_alarm_item_txt)
            TextView itemTxt;
            @BindView(R.id.multi_alarm_item_select_img)
            ImageView selectImg;
            @BindView(R.id.multi_alarm_item_line)
            ImageView line;
            @BindView(R.id.multi_alarm_item_all_view)
            RelativeLayout allItem;

            public ItemViewHolder(View itemView) {
                super(itemView);
                ViewInjector.bindButterKnifeWithSource(this, itemView);
            }
        }
    }

    /**
     * One dialog row. pos is the row's index into the alarm type names and is the value written
     * into index lists; text is the shown name.
     */
    public static class MultiAlarmItem {

        public String text;
        public boolean selected;
        public int pos;
    }

}
