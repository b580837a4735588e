/*
 * Saves the chosen background music through the repository and reports the outcome to the view,
 * passing the saved id on success. The disposable returned by the repository call is registered
 * with addDisposable.
 */
package com.alvonix.calendar.module.note.presenter;

import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.note.data.BgMusic;
import com.alvonix.calendar.module.note.data.BgMusicRepository;
import com.alvonix.calendar.module.note.data.NoteCallbacks;
import com.alvonix.calendar.module.note.ui.NoteMusicActivity;

public class NoteMusicPresenter extends BasePresenter<NoteMusicActivity> {
    private BgMusicRepository bgMusicRepository = new BgMusicRepository();

    public void selectBgMusic(BgMusic musicItem) {
        addDisposable(bgMusicRepository.saveBgMusic(musicItem, new NoteCallbacks.IdCallback() {
            @Override
            public void onSuccess(long id) {
                getView().onMusicSetSuccess(id);
            }

            @Override
            public void onError() {
                getView().onMusicSetFail();
            }
        }));

    }
}
