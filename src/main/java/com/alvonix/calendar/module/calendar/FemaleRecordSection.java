/*
 * Renders one day's symptom and mood row inside a sectioned RecyclerView list and hands every tap
 * back to a RecordListener. The owner supplies state through setMenstrualAndItemInfo, setItemInfo
 * and setRecordItem. onBindViewHolder then reads those three fields to pick which containers show,
 * fill the status and symptom text, and mark the recorded mood. The click handlers only report to
 * the listener and show feedback. What the row displays changes only after the setters are called
 * again and the row is bound again.
 */
package com.alvonix.calendar.module.calendar;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.FemaleRecordItem;
import com.alvonix.calendar.bean.ItemInfo;
import com.alvonix.calendar.bean.MenstrualInfo;
import com.alvonix.calendar.bean.MenstrualModel;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ToastUtils;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.LeSwitch;
import com.alvonix.calendar.widget.section.Section2;
import com.alvonix.calendar.widget.section.SectionConfig;

/**
 * Section with exactly one row showing the symptoms and mood for one day, or a short status line
 * when the day's menstrualInfo tag is 7. Its period switch row stays hidden: the page's period row
 * is NewFemaleRecordSection's.
 */
public class FemaleRecordSection extends Section2 {

    public static final String TAG = "FemaleRecordSection";
    private Activity activity;
    private int mWidth;

    /**
     * Day state from the owner. Null shows the "coming" text with the switch off, and tag 7
     * switches the row to the status-only layout.
     */
    private MenstrualInfo menstrualInfo;
    private ItemInfo itemInfo;
    /**
     * Saved symptoms and mood for the day. Null is treated as no symptoms and mood 0, so no mood
     * icon is selected.
     */
    private FemaleRecordItem recordItem;
    private RecordListener listener;

    /**
     * String ids for the toast and tracking label of each mood, indexed by mood value minus one;
     * for example, mood 3 uses moodLabels[2].
     */
    private int[] moodLabels = {R.string.mood_1,R.string.mood_2,R.string.mood_3,R.string.mood_4,R.string.mood_5};

