/*
 * Backs the note list fragment. As a NoteListView it receives the fragment's multi-select and
 * slide actions, runs them through NoteRepository, StationeryRepository or EncryptRepository, and
 * reports back to the fragment. Bulk actions on selected notes end with finishMultiSelect, while
 * single-note actions from a slid row end with resetSlide. Most error callbacks do nothing, so the
 * view usually hears only about success. Stationery preset inserts and the local note count also
 * write SharedPrefs flags once their work succeeds.
 */
package com.alvonix.calendar.module.note.presenter;

import android.support.annotation.NonNull;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.note.MedalManager;
import com.alvonix.calendar.module.note.NoteListView;
import com.alvonix.calendar.module.note.data.Note;
import com.alvonix.calendar.module.note.data.NoteCallbacks;
import com.alvonix.calendar.module.note.data.NoteRepository;
import com.alvonix.calendar.module.note.data.Notebook;
import com.alvonix.calendar.module.note.data.EncryptRepository;
import com.alvonix.calendar.module.note.data.StationeryRepository;
import com.alvonix.calendar.module.note.ui.NoteListFragment;
import com.alvonix.calendar.util.SharedPrefs;
import com.alvonix.calendar.util.ToastUtils;

import java.util.List;

public class NoteListPresenter extends BasePresenter<NoteListFragment> implements NoteListView {

  private NoteRepository noteRepository;
  private StationeryRepository stationeryRepository;
  private EncryptRepository notebookRepository;

  public NoteListPresenter() {
    noteRepository = new NoteRepository();
    stationeryRepository = new StationeryRepository();
    notebookRepository = new EncryptRepository();
  }

  public void searchNotes(String keyword) {
    addDisposable(noteRepository.loadNotesByNotebook(keyword, new NoteCallbacks.ListCallback<Note>() {
      @Override
      public void onSuccess(List<Note> notes) {
        getView().showNotes(notes);
      }

      @Override
      public void onError() {
        // On failure the view is told the list is idle instead of receiving notes.
        getView().onNoteListIdle();
      }
    }));
  }

  @Override
  public void onRefresh() {
    getView().enterMultiSelectMode();
  }

  @Override
  public void setNotesSelected(@NonNull List<Note> notesToStar, boolean star) {
    // The star flag goes after the callback in this repository call, and multi-select closes only
    // when the repository succeeds.
    addDisposable(noteRepository.setStickie(notesToStar, new NoteCallbacks.VoidCallback() {
      @Override
      public void onSuccess() {
        getView().finishMultiSelect();
      }

      @Override
      public void onError() {
        // no op
      }
    }, star));
  }

  /**
   * 多选后，加密或取消加密日记
   *
   * @param notesToLock 需要加密的日记
   * @param lock        锁定
   */
  @Override
  public void setNotesStarred(@NonNull List<Note> notesToLock, final boolean lock) {
    addDisposable(
        noteRepository.setEncrypted(notesToLock, new NoteCallbacks.VoidCallback() {
          @Override
          public void onSuccess() {
            getView().finishMultiSelect();
            // Only unlocking shows a toast; locking closes multi-select silently.
            if (!lock) {
              ToastUtils.showToastRes(R.string.note_unlocked);
            }
          }

          @Override
          public void onError() {
            // no op
          }
        }, lock)
    );
  }

  /**
   * 多选后，移动日记到记事本
   *
   * @param notesToMove 需要移动的日记
   * @param notebook    记事本
   */
  @Override
  public void moveNotesToNotebook(@NonNull List<Note> notesToMove, final Notebook notebook) {
    // notebook must not be null, since its id and name are read before the call; the name is
    // reused for the success toast.
    addDisposable(noteRepository.moveNotesToNotebook(notesToMove, notebook.getId(), notebook.getName(), new NoteCallbacks.VoidCallback() {

      @Override
      public void onSuccess() {
        getView().finishMultiSelect();
        getView().showFormattedToast(R.string.note_move_to_notebook,
            notebook.getName());
      }

      @Override
      public void onError() {
        // no op
      }
    }));
  }

  public void moveNoteToNotebook(String notebook, int id, String noteId) {
    addDisposable(
        noteRepository.moveNote(notebook, id, noteId, new NoteCallbacks.VoidCallback() {
          @Override
          public void onSuccess() {
            // The slid row is reset only when the move succeeds.
            getView().resetSlide();
          }

          @Override
          public void onError() {
            // no op
          }
        })
    );
  }

