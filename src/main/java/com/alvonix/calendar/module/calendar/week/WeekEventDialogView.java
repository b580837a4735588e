/*
 * A pop-up list of week-view events, drawn over the activity's container layout, with an arrow
 * pointing at the tapped rectangle. The constructor sizes everything from the container and makes
 * a tap on the backdrop close the pop-up. showEvents picks an anchor point from the rectangle,
 * puts the list above or below it, adds this view to the container and hands the events to
 * EventAdapter. EventAdapter renders each event through NormalEventContainer and opens a detail
 * screen on tap. The showing flag blocks any further showEvents until a tap or dismiss closes the
 * view.
 */
package com.alvonix.calendar.module.calendar.week;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.calendar.NormalEventContainer;
import com.alvonix.calendar.module.calendar.month.CalendarUtil;
import com.alvonix.calendar.module.note.NoteEventSync;
import com.alvonix.calendar.module.note.ui.NoteDetailsActivity;
import com.alvonix.calendar.module.remind.BirthdayActivity;
import com.alvonix.calendar.module.remind.details.RemindDetailsActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.InsettableLayout;

import java.util.ArrayList;

/**
 * 周视图中弹出的事件列表，带有指向所点击位置的箭头
 */

public class WeekEventDialogView extends RelativeLayout {
    private ImageView arrowUp, arrowDown;
    private RecyclerView mRecyclerView;
    private int mWidth, mHeight;
    /**
     * mMaxHeight caps the list at half of the container height minus 48dp; itemHeight is the 66dp
     * allowed per row.
     */
    private int mMaxHeight, itemHeight;
    private int maxItemCount;
    /**
     * Added to the rectangle's y values to place the arrow within this view; set to the
     * container's top inset plus 52dp.
     */
    private int topOffset;

    private int mArrowWidth, mArrowHeight;
    /**
     * overlap is a 1dp negative margin that tucks the list under the arrow's edge, so no gap shows
     * between them.
     */
    private int horizontalMargin, overlap;
    private InsettableLayout container;

    private boolean showing;

    private EventAdapter adapter;

    private ArrayList<EventItem> events = new ArrayList<>();

    private float boundTop, boundBottom;

    public WeekEventDialogView(Context context) {
        this(context, null, -1);
    }

