/*
 * Fills the name and count text views of NotebookSection.ItemViewHolder from the row view by id,
 * failing if either is missing or is not a TextView, and nulls both on unbind.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class NotebookSection$ItemViewHolder_ViewBinding implements Unbinder {
	private NotebookSection.ItemViewHolder target;

	@UiThread
	public NotebookSection$ItemViewHolder_ViewBinding(NotebookSection.ItemViewHolder target, View source) {
		this.target = target;

		target.mName = Utils.findRequiredViewAsType(source, R.id.notebook_name, "field 'mName'", TextView.class);
		target.mNum = Utils.findRequiredViewAsType(source, R.id.notes_size, "field 'mNum'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		NotebookSection.ItemViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Nulling target first makes any further unbind call throw above.
		this.target = null;

		target.mName = null;
		target.mNum = null;
	}
}
