/*
 * Supplies one section of a sectioned list of note stationery, turning each Stationery into a row
 * with a preview image, a name and a button. The button's label and action depend on whether the
 * item is checked: checked items open the note editor with that stationery, and unchecked ones ask
 * the listener to download. Tapping the image opens a full preview over the whole list, and in
 * mode 2 a long press goes to the listener. Data, listener and category are set by the owner after
 * construction and are read at bind or click time.
 */
package com.alvonix.calendar.module.note.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.letv.shared.widget.BorderedRoundedCornersImageView;
import com.letv.shared.widget.LeButton;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.note.data.Stationery;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ImageOptions;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section;
import com.alvonix.calendar.widget.section.SectionConfig;

import java.util.ArrayList;
import java.util.List;

public class NoteStationerySection extends Section {
	private List<Stationery> mDatas;
	private Context mContext;
	/**
	 * Only compared against 2 in bindViewHolder, to decide whether a long press is wired.
	 */
	private int mode;
	private OnStationeryClickListener listener;
	private String mType;
	private boolean fromEditPager; //判断是否从编辑进入商城界面 是的话需要添加flag
	/**
	 * Passed unchanged to the preview screen; stays 0 unless setCategory is called.
	 */
	private int category;

	public NoteStationerySection(
			Context context,
			int mode,
			String type,
			boolean isFromEditPager
	) {
		super(new SectionConfig.SectionConfigBuilder(R.layout.item_note_stationery_shop_home).build());
		this.mContext = context;
		this.mode = mode;
		mType = type;
		fromEditPager = isFromEditPager;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setDatas(List<Stationery> datas) {
		// Keeps the caller's list itself, so later changes to it show up on the next count or
		// bind; the adapter is not notified here.
		this.mDatas = datas;
	}

	public List<Stationery> getDatas() {
		return mDatas;
	}

	public void setListener(OnStationeryClickListener listener) {
		this.listener = listener;
	}

	static class ItemViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.stationery_shop_image_item)
		BorderedRoundedCornersImageView roundedCornersImageView;
		@BindView(R.id.letter_name)
		TextView letterName;
		@BindView(R.id.letter_download_state)
		LeButton letterDownloadState;

		public ItemViewHolder(View itemView) {
			super(itemView);
			ViewInjector.bindButterKnifeWithSource(this, itemView);
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so the section can be attached before any data arrives.
		return mDatas != null ? mDatas.size() : 0;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolder(View view) {
		return new ItemViewHolder(view);
	}

	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder,final int position) {
		// position is captured as final so each click handler acts on the row it was bound for;
		// mDatas must be non-null whenever getItemCount has reported rows.
		final Stationery stationery = mDatas.get(position);
		final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
		Glide.with(mContext)
				.load(stationery.getPreview())
				.apply(ImageOptions.centerCropOptions())
				.apply(ImageOptions.skipMemoryOptions())
				.into(itemViewHolder.roundedCornersImageView);
		itemViewHolder.letterName.setText(stationery.getName());
		// Each branch replaces the button's click listener, so a recycled holder never keeps the
		// other state's action.
		if (stationery.isChecked()) {
			itemViewHolder.letterDownloadState.setText(mContext.getString(R.string.note_stationery_downloaded));
			itemViewHolder.letterDownloadState.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// listener is called without a null check, so setListener must be called
					// before rows can be clicked.
					listener.onOpen(v,position,stationery);
					Intent intent = new Intent(mContext, NoteEditActivity.class);
					intent.putExtra("open_latest", 2);
					intent.putExtra("stationery",stationery);
					// With CLEAR_TOP and SINGLE_TOP, an editor already in the task is brought
					// forward and receives this intent instead of a new editor being stacked on
					// top; otherwise a fresh note is requested.
					if(fromEditPager){
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					}else{
						intent.putExtra("new_note",true);
						EventTracker.with("HomeNpAddClk", TrackingConstants.EventTypeNames.CLICK)
								.addProp("from","商城信纸").send();
					}
					mContext.startActivity(intent);
				}
			});
		} else {
			itemViewHolder.letterDownloadState.setText(mContext.getString(R.string.note_stationery_undownload));
			itemViewHolder.letterDownloadState.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onDownload(v, position,stationery);
				}
			});
		}
		itemViewHolder.roundedCornersImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, StationeryPreviewActivity.class);
				ArrayList<Stationery> arrayList = new ArrayList<>();
				// The list is copied into an ArrayList because putParcelableArrayListExtra takes
				// that type; the preview then starts at position within it.
				arrayList.addAll(mDatas);
				intent.putParcelableArrayListExtra("stationery_list", arrayList);
				intent.putExtra("position", position);
				intent.putExtra("is_downloading", false);
				intent.putExtra("from_type", mType);
				intent.putExtra("category_stationery", category);
				intent.putExtra("is_from_edit_pager",fromEditPager);//标识全面预览返回的来源
				mContext.startActivity(intent);
				EventTracker.with("NpLPSPreviewClk", TrackingConstants.EventTypeNames.CLICK)
						.addProp("name",stationery.getName()).send();
			}
		});
		// long press is only enabled in mode 2
		if (mode == 2) {
			itemViewHolder.roundedCornersImageView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					listener.onItemLongClick(v,position,stationery);
					return true;
				}
			});
		}
	}
	interface OnStationeryClickListener {
		void onPreview(View view,int position, Stationery stationery);

		void onDownload(View view,int position, Stationery stationery);

		void onOpen(View view,int position, Stationery stationery);

		void onItemLongClick(View view, int position, Stationery stationery);
	}
}
