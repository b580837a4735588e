/*
 * Binds the note editing fragment's layout views into the fragment's fields and wires a debounced
 * click on the shop mask image to the fragment's onOpenStationeryShop method. The constructor
 * looks up every view by id in source, and unbind later clears the same fields. The constructor
 * must run once the layout exists, and unbind must run once afterwards, because a second unbind
 * throws.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.note.widget.MusicCardView;
import com.alvonix.calendar.module.note.widget.NewNoteEditText;
import com.alvonix.calendar.module.note.widget.NoteFontBoardView;
import com.alvonix.calendar.module.note.widget.NoteScrollView;
import com.alvonix.calendar.module.note.widget.NoteToolsBar;
import com.alvonix.calendar.module.note.widget.ResizeLayout;

public class NoteEditFragment_ViewBinding implements Unbinder {

    /**
     * Null means the bindings are already cleared, which is how unbind detects a repeated call.
     */
    private NoteEditFragment target;

    /**
     * Kept apart from the target field so unbind can still remove the click listener after it has
     * nulled target.mShopMaskView.
     */
    private View shopMaskView;

    @UiThread
    public NoteEditFragment_ViewBinding(final NoteEditFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from source or the view has the wrong
        // class, and the quoted text is what the error message names.
        target.mRTFEditText = Utils.findRequiredViewAsType(source, R.id.note_edit,
                "field 'mRTFEditText'", NewNoteEditText.class);
        target.mEditBar = Utils.findRequiredViewAsType(source, R.id.note_edit_bar,
                "field 'mEditBar'", NoteToolsBar.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.root_layout,
                "field 'layout'", ResizeLayout.class);
        target.mStationeryList = Utils.findRequiredViewAsType(source, R.id.stationery_switch_view,
                "field 'mStationeryList'", RecyclerView.class);
        target.mStationeryContainer = Utils.findRequiredView(source, R.id.stationery_container,
                "field 'mStationeryContainer'");
        target.mRTFContainer = Utils.findRequiredViewAsType(source, R.id.font_container,
                "field 'mRTFContainer'", NoteFontBoardView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView,
                "field 'mScrollView'", NoteScrollView.class);
        target.mDateTimeIv = Utils.findRequiredViewAsType(source, R.id.date_time_iv,
                "field 'mDateTimeIv'", ImageView.class);
        target.mMusicCard = Utils.findRequiredViewAsType(source, R.id.note_music_card,
                "field 'mMusicCard'", MusicCardView.class);
        View view;
        // Found first as a plain View so that one instance serves both the typed field and the
        // click listener, which is why the description names both the field and the method.
        view = Utils.findRequiredView(source, R.id.view_shop_mask,
                "field 'mShopMaskView' and method 'onOpenStationeryShop'");
        target.mShopMaskView = Utils.castView(view, R.id.view_shop_mask,
                "field 'mShopMaskView'", ImageView.class);
        shopMaskView = view;
        // The debouncing listener suppresses rapid repeat clicks, so the shop is not opened twice
        // by a quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onOpenStationeryShop();
            }
        });
        target.mShopMaskShadow = Utils.findRequiredViewAsType(source, R.id.view_shop_mask_shadow,
                "field 'mShopMaskShadow'", ImageView.class);
        // These views are bound as plain View with no class check, so any view type in the layout
        // will satisfy them.
        target.mBtnB = Utils.findRequiredView(source, R.id.text_b, "field 'mBtnB'");
        target.mBtnI = Utils.findRequiredView(source, R.id.text_i, "field 'mBtnI'");
        target.mBtnU = Utils.findRequiredView(source, R.id.text_u, "field 'mBtnU'");
        target.mBtnH = Utils.findRequiredView(source, R.id.text_h, "field 'mBtnH'");
        target.mDivideLine1 = Utils.findRequiredView(source, R.id.vertical_1, "field 'mDivideLine1'");
        target.mDivideLine2 = Utils.findRequiredView(source, R.id.vertical_2, "field 'mDivideLine2'");
        target.mDivideLine3 = Utils.findRequiredView(source, R.id.vertical_3, "field 'mDivideLine3'");
        target.mTop1 = Utils.findRequiredView(source, R.id.top_1, "field 'mTop1'");
        target.mTop2 = Utils.findRequiredView(source, R.id.top_2, "field 'mTop2'");
        target.mTop3 = Utils.findRequiredView(source, R.id.top_3, "field 'mTop3'");
        target.mTop4 = Utils.findRequiredView(source, R.id.top_4, "field 'mTop4'");
        target.mDateTime = Utils.findRequiredViewAsType(source, R.id.date_time,
                "field 'mDateTime'", TextView.class);
        target.mComprehendText = Utils.findRequiredViewAsType(source, R.id.comprehend_text,
                "field 'mComprehendText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local variable so the member can be nulled before the fields are cleared,
        // and a second unbind then hits the exception below.
        NoteEditFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRTFEditText = null;
        target.mEditBar = null;
        target.layout = null;
        target.mStationeryList = null;
        target.mStationeryContainer = null;
        target.mRTFContainer = null;
        target.mScrollView = null;
        target.mDateTimeIv = null;
        target.mMusicCard = null;
        target.mShopMaskView = null;
        target.mShopMaskShadow = null;
        target.mBtnB = null;
        target.mBtnI = null;
        target.mBtnU = null;
        target.mBtnH = null;
        target.mDivideLine1 = null;
        target.mDivideLine2 = null;
        target.mDivideLine3 = null;
        target.mTop1 = null;
        target.mTop2 = null;
        target.mTop3 = null;
        target.mTop4 = null;
        target.mDateTime = null;
        target.mComprehendText = null;

        // Uses the saved reference because the target's own field was nulled above, and removing
        // the listener stops it from calling back into the released fragment.
        shopMaskView.setOnClickListener(null);
        shopMaskView = null;
    }
}
