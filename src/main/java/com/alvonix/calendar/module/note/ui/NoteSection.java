/*
 * A Section adapter for the note list, drawing rows from a list it shares with the fragment.
 * Selection is held as a set of note ids, so it does not depend on row positions. Row taps, long
 * presses and slide-menu actions go to a NoteListView listener. Changes to the selection count are
 * reported through notifyCount. Flags set from outside, such as locked, hasNotes and the data
 * list, only take effect on the next bind.
 */
package com.alvonix.calendar.module.note.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.note.NoteListView;
import com.alvonix.calendar.module.note.data.Note;
import com.alvonix.calendar.module.note.data.Notebook;
import com.alvonix.calendar.util.DateUtils3;
import com.alvonix.calendar.util.NoteImageUtil;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The rows of the note list: first line, modified time, pinned and locked marks, and the slide
 * menu (pin, delete). A tap opens the note; a long press starts the multi-select mode, in which
 * taps select notes and the count goes to the listener. While the lock is on, encrypted notes show
 * no text.
 */
public class NoteSection extends Section {

    private final Context mContext;
    private final Notebook mNotebook;
    /**
     * Shared with the caller by reference; bindViewHolder reads the current content at each bind.
     */
    private List<Note> datas = new ArrayList<>();
    private NoteListView listener;
    private boolean locked;
    /**
     * While false, the section shows zero rows whatever the list holds.
     */
    private boolean hasNotes;
    private boolean selectionMode;
    /**
     * Ids, not positions, so the selection survives a refill or reorder. Ids no longer in datas
     * are ignored by getSelectedNotes.
     */
    private final Set<Integer> selectedIds = new HashSet<>();

    public NoteSection(Context context, Notebook notebook) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_note_list).build());
        this.mContext = context;
        this.mNotebook = notebook;
    }

    /**
     * The list is kept by reference; the fragment refills the same list.
     */
    public void setData(List<Note> datas) {
        this.datas = datas;
    }

    public void setSelectionListener(NoteListView listener) {
        this.listener = listener;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setHasNotes(boolean hasNotes) {
        this.hasNotes = hasNotes;
    }

    public List<Note> getSelectedNotes() {
        // The result follows the order of datas, not the order in which notes were selected.
        List<Note> selected = new ArrayList<>();
        for (Note note : datas) {
            if (selectedIds.contains(note.getId())) {
                selected.add(note);
            }
        }
        return selected;
    }

    /**
     * Unlike clearSelection, this does not report a count; the caller has to refresh the rows so
     * the checkboxes hide.
     */
    public void exitSelectionMode() {
        selectionMode = false;
        selectedIds.clear();
    }

    public void clearSelection() {
        selectedIds.clear();
        notifyCount();
    }

    public void selectAll() {
        for (Note note : datas) {
            // The set ignores duplicates, so calling this twice keeps the count at the list size.
            selectedIds.add(note.getId());
        }
        notifyCount();
    }

    private void notifyCount() {
        if (listener != null) {
            listener.onNoteCountChanged(selectedIds.size());
        }
    }

    @Override
    public int getItemCount() {
        return !hasNotes || datas == null ? 0 : datas.size();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // Position indexes datas directly, so the section's rows must map one-to-one onto the
        // list.
        final Note note = datas.get(position);
        // Text is hidden only when the lock is on and the note is encrypted; the lock icon below
        // still shows for any encrypted note.
        boolean hidden = locked && note.getEncrypt() == 1;
        if (hidden) {
            itemHolder.title.setText(R.string.note_locked_content);
        } else {
            String text = NoteImageUtil.stripHtml(note.getNote());
            // The row title is the first line of the plain text. "Shop\nmilk" shows "Shop". For
            // "\nmilk", lineEnd is 0, which fails the > 0 test, so the whole text shows.
            int lineEnd = text.indexOf('\n');
            itemHolder.title.setText(lineEnd > 0 ? text.substring(0, lineEnd) : text);
        }
        itemHolder.time.setText(DateUtils3.formatDate(new Date(note.getModifyTime()), "yyyy/MM/dd HH:mm"));
        // The notebook name shows only in the all-notes list (no notebook given) and only when the
        // note has one.
        if (mNotebook == null && !TextUtils.isEmpty(note.getNotebookName())) {
            itemHolder.notebook.setVisibility(View.VISIBLE);
            itemHolder.notebook.setText(note.getNotebookName());
        } else {
            itemHolder.notebook.setVisibility(View.GONE);
        }
        // A positive stickieTime means pinned; 0 means not pinned.
        itemHolder.sticky.setVisibility(note.getStickieTime() > 0 ? View.VISIBLE : View.GONE);
        itemHolder.lock.setVisibility(note.getEncrypt() == 1 ? View.VISIBLE : View.GONE);
        itemHolder.check.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        itemHolder.check.setChecked(selectedIds.contains(note.getId()));
        itemHolder.stickyAction.setText(note.getStickieTime() > 0 ? R.string.cancel_sticky : R.string.sticky);

        // Listeners are set again on every bind, so each one captures the note now at this
        // position.
        itemHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionMode) {
                    toggle(note);
                    // Only this row's checkbox is updated; the list is not rebound, and the count
                    // goes out through toggle.
                    itemHolder.check.setChecked(selectedIds.contains(note.getId()));
                } else if (listener != null) {
                    listener.openNote(note);
                }
            }
        });
        itemHolder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press enters selection mode with just this note selected. onRefresh lets
                // the rows rebind and show their checkboxes. Without a listener, the mode never
                // starts.
                if (!selectionMode && listener != null) {
                    selectionMode = true;
                    selectedIds.clear();
                    selectedIds.add(note.getId());
                    listener.onRefresh();
                    notifyCount();
                }
                // Returning true even in selection mode keeps the click handler from also firing
                // after a long press.
                return true;
            }
        });
        itemHolder.stickyAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The flag is true only when the note is not pinned, so one button pins an
                    // unpinned note and unpins a pinned one.
                    listener.setNotesSelected(Collections.singletonList(note), note.getStickieTime() == 0);
                }
            }
        });
        itemHolder.deleteAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.deleteNotes(Collections.singletonList(note));
                }
            }
        });
    }

    private void toggle(Note note) {
        // Set.remove returns false when the id was absent, and only then is the id added, so a tap
        // flips its state.
        if (!selectedIds.remove(note.getId())) {
            selectedIds.add(note.getId());
        }
        notifyCount();
    }

    /**
     * The row is the content first and the slide menu second, as SlideRecyclerView measures the
     * second child as the menu.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final View content;
        final TextView title;
        final TextView time;
        final TextView notebook;
        final ImageView sticky;
        final ImageView lock;
        final CheckBox check;
        final TextView stickyAction;
        final TextView deleteAction;

        ItemViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.note_item_content);
            title = itemView.findViewById(R.id.note_item_title);
            time = itemView.findViewById(R.id.note_item_time);
            notebook = itemView.findViewById(R.id.note_item_notebook);
            sticky = itemView.findViewById(R.id.note_item_sticky);
            lock = itemView.findViewById(R.id.note_item_lock);
            check = itemView.findViewById(R.id.note_item_check);
            stickyAction = itemView.findViewById(R.id.note_item_sticky_action);
            deleteAction = itemView.findViewById(R.id.note_item_delete_action);
        }
    }
}
