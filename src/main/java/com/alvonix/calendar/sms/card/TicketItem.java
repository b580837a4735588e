/*
 * Renders a movie ticket card from a Ticket event. onViewCreated caches the text views and the
 * ticket and verification containers, and setEvent then fills them, showing optional rows only
 * when their source field has text. getTypeName gives a short watch-time and film label. The other
 * overrides return this card's layout, section, reminder tag, alarm values, margin maps and badge
 * layout parameters to the TravelRemindCard base.
 */
package com.alvonix.calendar.sms.card;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.xy.util.mode.BaseEvent;
import com.xy.util.mode.Ticket;

public class TicketItem extends TravelRemindCard {


    /**
     * Returned by getDescription, and public so other code can match this card's reminder tag.
     */
    public static final String movieAutoRemindTag = "movie_auto_remind";
    private Ticket ticket;
    private TextView mTitle;
    private TextView mDay;
    private TextView mTime;
    private TextView addressView;
    private TextView roomView;
    private TextView seatView;
    private LinearLayout ticketContainer;
    private LinearLayout verifyContainer;
    private TextView ticketNumView;
    private TextView verifyNumView;

    @Override
    public int getLayoutId() {
        return R.layout.item_xy_ticket_layout;
    }

    @Override
    public int getTitleRes() {
        return R.layout.item_xy_ticket_section;
    }

    @Override
    public void onViewCreated(View v) {
        // The lookups must happen before setEvent, since setEvent writes to every one of these
        // fields.
        super.onViewCreated(v);
        mTitle = (TextView) v.findViewById(R.id.title);
        mDay = (TextView) v.findViewById(R.id.day);
        mTime = (TextView) v.findViewById(R.id.time);
        addressView = (TextView) v.findViewById(R.id.address);
        roomView = (TextView) v.findViewById(R.id.room);
        seatView = (TextView) v.findViewById(R.id.seat);
        ticketContainer = (LinearLayout) v.findViewById(R.id.ticket_container);
        verifyContainer = (LinearLayout) v.findViewById(R.id.verify_container);
        ticketNumView = (TextView) v.findViewById(R.id.ticket_num);
        verifyNumView = (TextView) v.findViewById(R.id.verify_num);
    }

    @Override
    public void onViewBound(View v) {
        v.setBackgroundResource(R.drawable.movie_bg);
    }

    @Override
    public void onViewRecycled(View v) {
        v.setBackgroundColor(mContext.getColor(R.color.movie_color));
    }

    @Override
    protected void setEvent(BaseEvent objectType) {
        super.setEvent(objectType);
        // The cast assumes the event is a Ticket; any other BaseEvent subclass throws
        // ClassCastException.
        ticket = (Ticket) objectType;
        mTitle.setText(ticket.na_movie);
        // A c_time of 0 is treated as no show time, so the day and time views keep whatever text
        // they already had.
        if (ticket.c_time != 0) {
            mDay.setText(ticket.d_watch);
            mTime.setText(ticket.t_watch);
        }
        if (!TextUtils.isEmpty(ticket.add_watch)) {
            addressView.setVisibility(View.VISIBLE);
            addressView.setText(ticket.add_watch);
        }
        // Room and seats share two views. With a room, roomView shows the room and seatView shows
        // the seats. With seats only, roomView shows the seats and seatView is left alone. Commas
        // become spaces, so "A1,A2" displays as "A1 A2".
        if (!TextUtils.isEmpty(ticket.rom) || !TextUtils.isEmpty(ticket.seat_arr)) {
            roomView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(ticket.rom)) {
                roomView.setText(ticket.rom);
                if (!TextUtils.isEmpty(ticket.seat_arr)) {
                    seatView.setVisibility(View.VISIBLE);
                    seatView.setText(ticket.seat_arr.replace(",", " "));
                }
            } else {
                roomView.setText(ticket.seat_arr.replace(",", " "));
            }
        }
        String ticketNum;
        // The ticket number falls back to num_serial when num_tk is empty; the container appears
        // only if either field has text.
        if (!TextUtils.isEmpty(ticket.num_tk)) {
            ticketNum = ticket.num_tk;
        } else {
            ticketNum = ticket.num_serial;
        }
        if (!TextUtils.isEmpty(ticketNum)) {
            ticketContainer.setVisibility(View.VISIBLE);
            ticketNumView.setText(ticketNum);
        }
        // The verification row is made visible only for a non-empty cd_tk and is never hidden
        // here.
        if (!TextUtils.isEmpty(ticket.cd_tk)) {
            verifyContainer.setVisibility(View.VISIBLE);
            verifyNumView.setText(ticket.cd_tk);
        }
    }

    @Override
    public String getTypeName(BaseEvent objectType) {
        Ticket ticket = (Ticket) objectType;
        // Gives the watch time, a space, then the film name, for example "19:30" + " " + na_movie.
        return ticket.t_watch + " " + ticket.na_movie;
    }

    @Override
    public String getDescription() {
        return movieAutoRemindTag;
    }

    @Override
    public int getSubtitleRes() {
        return R.string.movie_type;
    }

    @Override
    public int getPriority() {
        return R.drawable.movie_mark_icon;
    }

    @Override
    public String[] getActions() {
        return mContext.getResources().getStringArray(R.array.ticket_alarm_value);
    }

    @Override
    public int getMarginStart(int index) {
        // This is the inverse of getMarginEnd: 1 and 4, 2 and 5, 3 and 13, and 4 and 12 map to
        // each other. Every other index gives 0.
        switch (index) {
            case 4:
                return 1;
            case 5:
                return 2;
            case 12:
                return 4;
            case 13:
                return 3;
        }
        return 0;
    }

    @Override
    public int getMarginEnd(int index) {
        switch (index) {
            case 1:
                return 4;
            case 2:
                return 5;
            case 3:
                return 13;
            case 4:
                return 12;
        }
        return 0;
    }

    @Override
    public int getIconRes() {
        // Returns a non-zero value only while a reminder is enabled.
        return isRemindEnabled() ? 5 : 0;
    }

    @Override
    public RelativeLayout.LayoutParams createLayoutParams(Context context) {
        // Builds a fixed-size badge box pinned to the parent's right edge, with its top and right
        // margins taken from dimension resources.
        Resources res = context.getResources();
        int width = res.getDimensionPixelOffset(R.dimen.size_dimen_110);
        int height = res.getDimensionPixelOffset(R.dimen.size_dimen_98);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.topMargin = res.getDimensionPixelOffset(R.dimen.size_dimen_40);
        lp.rightMargin = res.getDimensionPixelOffset(R.dimen.size_dimen_32);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        return lp;
    }
}
