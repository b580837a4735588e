/*
 * Shows a single list row holding up to two note cards, with a "write a note" prompt in place of a
 * missing note and a link to the full note list. setData must run before binding: it fills the
 * notes list that onBindItemViewHolder reads. The binder tells a prompt from a real note by its
 * negative modify time. Each card's click opens either the note editor or the note details and
 * sends a tracking event, while the link opens the note home screen.
 */
package com.alvonix.calendar.module.mine;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.note.data.Note;
import com.alvonix.calendar.module.note.format.ChineseDateUtils;
import com.alvonix.calendar.module.note.ui.NoteDetailsActivity;
import com.alvonix.calendar.module.note.ui.NoteEditActivity;
import com.alvonix.calendar.module.note.ui.NoteHomeActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.NoteImageUtil;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.ArrayList;
import java.util.List;

public class MineNoteSection extends Section {
    private Activity activity;
    private List<Note> notes;

    public MineNoteSection(Activity activity) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.mine_note_section_layout).build());
        this.activity = activity;
    }

    /**
     * The placeholder is appended to the same list object that was passed in. Only one is ever
     * added per call, so 0 notes gives [placeholder] and 1 note gives [note, placeholder]. Lists
     * of two or more are kept as they are.
     */
    public void setData(List<Note> notes) {
        this.notes = notes;
        if(this.notes == null) {
            this.notes = new ArrayList<>();
        }
        // Pad with a "write a note" placeholder so that two cards can be shown
        if(this.notes.size() < 2) {
            Note placeholder = new Note();
            placeholder.setNote(activity.getString(R.string.mine_note_write));
            // -1 is the marker onBindItemViewHolder checks (modify time < 0) to draw the prompt
            // instead of a dated note.
            placeholder.setModifyTime(-1L);
            this.notes.add(placeholder);
        }
    }

    @Override
    public int getItemCount() {
        // The whole section is one row, and both note cards live inside that single item view.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder vh = (ItemViewHolder) holder;

        // This guard covers binding before setData has run, when notes is still null.
        if(notes == null || notes.size() < 1) {
            return;
        }
        Note note1 = notes.get(0);
        Note note2 = null;
        // note2 stays null unless the list holds exactly two entries; a null note2 hides the
        // second card below.
        if(notes.size() == 2) {
            note2 = notes.get(1);
        }
        // A negative modify time marks the placeholder note
        if(note1.getModifyTime() < 0) {
            vh.title1.setText(note1.getNote());
            vh.time1.setText(activity.getString(R.string.click_write_note));
            // Both branches set the text, colour and click listener, so a rebind never keeps
            // values from the other case.
            vh.time1.setTextColor(activity.getColor(R.color.light_blue_2));
            vh.item1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NoteEditActivity.start(activity, -1, null);
                    EventTracker.with("HomeNpAddClk", TrackingConstants.EventTypeNames.CLICK)
                            .addProp("from", "\u65e5\u5386\u6211\u7684\u9875")
                            .send();
                }
            });

        } else {
            // A note counts as having music when its local music id is positive or its online
            // music id is non-empty. The preview text is built with that flag.
            boolean hasMusic = note1.getMusicId() > 0 || !TextUtils.isEmpty(note1.getMusicOnlineId());
            vh.title1.setText(NoteImageUtil.buildPreview(note1.getNote(), hasMusic));
            vh.time1.setText(ChineseDateUtils.formatDateTime(note1.getModifyTime()));
            vh.time1.setTextColor(activity.getColor(R.color.text_color_3));
            vh.item1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NoteDetailsActivity.start(activity, note1.getId(), null);
                    EventTracker.with("HomeNpEventClk", TrackingConstants.EventTypeNames.CLICK)
                            .addProp("type", note1.getNoteTag())
                            .addProp("from", "\u65e5\u5386\u6211\u7684\u9875")
                            .send();
                }
            });
        }

        // Exactly one of item2 and item3 is visible after this block: item3 appears only when
        // there is no second note.
        if(note2 == null) {
            vh.item2.setVisibility(View.GONE);
            vh.item3.setVisibility(View.VISIBLE);
        } else {
            // The id and tag are read now, at bind time, so the click listener uses the values of
            // this bind.
            int id = note2.getId();
            vh.item2.setVisibility(View.VISIBLE);
            if(note2.getModifyTime() < 0) {
                vh.title2.setText(note2.getNote());
                vh.time2.setText(activity.getString(R.string.click_write_note));
                vh.time2.setTextColor(activity.getColor(R.color.light_blue_2));
                vh.item2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NoteEditActivity.start(activity, -1, null);
                        EventTracker.with("HomeNpAddClk", TrackingConstants.EventTypeNames.CLICK)
                                .addProp("from", "\u65e5\u5386\u6211\u7684\u9875")
                                .send();
                    }
                });
            } else {
                boolean hasMusic = note2.getMusicId() > 0 || !TextUtils.isEmpty(note2.getMusicOnlineId());
                vh.title2.setText(NoteImageUtil.buildPreview(note2.getNote(), hasMusic));
                vh.time2.setText(ChineseDateUtils.formatDateTime(note2.getModifyTime()));
                vh.time2.setTextColor(activity.getColor(R.color.text_color_3));
                String tag = note2.getNoteTag();
                vh.item2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NoteDetailsActivity.start(activity, id, null);
                        EventTracker.with("HomeNpEventClk", TrackingConstants.EventTypeNames.CLICK)
                                .addProp("type", tag)
                                .addProp("from", "\u65e5\u5386\u6211\u7684\u9875")
                                .send();
                    }
                });
            }
            vh.item3.setVisibility(View.GONE);
        }

        // The link is rebound on every bind and always opens the note home screen with the same
        // source tag.
        vh.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoteHomeActivity.startWithFrom(activity, "\u65e5\u5386\u6211\u7684\u9875");
            }
        });
    }

    /**
     * These annotated fields are the ones that MineNoteSection$ItemViewHolder_ViewBinding assigns
     * from the item layout by id.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.note_title1)
        TextView title1;
        @BindView(R.id.note_time1)
        TextView time1;
        @BindView(R.id.note_title2)
        TextView title2;
        @BindView(R.id.note_time2)
        TextView time2;
        @BindView(R.id.note_item1)
        View item1;
        @BindView(R.id.note_item2)
        View item2;
        @BindView(R.id.more)
        TextView more;
        @BindView(R.id.note_item3)
        View item3;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }
}
