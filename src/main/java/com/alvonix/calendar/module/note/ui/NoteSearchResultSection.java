/*
 * Supplies one section of a sectioned RecyclerView that lists notes matching a search. Each Note
 * is shown in the item_search_note layout with its modified time, notebook label, a preview with
 * the keyword highlighted, and an optional first image. The list and keyword are set from outside
 * and read at bind time. Clicks go to the registered ItemClickListener with the note id and the
 * keyword.
 */
package com.alvonix.calendar.module.note.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.note.format.NoteHighlighter;
import com.alvonix.calendar.module.note.data.Note;
import com.alvonix.calendar.util.DateUtils2;
import com.alvonix.calendar.util.NoteImageUtil;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.List;

public class NoteSearchResultSection extends Section {
    private Context context;
    private List<Note> mList;
    private String mKeyword;
    private ItemClickListener mItemClickListener;

    public NoteSearchResultSection(Context context) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_search_note).build());
        this.context = context;
    }

    public void setList(List<Note> list) {
        this.mList = list;
    }

    public List<Note> getList() {
        return mList;
    }

    public void setKeyword(String keyword) {
        this.mKeyword = keyword;
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so the section shows no rows.
        return null == mList ? 0 : mList.size();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // The adapter position is stored on the item view as its tag.
        itemViewHolder.itemView.setTag(position);

        final Note item = mList.get(position);
        itemViewHolder.cardView.setClipToOutline(false);
        itemViewHolder.time.setText(DateUtils2.formatTime(item.getModifyTime()));
        // The preview is built and highlighted only when both the note text and the keyword are
        // non-empty.
        if (!TextUtils.isEmpty(item.getNote()) && !TextUtils.isEmpty(mKeyword)) {
            // A note counts as having music if it has a positive local music id or a non-empty
            // online id; the preview builder uses this flag.
            boolean hasMusic = item.getMusicId() > 0 || !TextUtils.isEmpty(item.getMusicOnlineId());
            String note = NoteImageUtil.buildPreview(item.getNote(), hasMusic);

            SpannableString spb = (SpannableString) NoteHighlighter.highlight(context, note, mKeyword);
            itemViewHolder.note.setText(spb);
        }
        // The built-in "default" notebook is shown with the shared all-notes name; any other
        // notebook uses its own name.
        String noteBook = item.getNotebookName().equals("default") ?
                String.format(context.getString(R.string.note_book_name), context.getResources().getString(R.string.all_notes_notebook)) :
                String.format(context.getString(R.string.note_book_name), item.getNotebookName());
        itemViewHolder.book.setText(noteBook);
        // The image view is shown only when the note reports at least one image, and the first
        // image source is taken from the note text.
        if (item.getImageCount() > 0) {
            String imgPath = NoteImageUtil.firstImageSource(item.getNote());
            itemViewHolder.image.setVisibility(View.VISIBLE);
            Glide.with(context).load(imgPath).into(itemViewHolder.image);
        } else {
            itemViewHolder.image.setVisibility(View.GONE);
        }
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mKeyword is read when the click happens, so it reflects the latest setKeyword
                // call, while item is the note fixed at bind time.
                mItemClickListener.onItemClick(v, item.getId(), mKeyword);
            }
        });

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.note_content)
        TextView note;
        @BindView(R.id.note_time)
        TextView time;
        @BindView(R.id.note_book)
        TextView book;
        @BindView(R.id.card_view)
        LinearLayout cardView;
        @BindView(R.id.note_img)
        ImageView image;

        /**
         * Fields are bound from the item view itself, using the binding class for this holder.
         */
        public ItemViewHolder(View view) {
            super(view);
            ViewInjector.bindButterKnifeWithSource(this, view);
        }
    }

    /**
     * Receives the clicked view, the note id and the search keyword for a tapped result.
     */
    interface ItemClickListener {
        void onItemClick(View v, int noteId, String keyword);
    }
}
