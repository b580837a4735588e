/*
 * Shows reminder entry tiles in a two-column RecyclerView and opens a screen when one is tapped.
 * The host Activity is kept for inflating, sizing and starting activities. setData supplies the
 * ItemInfo list, and each bound tile takes its background, icon, title and tag from it. The tag
 * picks the destination in the click listener, which then records a click event carrying the
 * tile's title.
 */
package com.alvonix.calendar.module.remind;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.eldeno.clock.starclock.ui.AlarmListActivity;
import com.alvonix.calendar.R;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.bean.ItemInfo;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.note.ui.NoteHomeActivity;
import com.alvonix.calendar.module.remind.tab.RemindBACActivity;
import com.alvonix.calendar.module.remind.schedule.RemindScheduleActivity;
import com.alvonix.calendar.module.remind.solar.SolarTermActivity;
import com.alvonix.calendar.module.remind.todo.RemindTodoActivity;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.util.ViewInjector;

import java.util.ArrayList;

import static com.alvonix.calendar.stats.TrackingConstants.EventTypeNames.CLICK;

public class ElderRemindAdapter extends RecyclerView.Adapter {

    /**
     * Tile width in pixels, computed once in the constructor and reused as the tile height.
     */
    private int mViewWidth;
    private int mMargin;
    private int itemHeight;

    private ArrayList<ItemInfo> itemInfos;

    /**
     * Preference flags written as false once the alarm tile or the notebook tile has been opened.
     */
    public static final String STAR_CLOCK_GUIDE_KEY = "star_clock_guide_in_remind";
    public static final String STAR_NOTE_BOOK_GUIDE_KEY = "star_note_book_guide_in_remind";

    private Activity mActivity;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ElderRemindAdapter(Activity activity) {
        mActivity = activity;
        // Splits the screen width, less 8 dp, into two columns. On a 1080 px screen where 8 dp is
        // 24 px, (1080 - 24) / 2 gives 528 px per tile.
        mViewWidth = (mActivity.getResources().getDisplayMetrics().widthPixels - CalendarUtil.dpToPx(mActivity, 8F)) / 2;
        // Height equals width, so every tile is square.
        itemHeight = mViewWidth;
        mMargin = CalendarUtil.dpToPx(mActivity, 3f);
    }

    /**
     * Stores the list by reference without copying it or notifying the RecyclerView; getItemCount
     * and bindItemHolder read it directly.
     */
    public void setData(ArrayList<ItemInfo> itemInfos) {
        this.itemInfos = itemInfos;
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.elder_remind_item_layout,parent,false);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(mViewWidth, itemHeight);
        // Only the top and bottom margins of 3 dp are set, so horizontal spacing comes from the
        // width calculation alone.
        params.topMargin = params.bottomMargin = mMargin;
        itemView.setLayoutParams(params);
        return new ViewHolder(itemView);
    }

    public void bindItemHolder(ViewHolder viewHolder, int position) {
        // The item is held in a final local so the click listener acts on the tile bound at this
        // position.
        final ItemInfo item = itemInfos.get(position);
        viewHolder.container.setBackgroundResource(item.bgRes);
        viewHolder.img.setImageResource(item.drawableRes);
        viewHolder.text.setText(item.title);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tags 0 to 7 each open one destination. Tags 3 and 4 open the same tabbed
                // activity at index 1 and 2, and any other tag opens nothing.
                switch (item.tag) {
                    case 0:
                        RemindScheduleActivity.launchSchedule(mActivity);
                        break;
                    case 1:
                        RemindTodoActivity.start(mActivity);
                        break;
                    case 2:
                        BirthdayListActivity.start(mActivity);
                        break;
                    case 3:
                        RemindBACActivity.startWithIndex(mActivity, 1);
                        break;
                    case 4:
                        RemindBACActivity.startWithIndex(mActivity, 2);
                        break;
                    case 5:
                        SolarTermActivity.start(mActivity);
                        break;
                    case 6:
                        Intent intent = new Intent(mActivity, AlarmListActivity.class);
                        mActivity.startActivity(intent);
                        SharedPrefs.putBoolean(STAR_CLOCK_GUIDE_KEY, false);
                        break;
                    case 7:
                        NoteHomeActivity.startWithFrom(mActivity, "提醒页记事入口");
                        SharedPrefs.putBoolean(STAR_NOTE_BOOK_GUIDE_KEY, false);
                        break;
                    default:
                        break;
                }
                // Runs on every tap, including taps on tiles with an unmatched tag, and sends the
                // tile title as the "from" property.
                EventTracker.with("RemindFOPcalClk", CLICK).addProp("from", item.title).send();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setData has been given a non-null list, so nothing is drawn before then.
        return itemInfos == null ? 0 : itemInfos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_container)
        RelativeLayout container;
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.text)
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}
