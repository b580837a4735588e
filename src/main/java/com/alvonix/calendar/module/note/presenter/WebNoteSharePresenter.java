/*
 * Reports a note share to the server. When the server accepts it, the presenter increments a share
 * counter in shared preferences and asks the share activity to show the medal for the new count.
 */
package com.alvonix.calendar.module.note.presenter;

import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.note.ui.WebNoteShareActivity;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.SharedPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class WebNoteSharePresenter extends BasePresenter<WebNoteShareActivity> {

    public void shareNote(int postId) {
        addDisposable(ApiClient.createMessageApi()
                .reportFeedback(AccountManager2.getToken(), "share", "starnote", postId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        if (result.isOk()) {
                            // The key defaults to 0, so the first share stores 1 and calls
                            // showMedalById(1); a stored 2 becomes 3. The read and write run on
                            // the main thread, so successive callbacks never interleave.
                            int count = SharedPrefs.getInt("medal_share_note_count", 0);
                            SharedPrefs.put("medal_share_note_count", count + 1);
                            getView().showMedalById(count + 1);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));

    }

}
