/*
 * A view attaches through attachV or through attachView, which casts the Object to V without a
 * check. Subscriptions collect in one container that is created lazily. On detach the
 * subscriptions are cleared and the reference is dropped, after which getV returns null, so
 * callers must check it.
 */
package com.alvonix.calendar.module.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

/**
 * Presenter that keeps its view weakly and drops its subscriptions when the view detaches.
 */
public class BPresent<V> implements Presenter, IPresent<V> {

    /**
     * Weak, so a presenter that outlives its screen does not keep the screen in memory.
     */
    private WeakReference<V> v;
    private CompositeDisposable disposables;

    @Override
    public void attachV(V view) {
        v = new WeakReference<V>(view);
    }

    @Override
    public void detachV() {
        if (disposables != null) {
            // clear disposes the current subscriptions but leaves the container usable, so
            // addDisposable still works after a later attach.
            disposables.clear();
        }
        if (v != null && v.get() != null) {
            v.clear();
        }
        v = null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attachView(Object view) {
        attachV((V) view);
    }

    @Override
    public void detachView() {
        detachV();
    }

    /** The view, or null once it has detached. */
    protected V getV() {
        return v == null ? null : v.get();
    }

    protected void addDisposable(Disposable disposable) {
        // Created on first use, so a presenter that never subscribes never allocates the
        // container.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }
}
