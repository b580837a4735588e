/*
 * Collects Rx subscriptions in a lazily made CompositeDisposable and disposes them all in
 * onDestroy.
 */
package com.eldeno.clock.starclock.ui;

import android.support.v7.app.AppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the star clock's screens: work added with addDisposable is disposed with the screen.
 */
public class ClockBaseActivity extends AppCompatActivity {
    private CompositeDisposable mCompositeDisposable;

    /**
     * Made on first use, so screens that start no work never create one. Once disposed, a
     * CompositeDisposable disposes anything added later at once.
     */
    protected void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }
}