    public WeekEventDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.week_event_dialog_layout, this, true);

        arrowUp = (ImageView) findViewById(R.id.arrow);
        arrowDown = (ImageView) findViewById(R.id.arrow2);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new EventAdapter();
        mRecyclerView.setAdapter(adapter);
        // The context must be an Activity whose layout holds an InsettableLayout with id
        // container, or these casts fail.
        container = ((InsettableLayout) ((Activity) getContext()).findViewById(R.id.container));

        mWidth = container.getWidth();
        mHeight = container.getHeight();
        // At 3x density with a 1920px container: (1920 - 144) / 2 = 888px for the list, and rows
        // of 66dp are 198px, so 4 rows fit.
        mMaxHeight = (mHeight - CalendarUtil.dpToPx(context, 48f)) / 2;
        itemHeight = CalendarUtil.dpToPx(context, 66f);
        maxItemCount = mMaxHeight / itemHeight;

        InsettableLayout.LayoutParams fillParent = new InsettableLayout.LayoutParams(mWidth, mHeight);
        fillParent.keepTopMargin = true;

        setLayoutParams(fillParent);
        topOffset = container.getInsetTop() + CalendarUtil.dpToPx(context, 52f);

        mArrowWidth = CalendarUtil.dpToPx(context, 13f);
        mArrowHeight = CalendarUtil.dpToPx(context, 9f);
        horizontalMargin = CalendarUtil.dpToPx(context, 16f);
        overlap = CalendarUtil.dpToPx(context, 1f);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the backdrop outside the list closes the pop-up and lets the next
                // showEvents run.
                container.removeView(WeekEventDialogView.this);
                showing = false;
            }
        });
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showEvents(RectF rect, ArrayList<EventItem> events) {
        // events must not be empty, because its first item decides the anchor: the rectangle's
        // bottom edge for an all-day event, its vertical middle otherwise.
        if (!showing) {
            showing = true;
            float currentTop;
            if (events.get(0).isAllDay()) {
                currentTop = rect.bottom;
            } else {
                currentTop = (rect.bottom + rect.top) / 2;
                // A timed anchor is clamped. At or above boundTop, it moves halfway between
                // boundTop and the rectangle's bottom. At or below mMaxHeight * 2 - topOffset, it
                // moves halfway between the rectangle's top and that limit. For example, a top of
                // 100 and a bottom of 300 give 200 when inside both limits.
                if (currentTop <= boundTop) {
                    currentTop = (rect.bottom + boundTop) / 2;
                } else if (currentTop >= mMaxHeight * 2 - topOffset) {
                    currentTop = (rect.top + mMaxHeight * 2 - topOffset) / 2;
                }
            }


            float currentLeft = (rect.left + rect.right) / 2;

            if (events.get(0).isAllDay()) {
                // An all-day anchor within 10px of the right edge moves halfway between the
                // rectangle's left and the width.
                if (currentLeft + 10f >= mWidth) {
                    currentLeft = (rect.left + mWidth) / 2;
                }
            }

            LayoutParams recycleParentParams;
            // Anchors in the upper half get an up arrow with the list below it; the others get a
            // down arrow with the list above it.
            if (currentTop + topOffset < mHeight / 2) {
                arrowUp.setVisibility(VISIBLE);
                LayoutParams arrowUpParams = (LayoutParams) arrowUp.getLayoutParams();
                arrowUpParams.topMargin = ((int) currentTop) + topOffset;
                arrowUpParams.leftMargin = (int) currentLeft - mArrowWidth / 2;
                arrowUpParams.bottomMargin = 0;
                arrowUp.setLayoutParams(arrowUpParams);
                // The list is capped at mMaxHeight only when its rows would exceed it. With 888px
                // and 198px rows, 5 events (990px) get 888px, and 3 events wrap their content.
                recycleParentParams = new LayoutParams(LayoutParams.MATCH_PARENT, events.size() * itemHeight > mMaxHeight ? mMaxHeight :  LayoutParams.WRAP_CONTENT);
                recycleParentParams.leftMargin = horizontalMargin;
                recycleParentParams.rightMargin = horizontalMargin;
                recycleParentParams.topMargin = 0 - overlap;
                recycleParentParams.addRule(RelativeLayout.BELOW, R.id.arrow);
                mRecyclerView.setLayoutParams(recycleParentParams);
                arrowDown.setVisibility(INVISIBLE);
            } else {
                arrowUp.setVisibility(INVISIBLE);
                arrowDown.setVisibility(VISIBLE);
                LayoutParams arrowDownParams = (LayoutParams) arrowDown.getLayoutParams();
                arrowDownParams.topMargin = 0;
                // With the view mHeight tall, this places the arrow's bottom edge at currentTop +
                // topOffset + the bottom inset, measured from the top.
                arrowDownParams.bottomMargin = (mHeight - container.getInset().bottom - topOffset) - ((int) currentTop);
                arrowDownParams.leftMargin = ((int) currentLeft) - mArrowWidth / 2;
                arrowDown.setLayoutParams(arrowDownParams);
                recycleParentParams = new LayoutParams(LayoutParams.MATCH_PARENT, events.size() * itemHeight > mMaxHeight ? mMaxHeight :  LayoutParams.WRAP_CONTENT);
                recycleParentParams.leftMargin = horizontalMargin;
                recycleParentParams.rightMargin = horizontalMargin;
                recycleParentParams.bottomMargin = 0 - overlap;
                recycleParentParams.addRule(RelativeLayout.ABOVE, R.id.arrow2);
                mRecyclerView.setLayoutParams(recycleParentParams);
            }
            InsettableLayout.LayoutParams fillParent = new InsettableLayout.LayoutParams(mWidth, mHeight);
            fillParent.keepTopMargin = true;
            setLayoutParams(recycleParentParams);
            // addView applies fillParent, so the pop-up spans the whole container and its backdrop
            // catches taps anywhere.
            container.addView(this, fillParent);
            this.events.clear();
            // The events are copied into this view's own list, which EventAdapter reads, and the
            // adapter is then refreshed.
            this.events.addAll(events);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Clears showing so the next showEvents can run, then removes this view from the given group.
     */
    public void dismiss(ViewGroup viewGroup) {
        showing = false;
        viewGroup.removeView(this);
    }

    /**
     * boundTop is read when showEvents clamps a timed anchor, so set it before showing.
     */
    public void setVerticalBounds(float boundTop, float boundBottom) {
        this.boundTop = boundTop;
        this.boundBottom = boundBottom;
    }

    class EventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return events.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_xy_event_section_container, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            final Event event = events.get(position).getEvent();
            // A recycled holder still carries the previous row's view, so its container is emptied
            // before a fresh NormalEventContainer is added.
            itemViewHolder.container.removeAllViews();
            NormalEventContainer view = new NormalEventContainer(getContext());
            itemViewHolder.container.addView(view);
            view.bindEvent(event, false);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap closes the pop-up, then opens a screen chosen by event type. Type 2
                    // opens birthday details. A note reloads the event from EventDao to open it by
                    // follow id. Any other type opens reminder details. The tap is then tracked
                    // with the event's type label. The context must be a MainActivity.
                    container.removeView(WeekEventDialogView.this);
                    showing = false;
                    if(event.getEventType() == 2){
                        BirthdayActivity.start((MainActivity) getContext(), BirthdayActivity.TYPE_DETAILS, event.getId(),null);
                    } else if (event.getEventType() == NoteEventSync.EVENT_TYPE_NOTE) {
                        Event e = EventDao.getEventById(event.getId());
                        NoteDetailsActivity.start((MainActivity) getContext(), e.getFollowId(), null);
                    } else {
                        RemindDetailsActivity.start((MainActivity) getContext(), event.getId());
                    }
                    EventTracker.with("EventsclClk", TrackingConstants.EventTypeNames.CLICK)
                            .addProp("type",
                                    TrackingConstants.eventTypeLabel(event)).send();
                }
            });
        }

    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container)
        FrameLayout container;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}
