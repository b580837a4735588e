/*
 * Builds the rows of the note settings screen and passes the result of an encryption-state query
 * back to the activity. getSettingItems reads row titles through the view, so it needs an attached
 * view.
 */
package com.alvonix.calendar.module.note.presenter;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.note.data.EncryptRepository;
import com.alvonix.calendar.module.note.data.NoteCallbacks.VoidCallback;
import com.alvonix.calendar.module.note.ui.NoteSettingActivity;
import com.alvonix.calendar.widget.row.RowItem;

import java.util.ArrayList;
import java.util.List;

public class NoteSettingPresenter extends BasePresenter<NoteSettingActivity> {

  private EncryptRepository noteRepository = new EncryptRepository();

  private static final int REQUEST_CODE = 1;

  /**
   * Rows are added in display order: encrypt, remind, signature, card background, feedback. Their
   * fourth constructor argument carries 0, 1, 9, 10 and 2 respectively, so a row's identity can't
   * be taken from its list position.
   */
  public List<RowItem> getSettingItems() {
    List<RowItem> rowItems = new ArrayList<>();
    RowItem encryptRow = new RowItem(getView().getString(R.string.note_encrypt), 1,
        "", 0, RowItem.TYPE_TEXT_ARROW);
    RowItem remindRow = new RowItem(getView().getString(R.string.note_remind), 1,
        "", 1, RowItem.TYPE_TEXT_ARROW);
    RowItem signatureRow = new RowItem(getView().getString(R.string.note_personal_signature),
        1, "", 9, RowItem.TYPE_TEXT_ARROW);
    RowItem cardBgRow = new RowItem(getView().getString(R.string.note_home_card_bg),
            1, "", 10, RowItem.TYPE_TEXT_ARROW);
    RowItem feedbackRow = new RowItem(getView().getString(R.string.note_feed_back), 1, "",
        2, RowItem.TYPE_TEXT_ARROW);
    rowItems.add(encryptRow);
    rowItems.add(remindRow);
    rowItems.add(signatureRow);
    rowItems.add(cardBgRow);
    rowItems.add(feedbackRow);
    return rowItems;
  }

  /**
   * The enabled flag is not sent to the repository; it is only echoed back to onSettingSaved along
   * with whether the uid query succeeded or failed.
   */
  public void saveSetting(String uid, final boolean enabled) {
    addDisposable(noteRepository.queryEncryptState(uid,
        new VoidCallback() {
      @Override
      public void onSuccess() {
        getView().onSettingSaved(true, enabled);
      }

      @Override
      public void onError() {
        getView().onSettingSaved(false, enabled);
      }
    }));
  }

}
