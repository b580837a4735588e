/*
 * Loads, adds, renames and deletes notebooks through a NotebookRepository, which each method
 * creates afresh, and reports the results to the list screen. Each successful add, rename or
 * delete ends by calling loadNotebooks, so the view shows a reloaded list rather than a locally
 * patched one. saveNotebook is the entry point for name edits. It first asks the repository to
 * check the name, then, based on the returned action string, goes on to renameNotebook or
 * addNotebook or shows a name-exists toast.
 */
package com.alvonix.calendar.module.note.presenter;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.note.data.NoteCallbacks;
import com.alvonix.calendar.module.note.data.Notebook;
import com.alvonix.calendar.module.note.data.NotebookEntity;
import com.alvonix.calendar.module.note.data.NotebookRepository;
import com.alvonix.calendar.module.note.ui.NotebookListActivity;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.ToastUtils;

import java.util.List;

public class NotebookListPresenter extends BasePresenter<NotebookListActivity> {
    private static final String TAG = "NoteBookListPresenter";

    public void loadNotebooks() {
        NotebookRepository notebookRepository = new NotebookRepository();
        addDisposable(notebookRepository.loadNotebookEntities(new NoteCallbacks.ListCallback<NotebookEntity>() {
            @Override
            public void onSuccess(List<NotebookEntity> items) {
                getView().showNotebooks(items);
            }

            // Load failures are ignored, leaving the current list on screen.
            @Override
            public void onError() {
            }
        }));
    }

    /**
     * The arguments pass to the repository unchanged. Only success triggers a reload; failure just
     * shows a toast.
     */
    public void deleteNotebook(String path, long id, String payload, String token) {
        NotebookRepository notebookRepository = new NotebookRepository();
        addDisposable(notebookRepository.deleteNotebook(path, id, payload, token, new NoteCallbacks.VoidCallback() {
            @Override
            public void onSuccess() {
                loadNotebooks();
                ToastUtils.showToastRes(R.string.notebook_delete_success);
            }

            @Override
            public void onError() {
                ToastUtils.showToastRes(R.string.notebook_delete_fail);
            }
        }));
    }

    public void saveNotebook(String id, Notebook nb, boolean isNew, String name) {
        NotebookRepository notebookRepository = new NotebookRepository();
        // The repository decides the action through a string result. Strings other than the three
        // handled ones do nothing, and a failed check is ignored.
        addDisposable(notebookRepository.checkNotebookName(id, nb, name, new NoteCallbacks.SingleCallback() {
            @Override
            public void onSuccess(Object item) {
                String action = (String) item;
                switch (action) {
                    case "rename_notebook":
                        renameNotebook(id, nb);
                        break;
                    case "new_notebook":
                        // The id string is what addNotebook stores as the new notebook's name.
                        addNotebook(id, isNew);
                        break;
                    case "exit_notebook_name":
                        // 笔记本名称已存在
                        ToastUtils.showToastRes(R.string.notebook_neme_exist);
                        break;
                }
            }

            @Override
            public void onError() {
            }
        }));
    }

    /**
     * The id argument becomes the name of a new notebook whose add and modify times are both set
     * to now. The repository returns the inserted row id, which is copied onto the notebook before
     * the notebook is opened or the list reloaded.
     */
    public void addNotebook(String id, boolean isNew) {
        Notebook notebook = new Notebook();
        notebook.setName(id);
        notebook.setModifyTime(System.currentTimeMillis());
        notebook.setAddTime(System.currentTimeMillis());
        NotebookRepository notebookRepository = new NotebookRepository();
        addDisposable(notebookRepository.insertNotebook(notebook, new NoteCallbacks.IdCallback() {
            @Override
            public void onSuccess(long noteBookId) {
                notebook.setId(noteBookId);
                // With isNew set, the new notebook is opened directly; otherwise a success toast
                // and a tracking event follow. The list is reloaded in both cases.
                if (isNew) {
                    //跳转新建笔记本
                    getView().openNotebook(notebook);
                } else {
                    ToastUtils.showToastRes(R.string.notebook_add_success);
                    // 新增笔记本成功，记录埋点
                    EventTracker.newEvent("NpCMAddInputBoxAcc", TrackingConstants.EventTypeNames.addEventType)
                            .submit();
                }
                loadNotebooks();
            }

            @Override
            public void onError() {
            }
        }));
    }

    /**
     * On success this shows a toast, records a tracking event and reloads the list. Failures are
     * ignored.
     */
    public void renameNotebook(String id, Notebook notebook) {
        NotebookRepository notebookRepository = new NotebookRepository();
        addDisposable(notebookRepository.renameNotebook(id, notebook, new NoteCallbacks.VoidCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.showToastRes(R.string.notebook_rename_success);
                // 重命名笔记本成功，记录埋点
                EventTracker.newEvent("NpCMRenameInputBoxAcc", TrackingConstants.EventTypeNames.addEventType)
                        .submit();
                loadNotebooks();
            }

            @Override
            public void onError() {
            }
        }));
    }
}
