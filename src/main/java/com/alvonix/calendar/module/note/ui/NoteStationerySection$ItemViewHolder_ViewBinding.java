/*
 * Wires the three child views of a stationery shop row into the fields of
 * NoteStationerySection.ItemViewHolder by looking each one up by id in the given item view, and
 * clears them again on unbind.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.letv.shared.widget.BorderedRoundedCornersImageView;
import com.letv.shared.widget.LeButton;
import com.alvonix.calendar.R;

public class NoteStationerySection$ItemViewHolder_ViewBinding implements Unbinder {
	private NoteStationerySection.ItemViewHolder target;

	@UiThread
	public NoteStationerySection$ItemViewHolder_ViewBinding(NoteStationerySection.ItemViewHolder target, View source) {
		this.target = target;

		target.roundedCornersImageView = Utils.findRequiredViewAsType(source, R.id.stationery_shop_image_item, "field 'roundedCornersImageView'", BorderedRoundedCornersImageView.class);
		target.letterName = Utils.findRequiredViewAsType(source, R.id.letter_name, "field 'letterName'", TextView.class);
		target.letterDownloadState = Utils.findRequiredViewAsType(source, R.id.letter_download_state, "field 'letterDownloadState'", LeButton.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		NoteStationerySection.ItemViewHolder target = this.target;
		// A second unbind call fails here rather than nulling fields of a holder this binder no
		// longer tracks; clearing target first is what makes that check work.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.roundedCornersImageView = null;
		target.letterName = null;
		target.letterDownloadState = null;
	}
}
