/*
 * Finds the rounded image view in a stationery category row and assigns it to that row holder's
 * topicImgView field. The lookup is required and type-checked, so a missing or mistyped id fails
 * at bind time. unbind nulls the field and can run only once.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.letv.shared.widget.BorderedRoundedCornersImageView;
import com.alvonix.calendar.R;

public class StationeryCategorySection$ItemViewHolder_ViewBinding implements Unbinder {
    private StationeryCategorySection.ItemViewHolder target;

    @UiThread
    public StationeryCategorySection$ItemViewHolder_ViewBinding(StationeryCategorySection.ItemViewHolder target,
            View source) {
        this.target = target;

        // The lookup is made in the row's own view that is passed in, not in a window.
        target.topicImgView = Utils.findRequiredViewAsType(source, R.id.iv_topic_img, "field 'topicImgView'", BorderedRoundedCornersImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StationeryCategorySection.ItemViewHolder target = this.target;
        // A second unbind throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topicImgView = null;
    }
}
