/*
 * Supplies the rows of the notebook list, each showing a notebook's name and its note count, and
 * reports taps and long presses to an OnNotebookActionListener. The owner sets the list, the
 * listener and choose mode after construction, and the section reads them at bind and click time.
 * Outside choose mode, a tap also records the row as selected, which marks it the next time it is
 * bound.
 */
package com.alvonix.calendar.module.note.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.note.data.Notebook;
import com.alvonix.calendar.module.note.data.NotebookEntity;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.List;

public class NotebookSection extends Section {

	public interface OnNotebookActionListener {
		void onItemClick(View view, int position, NotebookEntity entity);

		void onItemLongClick(View view, int position, NotebookEntity entity);
	}

	private Context mContext;
	private OnNotebookActionListener listener;
	private List<NotebookEntity> datas;
	/**
	 * Starts at 0, so the first row shows as selected until another row is tapped outside choose
	 * mode.
	 */
	private int selectedPosition;
	private boolean chooseMode;

	public void setListener(OnNotebookActionListener listener) {
		this.listener = listener;
	}

	public void setData(List<NotebookEntity> datas) {
		this.datas = datas;
	}

	public void setChooseMode(boolean chooseMode) {
		this.chooseMode = chooseMode;
	}

	public NotebookSection(Context context) {
		super(new SectionConfig.SectionConfigBuilder(R.layout.item_notebook_list).build());
		this.mContext = context;
	}

	static class ItemViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.notebook_name)
		TextView mName;
		@BindView(R.id.notes_size)
		TextView mNum;

		public ItemViewHolder(View itemView) {
			super(itemView);
			ViewInjector.bindButterKnifeWithSource(this, itemView);
		}
	}

	@Override
	public int getItemCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public RecyclerView.ViewHolder createViewHolder(View view) {
		return new ItemViewHolder(view);
	}

	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
		Notebook notebook = datas.get(position).getNotebook();
		// Rows whose entity has no notebook get no new text or listeners, so a recycled holder
		// keeps its earlier ones.
		if (notebook != null) {
			itemViewHolder.mName.setText(notebook.getName());
			int notesSize = datas.get(position).getNotesSize();
			// The count is turned into text by concatenation, so 3 becomes "3"; setText with a
			// bare int would be read as a resource id.
			itemViewHolder.mNum.setText("" + notesSize);
			itemViewHolder.itemView.setTag(position);
			final View itemView = itemViewHolder.itemView;
			if (selectedPosition == position)
				itemView.setSelected(true);
			else
				itemView.setSelected(false);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// The bound position is checked against the current list, since setData
						// may have swapped in a shorter list after this row was bound.
						if (datas != null && position < datas.size()) {
							listener.onItemClick(v, position, datas.get(position));
							if (!chooseMode)
								selectedPosition = position;
						}
					}
				}
			});
			itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (listener != null) {
						if (datas != null && position < datas.size()) {
							// Row 0 never reaches the listener, so the first notebook cannot be
							// renamed or deleted by long press, although the event is still
							// consumed.
							if (position > 0) {
								listener.onItemLongClick(itemView, position, datas.get(position));
							}
						}
					}
					//Return true mean not to propagate the event
					return true;
				}
			});
		}
	}
}
