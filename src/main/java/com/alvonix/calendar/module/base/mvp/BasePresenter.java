package com.alvonix.calendar.module.base.mvp;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds its view between attachView and detachView; subscriptions added to mCompositeDisposable
 * are cleared on detach.
 */
public abstract class BasePresenter<T extends BaseView> {

    protected T view;

    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public void attachView(T view) {
        this.view = view;
    }

    public void detachView() {
        mCompositeDisposable.clear();
        view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }
}
