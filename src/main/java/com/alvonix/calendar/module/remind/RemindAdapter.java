/*
 * Builds the tab grid of the remind screen. Three parallel switches map each adapter position to a
 * label, an icon and a RemindFragment action, and all three apply the same slot-6 remap. The
 * clockEnabled flag sets both the item count and that remap. The click listener reads the flag at
 * click time, not at bind time.
 */
package com.alvonix.calendar.module.remind;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.util.ViewInjector;

/**
 * Grid of remind tabs with a fixed layout: eight tabs, or seven when the star clock is off. In that
 * case adapter position 6 is remapped to 7, so the star clock tab (case 6) is never shown and slot
 * 6 shows the note book.
 */
public class RemindAdapter extends RecyclerView.Adapter<RemindAdapter.ViewHolder> {
    /**
     * The click listeners call into this fragment; it is set once in the constructor.
     */
    RemindFragment fragment;

    /**
     * Starts as true, so the grid shows eight tabs until setClockEnabled(false) is called.
     */
    private boolean clockEnabled = true;

    public RemindAdapter(final RemindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.remind_tab_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Label and icon are looked up from the raw position, and each helper applies the remap
        // itself. With the clock off, position 6 therefore yields the note book text and icon.
        final String name = getName(position);
        final int resource = getIconResource(position);
        holder.imageView.setImageResource(resource);
        holder.textView.setText(name);
        // Copied into a final local because the anonymous listener can only capture effectively
        // final values, and position itself is reassigned further down.
        final int itemPosition = position;
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = itemPosition;
                // The listener holds the unmapped position, so it must repeat the remap. With the
                // flag off, a tap on slot 6 becomes 7 and opens the note book instead of the
                // alarm.
                if (!clockEnabled && position == 6) {
                    position = 7;
                }
                switch (position) {
                    case 0:
                        fragment.openSchedule();
                        break;
                    case 1:
                        fragment.openTodo();
                        break;
                    case 2:
                        fragment.openBirthday();
                        break;
                    case 3:
                        // Positions 3 and 4 call the same method and differ only in its argument:
                        // 1 for the tab getName labels anniversary, 2 for the countdown tab.
                        fragment.openBac(1);
                        break;
                    case 4:
                        fragment.openBac(2);
                        break;
                    case 5:
                        fragment.openSolarTerm();
                        break;
                    case 6:
                        fragment.openAlarm();
                        break;
                    case 7:
                        fragment.openNote();
                        break;
                }
            }
        });

        // When the flag is off, slot 6 shows the last tab instead
        if (!clockEnabled && position == 6) {
            position = 7;
        }
        // The mark shows only on the note book tab, and only while the stored flag is true; true
        // is also the default when the key is unset. The else branch is needed because a recycled
        // holder may still show a VISIBLE mark from an earlier bind.
        if (position == 7 && SharedPrefs.getBoolean("star_note_book_guide_in_remind", true)) {
            holder.markView.setVisibility(View.VISIBLE);
        } else {
            holder.markView.setVisibility(View.GONE);
        }

        int line = (int) Math.ceil((position + 1) / 4.0);
        int itemCount = (int) Math.ceil(getItemCount() / 4.0);

    }

    @Override
    public int getItemCount() {
        // When clockEnabled is false, position 7 is never bound directly; it is reached only
        // through the remap of slot 6.
        return clockEnabled ? 8 : 7;
    }

    /**
     * Only stores the flag; the item count, labels, icons and click mapping pick it up on their
     * next call.
     */
    public void setClockEnabled(boolean clockEnabled) {
        this.clockEnabled = clockEnabled;
    }

    /**
     * The annotated ids match those looked up in RemindAdapter$ViewHolder_ViewBinding. Its
     * itemView field hides the superclass field of the same name, so inside this class itemView
     * refers to the RelativeLayout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.remind_tab_item_img)
        ImageView imageView;
        @BindView(R.id.remind_tab_item_txt)
        TextView textView;
        @BindView(R.id.remind_tab_item_layout)
        RelativeLayout itemView;
        @BindView(R.id.remind_tab_item_mark)
        ImageView markView;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }


    /**
     * Returns an empty string for any position outside 0 to 7, since no case matches.
     */
    private String getName(int position) {
        String name = "";
        if (!clockEnabled && position == 6) {
            position = 7;
        }
        switch (position) {
            case 0:
                name = App.instance.getString(R.string.schedule);
                break;
            case 1:
                name = App.instance.getString(R.string.todo);
                break;
            case 2:
                name = App.instance.getString(R.string.birthday_manager);
                break;
            case 3:
                name = App.instance.getString(R.string.anniversary);
                break;
            case 4:
                name = App.instance.getString(R.string.countdown);
                break;
            case 5:
                name = App.instance.getString(R.string.festival_solar_term);
                break;
            case 6:
                name = App.instance.getString(R.string.festival_solar_starclock);
                break;
            case 7:
                name = App.instance.getString(R.string.note_book);
                break;
        }
        return name;
    }

    /**
     * Returns -1 for any position outside 0 to 7, since no case matches.
     */
    private int getIconResource(int position) {
        int resource = -1;
        if (!clockEnabled && position == 6) {
            position = 7;
        }
        switch (position) {
            case 0:
                resource = R.drawable.remind_tab_schedule;
                break;
            case 1:
                resource = R.drawable.remind_tab_todo;
                break;
            case 2:
                resource = R.drawable.remind_tab_birthday;
                break;
            case 3:
                resource = R.drawable.remind_tab_anniversary;
                break;
            case 4:
                resource = R.drawable.remind_tab_countdown;
                break;
            case 5:
                resource = R.drawable.remind_tab_festival_solar_term;
                break;
            case 6:
                resource = R.drawable.remind_tab_clock;
                break;
            case 7:
                resource = R.drawable.remind_tab_note_book;
                break;
        }
        return resource;
    }
}
