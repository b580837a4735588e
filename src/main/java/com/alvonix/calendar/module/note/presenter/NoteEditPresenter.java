/*
 * Backs the note edit and new-note fragment. Each public method starts one repository call or
 * RxJava chain, hands the returned disposable to addDisposable, and sends success results to
 * NoteEditFragment; most failures are dropped. The two repositories are built once in the
 * constructor and shared by every call. Threading differs by method: resolveUri copies the image
 * on the io thread and reports on the main thread, while renderNote runs entirely on the caller's
 * thread. The repository-backed methods leave threading to the repositories.
 */
package com.alvonix.calendar.module.note.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.note.data.Note;
import com.alvonix.calendar.module.note.data.NoteCallbacks;
import com.alvonix.calendar.module.note.data.NoteRepository;
import com.alvonix.calendar.module.note.data.Notebook;
import com.alvonix.calendar.module.note.data.Stationery;
import com.alvonix.calendar.module.note.data.StationeryRepository;
import com.alvonix.calendar.module.note.ui.NoteEditFragment;
import com.alvonix.calendar.util.NoteImageUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * 日记编辑，新增页
 */
public class NoteEditPresenter extends BasePresenter<NoteEditFragment> {

    /**
     * Serves insert, load and update of notes; it is the same repository type NoteDetailsPresenter
     * uses for its note loads.
     */
    private NoteRepository noteRepository;
    /**
     * Shared by both stationery list loads, the last-use update and the key lookup inside
     * renderNote.
     */
    private StationeryRepository stationeryRepository;

    public NoteEditPresenter() {
        noteRepository = new NoteRepository();
        stationeryRepository = new StationeryRepository();
    }

    /**
     * The new row id goes to the view only on success; failures are ignored.
     */
    public void saveNewNote(Note note, Notebook designatedNotebook, boolean lock) {
        // The note, the chosen notebook and the lock flag are all passed to insertNote together.
        // The view learns only the new id, so it must treat any later edits as updates to that id.
        addDisposable(noteRepository.insertNote(note, designatedNotebook, lock, new NoteCallbacks.IdCallback() {
            @Override
            public void onSuccess(long id) {
                getView().onNoteSaved(id);
            }

            @Override
            public void onError() {
                // no op
            }
        }));
    }

    /**
     * On success the note is handed to bindNote for editing, rather than to showNote as on the
     * details page. A load failure leaves the fragment without a bound note.
     */
    public void loadNote(long noteId) {
        addDisposable(
                noteRepository.loadNoteById(noteId, new NoteCallbacks.ItemCallback<Note>() {
                    @Override
                    public void onSuccess(Note note) {
                        getView().bindNote(note);
                    }

                    @Override
                    public void onError() {
                        // no op
                    }
                }));
    }

    /**
     * Same query as loadUserStationeries; only the view callback differs: loaded here, updated
     * there.
     */
    public void loadStationeries() {
        // Both stationery loads query the full list with no filter argument, so any narrowing to
        // user stationeries has to happen in the view.
        addDisposable(
                stationeryRepository.loadStationeries(new NoteCallbacks.ListCallback<Stationery>() {
                    @Override
                    public void onSuccess(List<Stationery> stationeries) {
                        getView().onStationeriesLoaded(stationeries);
                    }

                    @Override
                    public void onError() {
                        // no op
                    }
                })
        );
    }

    /**
     * Reports through onStationeriesUpdated rather than onStationeriesLoaded.
     */
    public void loadUserStationeries() {
        addDisposable(
                stationeryRepository.loadStationeries(new NoteCallbacks.ListCallback<Stationery>() {
                    @Override
                    public void onSuccess(List<Stationery> stationeries) {
                        getView().onStationeriesUpdated(stationeries);
                    }

                    @Override
                    public void onError() {
                        // no op
                    }
                })
        );
    }

    /**
     * On success the view posts a change event for this note's id; failures are silent.
     */
    public void updateNote(final Note note, boolean hasFont, Notebook designatedNotebook) {
        // hasFont is forwarded in the second parameter of updateNote. NoteDetailsPresenter passes
        // its notebookChanged flag in that same parameter.
        addDisposable(
                noteRepository.updateNote(note, hasFont, designatedNotebook, new NoteCallbacks.VoidCallback() {
                    @Override
                    public void onSuccess() {
                        // The id is read from the captured note when the callback runs, not when
                        // updateNote was called.
                        getView().notifyNoteChanged(note.getId());
                    }

                    @Override
                    public void onError() {
                        // no op
                    }
                }));
    }

    /**
     * Save outcome is ignored either way.
     */
    public void saveStationery(Stationery stationery) {
        // Delegates to updateLastUseTime, so saving here records that the stationery was just used
        // rather than saving its other fields.
        addDisposable(
                stationeryRepository.updateLastUseTime(stationery, new NoteCallbacks.VoidCallback() {
                    @Override
                    public void onSuccess() {
                        // no op
                    }

                    @Override
                    public void onError() {
                        // no op
                    }
                })
        );
    }

    /**
     * Copies the picked image on the io thread. The view gets a file Uri to the saved copy, not
     * the original Uri. A null path from the copy becomes an error, shown as showInsertImageError.
     */
    public void resolveUri(final Uri uri) {
        addDisposable(
                Observable.create(new ObservableOnSubscribe<Uri>() {
                    @Override
                    public void subscribe(ObservableEmitter<Uri> e) throws Exception {
                        // This runs on an io thread because of the subscribeOn below, so the copy
                        // never blocks the main thread. Any exception thrown here also reaches the
                        // error consumer.
                        String filePath = NoteImageUtil.saveImageFromUri(uri);
                        if (filePath == null) {
                            // The exception carries no message. The error consumer ignores the
                            // throwable and only shows the error, so its details are not used
                            // anywhere.
                            e.onError(new Exception());
                            return;
                        }
                        e.onNext(Uri.fromFile(new File(filePath)));
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Uri>() {
                            @Override
                            public void accept(Uri uri) throws Exception {
                                // Runs on the main thread because of observeOn, so the view can
                                // insert the image directly.
                                getView().insertImageUri(uri);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                getView().showInsertImageError();
                            }
                        })
        );
    }

    /**
     * With no scheduler, the stationery lookup and formatting run synchronously on the calling
     * thread.
     */
    public void renderNote(final Note note) {
        addDisposable(
                Observable.create(new ObservableOnSubscribe<CharSequence>() {
                    @Override
                    public void subscribe(ObservableEmitter<CharSequence> e) throws Exception {
                        String stationeryUniqueKey = note.getLastUseStationery();
                        Stationery stationery = null;
                        if (!TextUtils.isEmpty(stationeryUniqueKey)) {
                            stationery = stationeryRepository.findStationery(stationeryUniqueKey);
                        }
                        // A null stationery is passed through when the note has no last-used
                        // stationery key.
                        e.onNext(getView().formatContent(note.getNote(), stationery));
                    }
                })
                        .subscribe(new Consumer<CharSequence>() {
                            @Override
                            public void accept(CharSequence charSequence) throws Exception {
                                // The formatted text goes to setContentText, where
                                // NoteDetailsPresenter calls applyContent instead.
                                getView().setContentText(charSequence);
                            }
                        })
        );
    }
}
