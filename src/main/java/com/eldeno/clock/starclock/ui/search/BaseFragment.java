/*
 * Collects a page's Rx subscriptions in one CompositeDisposable, created on the first add, and
 * clears them when the view is destroyed so they do not outlive it.
 */
package com.eldeno.clock.starclock.ui.search;

import android.support.v4.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the star clock's pages: work added with addDisposable is disposed with the page's view.
 */
public class BaseFragment extends Fragment {
    private CompositeDisposable mCompositeDisposable;

    protected void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCompositeDisposable != null) {
            // clear, unlike dispose, leaves the container usable, so work added after the view is
            // recreated is still tracked.
            mCompositeDisposable.clear();
        }
    }
}
