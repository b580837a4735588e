/*
 * Fills a NoteDetailsActivity's fields with its views, found by id, and clears them again in
 * unbind. Every lookup is required: a missing view, or one of another type, fails with a message
 * that names the field. Construct it after the activity's layout is set, and call unbind at most
 * once.
 */
package com.alvonix.calendar.module.note.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.alvonix.calendar.module.note.widget.DetailCustomLayout;
import com.alvonix.calendar.module.note.widget.MusicCardView;
import com.alvonix.calendar.module.note.widget.NewNoteEditText;
import com.alvonix.calendar.module.note.widget.StationeryView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvonix.calendar.R;

/**
 * Binds the note details screen's views: the tool buttons, the read-only note text, its
 * stationery, music card and speech bar.
 */
public class NoteDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the binding as cleared.
   */
  private NoteDetailsActivity target;

  @UiThread
  public NoteDetailsActivity_ViewBinding(NoteDetailsActivity target) {
    // Searches the whole window from the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoteDetailsActivity_ViewBinding(NoteDetailsActivity target, View source) {
    this.target = target;

    // Each line finds the view with the given id inside source, casts it to the stated class and
    // assigns it to the named field.
    target.mAloudPlayView = Utils.findRequiredViewAsType(source, R.id.aloud_stop_play_img_view, "field 'mAloudPlayView'", ImageView.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.toolbar_note_detail, "field 'mAppBar'", View.class);
    target.mComprehend = Utils.findRequiredViewAsType(source, R.id.comprehend_text, "field 'mComprehend'", TextView.class);
    target.mDateDay = Utils.findRequiredViewAsType(source, R.id.date_days, "field 'mDateDay'", TextView.class);
    target.mEditNote = Utils.findRequiredViewAsType(source, R.id.edit_note, "field 'mEditNote'", ImageView.class);
    target.mEncryptNote = Utils.findRequiredViewAsType(source, R.id.encrypt_img_view, "field 'mEncryptNote'", ImageView.class);
    target.mMorePerations = Utils.findRequiredViewAsType(source, R.id.more_perations, "field 'mMorePerations'", ImageView.class);
    target.mMusicCard = Utils.findRequiredViewAsType(source, R.id.note_music_card, "field 'mMusicCard'", MusicCardView.class);
    target.mNextNote = Utils.findRequiredViewAsType(source, R.id.next_note, "field 'mNextNote'", ImageView.class);
    target.mPlayBgMusic = Utils.findRequiredViewAsType(source, R.id.play_music_img, "field 'mPlayBgMusic'", ImageView.class);
    target.mPreviousNote = Utils.findRequiredViewAsType(source, R.id.previous_note, "field 'mPreviousNote'", ImageView.class);
    target.mRTFEditText = Utils.findRequiredViewAsType(source, R.id.note_content, "field 'mRTFEditText'", NewNoteEditText.class);
    target.mShareNote = Utils.findRequiredViewAsType(source, R.id.share_note, "field 'mShareNote'", ImageView.class);
    target.mStationery = Utils.findRequiredViewAsType(source, R.id.stationery_view, "field 'mStationery'", StationeryView.class);
    target.mTextToSpeech = Utils.findRequiredViewAsType(source, R.id.text_to_speech, "field 'mTextToSpeech'", ImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.detail_layout, "field 'rootLayout'", DetailCustomLayout.class);
    // Each field is assigned on its own, so the order of the lookups does not matter.
    target.mSpeechFloatContain = Utils.findRequiredViewAsType(source, R.id.text_to_speech_float_layout, "field 'mSpeechFloatContain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteDetailsActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the activity.
    this.target = null;

    // Nulling the fields drops the activity's references to its views, so code running after
    // unbind sees null rather than stale views.
    target.mAloudPlayView = null;
    target.mAppBar = null;
    target.mComprehend = null;
    target.mDateDay = null;
    target.mEditNote = null;
    target.mEncryptNote = null;
    target.mMorePerations = null;
    target.mMusicCard = null;
    target.mNextNote = null;
    target.mPlayBgMusic = null;
    target.mPreviousNote = null;
    target.mRTFEditText = null;
    target.mShareNote = null;
    target.mStationery = null;
    target.mTextToSpeech = null;
    target.rootLayout = null;
    target.mSpeechFloatContain = null;
  }
}
