/*
 * Vertical list built in code: a title row, then one option row for each string in
 * card.getActions(). setEventInfo must run first. It finds the stored event by the BaseEvent's
 * c_id and converts that event's alarm type, or card.getIconRes() when there is no event, into a
 * row index with card.getMarginStart. A tap records the new index, converts it back with
 * card.getMarginEnd, saves it on the event through EventDao, and rebuilds every row so the tick
 * moves.
 */
package com.alvonix.calendar.sms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;
import com.xy.util.mode.BaseEvent;

import java.util.List;

/**
 * The reminder choices of an SMS card's event, one row each from the card's actions, the chosen
 * one ticked. The card maps a row to an alarm type and back; a tap saves the type on the stored
 * event (the one whose followId is its c_id), or the card's default when the event has none yet.
 */
public class RemindXyCustomContainer extends LinearLayout {
    private final SmsCard card;
    private Event event;
    private int checkedIndex;

    public RemindXyCustomContainer(Context context, SmsCard card) {
        super(context);
        this.card = card;
        setOrientation(VERTICAL);
    }

    public void setEventInfo(BaseEvent baseEvent) {
        List<Event> events = EventDao.findEventsByFollowId(baseEvent.c_id);
        // When several events share the followId, only the first is shown and updated.
        event = events.isEmpty() ? null : events.get(0);
        int type = event != null ? event.getAlarmDefType() : card.getIconRes();
        // Example with the bus card: type 15 gives index 2, which ticks the third action row; an
        // unmapped type gives 0, which ticks the first.
        checkedIndex = card.getMarginStart(type);
        buildRows();
    }

    private void buildRows() {
        // Clears the old rows first, so a rebuild after a tap does not add duplicates.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        TextView title = (TextView) inflater.inflate(R.layout.item_xy_remind_title, this, false);
        addView(title);
        String[] actions = card.getActions();
        for (int i = 0; i < actions.length; i++) {
            // Copied to a final local, so each listener keeps its own row's index.
            final int index = i;
            View row = inflater.inflate(R.layout.item_xy_remind_option, this, false);
            ((TextView) row.findViewById(R.id.remind_option_text)).setText(actions[i]);
            // INVISIBLE keeps the check's space, so the text of ticked and unticked rows stays
            // aligned.
            row.findViewById(R.id.remind_option_check).setVisibility(i == checkedIndex ? VISIBLE : INVISIBLE);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(index);
                }
            });
            addView(row);
        }
    }

    private void choose(int index) {
        checkedIndex = index;
        // Without a stored event the tick moves but nothing is saved.
        if (event != null) {
            // Example with the bus card: tapping index 2 stores type 15.
            event.setAlarmDefType(card.getMarginEnd(index));
            EventDao.updateEvent(event, true);
        }
        buildRows();
    }
}