  /**
   * 阅读日记
   *
   * @param note 需要阅读的日记
   */
  @Override
  public void openNote(Note note) {
    getView().openNote(note);
  }

  @Override
  public void deleteNotes(@NonNull List<Note> noteList) {
    addDisposable(noteRepository.deleteNotes(noteList, new NoteCallbacks.VoidCallback() {
      @Override
      public void onSuccess() {
        getView().finishMultiSelect();
      }

      @Override
      public void onError() {
        // no op
      }
    }));
  }

  @Override
  public void onNoteCountChanged(int count) {
    getView().updateSelectionCount(count);
  }

  public void deleteNotesByIds(String[] ids) {
    addDisposable(
        noteRepository.deleteNotesByIds(ids)
    );
  }

  public void resetStationerySaved() {
    addDisposable(
        stationeryRepository.insertPresets(new NoteCallbacks.VoidCallback() {
          @Override
          public void onSuccess() {
            // The flag is cleared only after the presets are inserted, so a failed insert leaves
            // it unchanged.
            SharedPrefs.putBoolean("save_inner_stationery", false);
          }

          @Override
          public void onError() {
            // no op
          }
        })
    );
  }

  public void resetUserStationerySaved() {
    addDisposable(
        stationeryRepository.insertUserPresets(new NoteCallbacks.VoidCallback() {
          @Override
          public void onSuccess() {
            // Same rule for user presets: the flag is cleared only on a successful insert.
            SharedPrefs.putBoolean("save_inner_user_stationery", false);
          }

          @Override
          public void onError() {
            // no op
          }
        })
    );
  }

  /**
   * Deletes one note, the one a slid-open row or the delete sheet named.
   */
  public void updateNoteInfo(String uid, long noteId, String uuid) {
    // Passes uid, note id and uuid to the repository; the slid row is reset on success only.
    addDisposable(noteRepository.deleteNote(uid, noteId, uuid, new NoteCallbacks.VoidCallback() {
      @Override
      public void onSuccess() {
        getView().resetSlide();
      }

      @Override
      public void onError() {
        // no op
      }
    }));
  }

  public void insertDefaultNotes(String[] contents) {
    addDisposable(noteRepository.insertDefaultNotes(contents));
  }

  /**
   * Replaces the old third default note with the help note and updates the first one's text.
   */
  public void addNewDefaultNotes(String helpNote, String oldThird, String firstNote, String oldFirst) {
    addDisposable(noteRepository.replaceDefaultNote(helpNote, oldThird, firstNote, oldFirst));
  }

  public void reloadNotebookList(String remote) {
    // After the notebook's encrypt state query succeeds, the fragment refreshes its encrypt state;
    // a failure does nothing.
    addDisposable(notebookRepository.queryEncryptState(remote, new NoteCallbacks.VoidCallback() {
      @Override public void onSuccess() {
        getView().refreshEncryptState();
      }

      @Override public void onError() {
      }
    }));
  }

  /** 设置加密状态 */
  public void setNotebookLocked(String remote, final boolean lockState) {
    addDisposable(
        notebookRepository.queryEncryptState(remote, new NoteCallbacks.VoidCallback() {
          @Override public void onSuccess() {
            getView().handleLockResult(true, lockState);
          }

          @Override public void onError() {
            getView().handleLockResult(false, lockState);
          }
        })
    );
  }

  public void reportLocalNoteCount(final String uid) {
    addDisposable(
        noteRepository.countNotes(new NoteCallbacks.ItemCallback<Integer>() {
          @Override
          public void onSuccess(Integer noteSize) {
            // Stores the count for the medal record and clears the first-report flag whose key
            // ends with this uid, both before the upload.
            SharedPrefs.put("record_new_note_for_medal", noteSize.intValue());
            SharedPrefs.put("first_report_local_note_count_" + uid, false);
            // Level from count: above 100 gives 3, 11 to 100 gives 2, and anything up to 10 gives
            // 1. For example, 10 notes give 1, 11 give 2 and 101 give 3.
            int level = 1;
            if (noteSize > 100) {
              level = 3;
            } else if (noteSize > 10) {
              level = 2;
            }
            MedalManager.getInstance().uploadMedal(level);
          }

          @Override
          public void onError() {
            // no op
          }
        })
    );
  }
}