    public FemaleRecordSection(Activity activity, RecordListener listener) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.female_record_item_layout).build());
        this.activity = activity;
        this.listener = listener;
        mWidth = this.activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * None of these setters notifies the list, so new values appear only once the caller makes the
     * row bind again.
     */
    public void setMenstrualAndItemInfo(MenstrualInfo menstrualInfo, ItemInfo itemInfo){
        this.menstrualInfo = menstrualInfo;
        this.itemInfo = itemInfo;
    }

    public void setItemInfo(ItemInfo itemInfo){
        this.itemInfo = itemInfo;
    }

    public void setRecordItem(FemaleRecordItem recordItem){
        this.recordItem = recordItem;
    }

    @Override
    public int getItemCount() {
        // The section always has exactly one row, even when every field is null; onBindViewHolder
        // handles the null cases.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(View view) {
        return super.createFooterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        // For example, tag 7 shows only future_day_container, while any other tag or a null
        // menstrualInfo shows the symptom and mood rows instead.
        boolean isFuture = false;
        if(menstrualInfo!=null && menstrualInfo.tag == 7){
            isFuture = true;
        }
        // The period switch row is hidden for every tag: the page's period row is
        // NewFemaleRecordSection's.
        itemViewHolder.coming_container.setVisibility(View.GONE);
        itemViewHolder.symptom_container.setVisibility(isFuture?View.GONE:View.VISIBLE);
        itemViewHolder.mood_container.setVisibility(isFuture?View.GONE:View.VISIBLE);
        // record_container is hidden in every state, just like the switch row.
        itemViewHolder.record_container.setVisibility(View.GONE);
        itemViewHolder.future_day_container.setVisibility(isFuture?View.VISIBLE:View.GONE);

        // The checked-change listener is cleared before setChecked, so on a recycled holder,
        // setting this day's switch state cannot fire a listener left over from an earlier bind.
        itemViewHolder.leSwitch.setOnCheckedChangeListener(null);
        if(menstrualInfo == null){
            itemViewHolder.coming.setText(R.string.menstrual_coming);
            itemViewHolder.leSwitch.setChecked(false);
        }else {
            // The model is read only for tags 3 and 5, so only those tags need it to be non-null.
            MenstrualModel menstrualModel = menstrualInfo.model;
            // Tags 1 and 4 show "gone" with the switch off, and 2, 6 and 8 show "coming" with it
            // off. Tag 3 shows "coming" checked per model.confirm, and 5 shows "gone" checked per
            // model.confirmEnd. Tag 7 and any unlisted tag leave the text and switch as a recycled
            // holder last had them.
            switch (menstrualInfo.tag){
                default:
                    break;
                case 1:
                case 4:
                    itemViewHolder.coming.setText(R.string.menstrual_gone);
                    itemViewHolder.leSwitch.setChecked(false);
                    break;
                case 2:
                case 6:
                case 8:
                    itemViewHolder.coming.setText(R.string.menstrual_coming);
                    itemViewHolder.leSwitch.setChecked(false);
                    break;
                case 3:
                    itemViewHolder.coming.setText(R.string.menstrual_coming);
                    itemViewHolder.leSwitch.setChecked(menstrualModel.confirm);
                    break;
                case 5:
                    itemViewHolder.coming.setText(R.string.menstrual_gone);
                    itemViewHolder.leSwitch.setChecked(menstrualModel.confirmEnd);
                    break;
                case 7:
                    // The status defaults to "safe". An itemInfo tag of 5 gives ovulation, 4 gives
                    // pregnancy, and 1 or 2 gives menstrual. For example, itemInfo.tag 4 puts the
                    // pregnancy string into the cal_n_period pattern.
                    String status = activity.getString(R.string.safe);
                    if(itemInfo != null){
                        if(itemInfo.tag == 5){
                            status = activity.getString(R.string.ovulation);
                        }else if(itemInfo.tag == 4){
                            status = activity.getString(R.string.pregnancy);
                        }else if(itemInfo.tag == 1 || itemInfo.tag == 2){
                            status = activity.getString(R.string.menstrual);
                        }
                    }
                    itemViewHolder.future_title.setText(String.format(activity.getString(R.string.cal_n_period),status));
                    break;
            }
        }
        itemViewHolder.leSwitch.setTrackColor(activity.getColor(R.color.female_color_3));
        // Symptoms are stored as groups separated by ';', each written as "name/item,item". For
        // example, "a/headache,cramp;b/;c/fatigue" displays as "headache,cramp,fatigue". "b/"
        // splits into one piece because split drops trailing empty strings, so it is skipped, and
        // empty items between commas are skipped too.
        if(recordItem == null || TextUtils.isEmpty(recordItem.symptom)){
            itemViewHolder.symptom_info.setText("");
        }else {
            //拼接症状文本
            String[] symptoms = recordItem.symptom.split(";");
            String symptomContent = "";
            StringBuilder sb = new StringBuilder("");
            for (String symptom : symptoms){
                // Only the text between the first and second '/' is used, so in "a/b/c" only "b"
                // is read.
                if(symptom.split("/").length > 1){
                    String[] arrayStrings = symptom.split("/")[1].split(",");
                    for (String string : arrayStrings){
                        if(!TextUtils.isEmpty(string)){
                            sb.append(string).append(",");
                        }
                    }
                }
            }
            symptomContent = sb.toString();
            if(TextUtils.isEmpty(symptomContent)){
                itemViewHolder.symptom_info.setText("");
            }else {
                // Every appended item ends with a comma, and the empty case is handled above, so
                // cutting the last character removes only the trailing separator.
                itemViewHolder.symptom_info.setText(symptomContent.substring(0,symptomContent.length()-1));
            }
        }

        // The tips area and the symptom row both report through onSymptomClick, passing the tapped
        // view.
        itemViewHolder.tipsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSymptomClick(v);
            }
        });

        itemViewHolder.symptom_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSymptomClick(v);
            }
        });

        // The switch row and the switch itself both request the opposite of the switch's state at
        // tap time. They read the menstrualInfo field when tapped, so they send whatever was last
        // set, which may be null, even before a new bind.
        itemViewHolder.coming_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onComingClick(menstrualInfo,!itemViewHolder.leSwitch.isChecked());
            }
        });
        itemViewHolder.leSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onComingClick(menstrualInfo,!itemViewHolder.leSwitch.isChecked());
            }
        });
        // Mood 0, or any value outside 1 to 5, selects no icon.
        int mood = recordItem==null?0:recordItem.mood;
        itemViewHolder.mood1.setSelected(mood == 1);
        itemViewHolder.mood2.setSelected(mood == 2);
        itemViewHolder.mood3.setSelected(mood == 3);
        itemViewHolder.mood4.setSelected(mood == 4);
        itemViewHolder.mood5.setSelected(mood == 5);
        // The mood is captured at bind time, so taps compare against the value shown. Tapping the
        // selected icon sends isSelected false and nothing else. Any other icon sends true, plus a
        // toast and a tracking event. For example, with mood 3 shown, tapping mood1 gives
        // onMoodClick(v, true, 1) and toasts moodLabels[0], while tapping mood3 gives (v, false,
        // 3).
        final int selectedMood = mood;
        itemViewHolder.mood1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMoodClick(v,selectedMood!=1,1);
                if(selectedMood != 1){
                    ToastUtils.showToastRes(moodLabels[0]);
                    EventTracker.newEvent("CalGirlMoodClk", TrackingConstants.EventTypeNames.CLICK)
                            .addParam("type", activity.getString(moodLabels[0]))
                            .send();
                }
            }
        });
        itemViewHolder.mood2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMoodClick(v,selectedMood!=2,2);
                if(selectedMood != 2){
                    ToastUtils.showToastRes(moodLabels[1]);
                    EventTracker.newEvent("CalGirlMoodClk", TrackingConstants.EventTypeNames.CLICK)
                            .addParam("type", activity.getString(moodLabels[1]))
                            .send();
                }
            }
        });
        itemViewHolder.mood3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMoodClick(v,selectedMood!=3,3);
                if(selectedMood != 3){
                    ToastUtils.showToastRes(moodLabels[2]);
                    EventTracker.newEvent("CalGirlMoodClk", TrackingConstants.EventTypeNames.CLICK)
                            .addParam("type", activity.getString(moodLabels[2]))
                            .send();

                }
            }
        });
        itemViewHolder.mood4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMoodClick(v,selectedMood!=4,4);
                if(selectedMood != 4){
                    ToastUtils.showToastRes(moodLabels[3]);
                    EventTracker.newEvent("CalGirlMoodClk", TrackingConstants.EventTypeNames.CLICK)
                            .addParam("type", activity.getString(moodLabels[3]))
                            .send();
                }
            }
        });
        itemViewHolder.mood5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMoodClick(v,selectedMood!=5,5);
                if(selectedMood != 5){
                    ToastUtils.showToastRes(moodLabels[4]);
                    EventTracker.newEvent("CalGirlMoodClk", TrackingConstants.EventTypeNames.CLICK)
                            .addParam("type", activity.getString(moodLabels[4]))
                            .send();
                }
            }
        });
    }

    /**
     * Fields are package-visible so the binding class in this package can assign and clear them.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.menstrual_coming_text)
        TextView coming;
        @BindView(R.id.coming_switch)
        LeSwitch leSwitch;

        @BindView(R.id.menstrual_symptom_info)
        TextView symptom_info;
        @BindView(R.id.symptom_arrow)
        ImageView symptom_arrow;

        @BindView(R.id.menstrual_record_info)
        TextView record_info;
        @BindView(R.id.record_arrow)
        ImageView record_arrow;

        @BindView(R.id.tips_container)
        RelativeLayout tipsContainer;

        @BindView(R.id.coming_container)
        RelativeLayout coming_container;
        @BindView(R.id.symptom_container)
        RelativeLayout symptom_container;
        @BindView(R.id.mood_container)
        RelativeLayout mood_container;
        @BindView(R.id.record_container)
        RelativeLayout record_container;

        @BindView(R.id.future_day_container)
        LinearLayout future_day_container;
        @BindView(R.id.future_title)
        TextView future_title;

        @BindView(R.id.mood_1)
        ImageView mood1;
        @BindView(R.id.mood_2)
        ImageView mood2;
        @BindView(R.id.mood_3)
        ImageView mood3;
        @BindView(R.id.mood_4)
        ImageView mood4;
        @BindView(R.id.mood_5)
        ImageView mood5;


        public ItemViewHolder(View view) {
            super(view);
            ViewInjector.bind(this, view);
        }
    }

    /**
     * Callbacks for every tap in the row. isComing is the requested switch state. For moods,
     * isSelected is true when the tapped mood differs from the one shown, and index runs from 1 to
     * 5.
     */
    public interface RecordListener{
        void onSymptomClick(View view);
        void onComingClick(MenstrualInfo menstrualInfo,boolean isComing);
        void onMoodClick(View v,boolean isSelected,int index);
    }

}
