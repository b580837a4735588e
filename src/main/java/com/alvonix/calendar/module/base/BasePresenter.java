/*
 * Presenter base that holds its view through a weak reference and collects RxJava subscriptions in
 * a lazily created CompositeDisposable. attachView stores the view, and getView returns it or
 * throws once it is detached or collected. detachView clears the subscriptions and drops the
 * reference, while onDestroy only clears the subscriptions.
 */
package com.alvonix.calendar.module.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public class BasePresenter<V extends BaseView> implements Presenter {

    private WeakReference<V> viewRef;

    @Override
    public void attachView(Object v) {
        // The cast erases to BaseView, so an argument that is not a BaseView throws here.
        setView((V) v);
    }

    public void setView(V v) {
        viewRef = new WeakReference<>(v);
    }

    @Override
    public void detachView() {
        if (mCompositeDisposable != null) mCompositeDisposable.clear();
        if (viewRef.get() != null) viewRef.clear();
        viewRef = null;
    }

    public V getView() {
        if (viewRef == null || viewRef.get() == null) {
            throw new IllegalStateException("v can not be null");
        }
        return viewRef.get();
    }

    protected CompositeDisposable mCompositeDisposable;

    protected void addDisposable(Disposable disposable) {
        // Created on first use. clear keeps the container reusable, so adds made after detachView
        // still work.
        if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
        mCompositeDisposable.add(disposable);
    }

    protected boolean isViewAttached() {
        // Stays true after the view is garbage-collected; use hasView before calling getView.
        return viewRef != null;
    }

    /**
     * True while a view is attached and not yet collected, so getView() will not throw.
     */
    protected boolean hasView() {
        return viewRef != null && viewRef.get() != null;
    }

    /**
     * Drops the pending subscriptions; the view stays attached. Subclasses that override this
     * call super.
     */
    public void onDestroy() {
        if (mCompositeDisposable != null) mCompositeDisposable.clear();
    }
}
