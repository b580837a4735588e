package com.alvonix.calendar.module.calendar.recommend;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvonix.calendar.module.base.BaseView;
import com.alvonix.calendar.module.base.Presenter;

import org.greenrobot.eventbus.EventBus;

/**
 * A page that is a plain object, not a fragment. It inflates its layout and binds views in the
 * constructor, and creates its presenter only on first use.
 */
public abstract class BaseRecommendPage<P extends Presenter> implements BaseView<P> {
    public static final String CATEGORY_ID_KEY = "category_id";
    protected Activity activity;
    protected LayoutInflater inflater;
    protected View rootView;
    protected Bundle mBundle;
    // Whether bindUI registered the page on the event bus.
    private boolean followsEventBus;

    public void setBundle(Bundle bundle) {
        readArguments(bundle);
    }

    /** Keeps the page's arguments; pages read theirs after calling this. */
    public void readArguments(Bundle arguments) {
        mBundle = arguments;
    }

    private P presenter;

    /**
     * Starts true so the first selection of a page loads its data.
     */
    protected boolean needRefresh = true;

    public BaseRecommendPage(Activity activity, ViewGroup container) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layoutId = getLayoutId();
        // When getLayoutId() is 0 or less, nothing is inflated and bindUI receives a null
        // rootView.
        if (getLayoutId() > 0) {
            this.rootView = inflater.inflate(layoutId, container, false);
        }
        // This runs before the subclass's field initializers, so any subclass field with an
        // initializer overwrites what bindUI stored in it.
        bindUI(rootView);
        followsEventBus = EventBus.getDefault().isRegistered(this);
    }

    /**
     * The pagers' instantiateItem adds the page through this, also when the page comes back from
     * the cache after destroyItem's onDestroy has unregistered it, so a page that bindUI
     * registered on the event bus registers again.
     */
    public View getRootView() {
        if (followsEventBus && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    /** The page's view, as the pager adds it. */
    public View getContentView() {
        return rootView;
    }

    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }

    // Creates the presenter lazily and attaches this page to it.
    protected P getP() {
        if (presenter == null) {
            presenter = newP();
            if (presenter != null) {
                presenter.attachView(this);
            }
        }
        return presenter;
    }

    @Override
    public int getOptionsMenuId() {
        return 0;
    }

    @Override
    public void bindUI(View rootView) {
    }

    /**
     * getP() builds and attaches a presenter if none exists yet. Clearing the field lets a later
     * getP() build a fresh one.
     */
    public void onDestroy() {
        if (getP() != null) {
            getP().detachView();
        }
        presenter = null;
    }

    public Context getContext() {
        return activity;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Pages load through this no-argument method; the Bundle overload above does nothing.
     */
    public abstract void initData();

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }
}
