/*
 * Connects the note list screen's views to a NoteListFragment and sends taps on four controls to
 * the fragment's methods. The constructor finds each view by id under the given root and assigns
 * it to the fragment's field. For the add, folder, encrypt and more controls it also keeps the
 * view and attaches a DebouncingOnClickListener that calls the matching fragment method. unbind
 * reverses all of this: it nulls the fragment's fields, removes the listeners and drops the kept
 * views. It works only once per binding.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.letv.shared.widget.LeBottomWidget;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.note.widget.SlideRecyclerView;

public class NoteListFragment_ViewBinding implements Unbinder {
  private NoteListFragment target;

  /**
   * These four views are kept only so unbind can remove their click listeners after the fragment's
   * own fields have been cleared.
   */
  private View addNoteView;

  private View noteFolderView;

  private View noteEncryptView;

  private View noteMoreView;

  @UiThread
  public NoteListFragment_ViewBinding(final NoteListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing under source or the view is of another
    // type, so a layout without one of these ids fails here at bind time instead of leaving a null
    // field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SlideRecyclerView.class);
    target.mBottomWidget = Utils.findRequiredViewAsType(source, R.id.note_bottom_widget, "field 'mBottomWidget'", LeBottomWidget.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // mAddNote stays a plain View with no cast, while the folder, encrypt and more controls below
    // are cast to ImageView.
    view = Utils.findRequiredView(source, R.id.add_note, "field 'mAddNote' and method 'addNote'");
    target.mAddNote = view;
    addNoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNote();
      }
    });
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.note_folder, "field 'mFolderIv' and method 'showNotebook'");
    target.mFolderIv = Utils.castView(view, R.id.note_folder, "field 'mFolderIv'", ImageView.class);
    noteFolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showNotebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.note_encrypt, "field 'mEncryptIv' and method 'setEncrypt'");
    target.mEncryptIv = Utils.castView(view, R.id.note_encrypt, "field 'mEncryptIv'", ImageView.class);
    noteEncryptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // setEncrypt and showNoteSettingMenuPop receive the clicked view, whereas addNote and
        // showNotebook take no argument.
        target.setEncrypt(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.note_more, "field 'mMoreIv' and method 'showNoteSettingMenuPop'");
    target.mMoreIv = Utils.castView(view, R.id.note_more, "field 'mMoreIv'", ImageView.class);
    noteMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showNoteSettingMenuPop(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteListFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBottomWidget = null;
    target.mToolbar = null;
    target.mAddNote = null;
    target.mTitleView = null;
    target.mFolderIv = null;
    target.mEncryptIv = null;
    target.mMoreIv = null;

    // The anonymous listeners capture target, so removing them keeps the views from holding the
    // fragment reachable after unbind.
    addNoteView.setOnClickListener(null);
    addNoteView = null;
    noteFolderView.setOnClickListener(null);
    noteFolderView = null;
    noteEncryptView.setOnClickListener(null);
    noteEncryptView = null;
    noteMoreView.setOnClickListener(null);
    noteMoreView = null;
  }
}
