/*
 * Binds the four views of one reminder tab cell to a ViewHolder's fields by resource id, and
 * clears them again. The constructor looks up each view in the cell's root and fails if one is
 * missing or has the wrong type. unbind nulls those fields and may run only once per binding.
 */
package com.alvonix.calendar.module.calendar.female;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

public class FemaleRemindView$RemindAdapter$ViewHolder_ViewBinding implements Unbinder {
	private FemaleRemindView.RemindAdapter.ViewHolder target;

	@UiThread
	public FemaleRemindView$RemindAdapter$ViewHolder_ViewBinding(FemaleRemindView.RemindAdapter.ViewHolder target, View source) {
		this.target = target;
		target.imageView = Utils.findRequiredViewAsType(source, R.id.remind_tab_item_img, "field 'imageView'", ImageView.class);
		target.textView = Utils.findRequiredViewAsType(source, R.id.remind_tab_item_txt, "field 'textView'", TextView.class);
		target.itemView = Utils.findRequiredViewAsType(source, R.id.remind_tab_item_layout, "field 'itemView'", RelativeLayout.class);
		target.markView = Utils.findRequiredViewAsType(source, R.id.remind_tab_item_mark, "field 'markView'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		FemaleRemindView.RemindAdapter.ViewHolder target = this.target;
		// A second unbind finds target already null and throws, so each binding must be unbound
		// exactly once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.imageView = null;
		target.textView = null;
		target.itemView = null;
		target.markView = null;
	}
}
