/*
 * Drives the stationery screen. It pages stationery categories and the full stationery list from
 * the message API, loads stationery already held on the device, and handles selecting and deleting
 * items. Server stationery takes two steps: fetchAllStationeries hands an ok result to
 * markLocalStationeries, which checks each item against local records on the io scheduler before
 * the view receives the list. Selection and the local checks run through StationeryRepository and
 * StationeryChecker off the main thread, and load failures are mostly reported through
 * showLoadError.
 */
package com.alvonix.calendar.module.note.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.note.data.NoteStationeryCategory;
import com.alvonix.calendar.module.note.data.Stationery;
import com.alvonix.calendar.module.note.data.UserStationery;
import com.alvonix.calendar.module.note.data.StationeryRepository;
import com.alvonix.calendar.module.note.data.NoteCallbacks.ListCallback;
import com.alvonix.calendar.module.note.data.NoteCallbacks.VoidCallback;
import com.alvonix.calendar.module.note.download2.StationeryChecker;
import com.alvonix.calendar.module.note.ui.NoteStationeryFragment;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.AppLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class NoteStationeryPresenter extends BasePresenter<NoteStationeryFragment> {
  private static final String TAG = NoteStationeryPresenter.class.getSimpleName();

  /**
   * This repository is shared by selection, local loading, deletion and the local-copy checks in
   * markLocalStationeries.
   */
  private StationeryRepository stationeryRepository = new StationeryRepository();

  /**
   * offset and limit are passed straight through for paging. An ok page is appended to the view's
   * categories, a non-ok page changes nothing, and a stream error shows the load error.
   */
  public void fetchOnlineCategories(int offset, int limit) {
    addDisposable(
        ApiClient.createMessageApi().getStationeryCategories(offset, limit).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Result<List<NoteStationeryCategory>>>() {
              @Override
              public void accept(Result<List<NoteStationeryCategory>> result) throws Exception {
                onCategoriesLoaded(result);
              }

              public void onCategoriesLoaded(Result<List<NoteStationeryCategory>> result)
                  throws Exception {
                AppLog.logDebug("load note bg NoteStationeryCategory success");
                if (result.isOk()) {
                  AppLog.logDebug("load online NoteStationeryCategory size " + result.getData().size());
                  getView().appendCategories(result.getData());
                }
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                AppLog.logDebug("load note bg NoteStationeryCategory error");
                getView().showLoadError();
              }
            }));
  }

  /**
   * This method does not update the view itself. An ok page goes to markLocalStationeries, which
   * appends it after the local checks.
   */
  public void fetchAllStationeries(int offset, int limit) {
    addDisposable(
        ApiClient.createMessageApi().getPocketStationery(offset, limit).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Result<List<Stationery>>>() {
              @Override
              public void accept(Result<List<Stationery>> result) throws Exception {
                onAllStationeriesLoaded(result);
              }

              public void onAllStationeriesLoaded(Result<List<Stationery>> result)
                  throws Exception {
                AppLog.logDebug("load All Stationery success");
                if (result.isOk()) {
                  AppLog.logDebug("load All Stationery size " + result.getData().size());
                  markLocalStationeries(result.getData());
                }
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                AppLog.logDebug("loadAllStationeries error");
                getView().showLoadError();
              }
            }));
  }

  /**
   * position is captured so the view can refresh the same list row once the stationery is ready.
   */
  public void selectStationery(final Stationery selected, final int position) {
    addDisposable(
        Observable.create(new ObservableOnSubscribe<Stationery>() {
          @Override
          public void subscribe(ObservableEmitter<Stationery> emitter) throws Exception {
            // The conditions short-circuit in order: the file check runs only for a non-empty id,
            // and ensureStationery runs only after the files pass. If any check fails nothing is
            // emitted, so the view is not updated and no error is reported.
            if (!TextUtils.isEmpty(selected.getStationeryId())
                && StationeryChecker.checkStationeryFiles(selected)
                && stationeryRepository.ensureStationery(selected)) {
              emitter.onNext(selected);
            }
          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Stationery>() {
              @Override
              public void accept(Stationery stationery) throws Exception {
                onStationerySelected(stationery);
              }

              public void onStationerySelected(Stationery stationery) throws Exception {
                getView().updateStationeryAt(stationery, position);
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                AppLog.logDebug("select stationery error");
              }
            }));

  }

  /**
   * Local stationery comes back through the repository callback; on error the manager view shows
   * its empty state.
   */
  public void loadLocalStationeries() {
    addDisposable(
        stationeryRepository.loadAvailableStationeries(new ListCallback<Stationery>() {
          @Override
          public void onSuccess(List<Stationery> list) {
            getView().appendMineStationeries(list);
          }

          @Override
          public void onError() {
            getView().showManagerEmpty();
          }
        })
    );
  }

  /**
   * A successful delete makes the view reload its data; a failure is only logged.
   */
  public void deleteStationery(String stationeryId) {
    addDisposable(
        stationeryRepository.deleteStationery(stationeryId,
            new VoidCallback() {
              @Override
              public void onSuccess() {
                getView().loadData();
              }

              @Override
              public void onError() {
                Log.d(TAG, "delete stationery fail");
              }
            }));
  }

  /**
   * Every incoming item stays in the output list; the loop only flags some of them as checked and
   * leaves the rest as they came.
   */
  public void markLocalStationeries(final List<Stationery> stationeries) {
    addDisposable(Observable.create(new ObservableOnSubscribe<List<Stationery>>() {
      @Override
      public void subscribe(ObservableEmitter<List<Stationery>> emitter) throws Exception {
        // setChecked changes the caller's Stationery objects directly rather than copies.
        List<Stationery> filtered = new ArrayList<>();
        for (Stationery stationery : stationeries) {
          String stationeryId = stationery.getStationeryId();
          UserStationery local = stationeryRepository.findUserStationery(stationeryId);
          // An item is marked checked only when three things hold: a user-stationery record exists
          // for its id, its files pass StationeryChecker, and the stationery record is also found.
          // For example, an item with a user record but missing files stays unchecked.
          if (local != null && StationeryChecker.checkStationeryFiles(stationery)) {
            if (stationeryRepository.findStationery(stationeryId) != null) {
              stationery.setChecked(true);
            }
          }
          filtered.add(stationery);
        }
        // An empty list is emitted too and still reaches appendStationeries.
        if (filtered.size() >= 0) {
          emitter.onNext(filtered);
        }
      }
    })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<Stationery>>() {
          @Override
          public void accept(List<Stationery> stationeries) throws Exception {
            onStationeriesFiltered(stationeries);
          }

          public void onStationeriesFiltered(List<Stationery> stationeries) throws Exception {
            getView().appendStationeries(stationeries);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            getView().showLoadError();
          }
        }));
  }

}
