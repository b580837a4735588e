/*
 * Looks up the notebook list screen's toolbar and RecyclerView by id, assigns them to its fields,
 * and clears them on unbind.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class NotebookListActivity_ViewBinding implements Unbinder {
	private NotebookListActivity target;

	@UiThread
	public NotebookListActivity_ViewBinding(NotebookListActivity target) {
		// With no view given, the lookup runs over the activity window's decor view, which holds
		// the whole activity layout.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public NotebookListActivity_ViewBinding(NotebookListActivity target, View source) {
		this.target = target;

		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.notebook_recycle_view, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		NotebookListActivity target = this.target;
		// Unbinding twice fails at once, since target is nulled on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mToolbar = null;
		target.mRecyclerView = null;
	}
}
