/*
 * Supplies the medal screen with two lists. fetchMedals asks the message API for the user's
 * medals, using the account token and a type. loadLocalMedals builds a fixed list from string and
 * typed arrays in the app resources. Both switch to the main thread before calling the view's
 * setMedals, passing false for the server list and true for the resource list. Each subscription
 * is registered through addDisposable so the base presenter can track it.
 */
package com.alvonix.calendar.module.note.presenter;

import android.content.Context;
import android.content.res.TypedArray;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.note.data.MedalBean;
import com.alvonix.calendar.module.note.data.NoteRepository;
import com.alvonix.calendar.module.note.ui.NoteMedalFragment;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class NoteMedalPresenter extends BasePresenter<NoteMedalFragment> {

    NoteRepository medalRepository = new NoteRepository();

    /**
     * Results that are not ok are dropped and the error consumer is empty, so a failed request
     * leaves the view unchanged.
     */
    public void fetchMedals(int type) {
        addDisposable(ApiClient.createMessageApi().getMedalList(AccountManager2.getToken(), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<List<MedalBean>>>() {
                    @Override
                    public void accept(Result<List<MedalBean>> result) throws Exception {
                        onMedalsFetched(result);
                    }

                    public void onMedalsFetched(Result<List<MedalBean>> result) throws Exception {
                        if (result.isOk()) {
                            getView().setMedals(result.getData(), false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    public void loadLocalMedals(final Context context) {
        // The name, rule and icon arrays are read on the calling thread because they need the
        // Context; only the list building runs on the io scheduler.
        final String[] entries = context.getResources().getStringArray(R.array.note_medal_entries);
        final String[] ruleEntries = context.getResources()
                .getStringArray(R.array.note_medal_rule_entries);
        final TypedArray notObtainIcons = context.getResources()
                .obtainTypedArray(R.array.note_medal_not_obtain);
        final TypedArray darkIcons = context.getResources().obtainTypedArray(R.array.note_medal_dark);

        addDisposable(Observable.create(new ObservableOnSubscribe<List<MedalBean>>() {

            @Override
            public void subscribe(ObservableEmitter<List<MedalBean>> emitter) throws Exception {
                List<MedalBean> localMedals = new ArrayList<MedalBean>();
                // The first entry of the name and rule arrays is skipped; icon arrays start at 0.
                for (int i = 0; i < entries.length - 1; i++) {
                    // Ids start at 1 and follow the shifted name index. For example, with five
                    // name entries the loop runs i = 0..3 and builds ids 1..4 from names 1..4 and
                    // icons 0..3. The rule array therefore needs at least as many entries as the
                    // name array, and each icon array needs at least one fewer. A missing icon
                    // resolves to 0.
                    MedalBean bean = new MedalBean(i + 1, entries[i + 1], ruleEntries[i + 1],
                            notObtainIcons.getResourceId(i, 0), darkIcons.getResourceId(i, 0));
                    localMedals.add(bean);
                }
                // Both TypedArrays are recycled once the loop has copied their resource ids, so
                // they must not be read after this point.
                notObtainIcons.recycle();
                darkIcons.recycle();
                emitter.onNext(localMedals);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MedalBean>>() {
                    @Override
                    public void accept(List<MedalBean> medals) throws Exception {
                        onLocalMedalsLoaded(medals);
                    }

                    public void onLocalMedalsLoaded(List<MedalBean> medals) throws Exception {
                        getView().setMedals(medals, true);
                    }
                }));
    }
}
