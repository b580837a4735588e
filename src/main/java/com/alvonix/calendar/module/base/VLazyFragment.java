/*
 * Three flags drive the loading: isInitReady says the view exists, isLazyLoaded says initData has
 * run, and isStarted pairs onStartLazy with the stop hooks. Loading starts from whichever comes
 * last, onCreateView or setUserVisibleHint(true). Each moment calls a whole group of hooks, in a
 * fixed order, under several names, so a subclass overrides whichever name it uses. Resume and
 * pause hooks come from the lifecycle while the page is visible, and from hint changes otherwise.
 * The presenter lives until onDestroy rather than until the view is destroyed.
 */
package com.alvonix.calendar.module.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment for pagers: the layout is inflated at once, but initData runs only when the fragment
 * first becomes visible to the user. The lazy hooks then follow the user visibility together with
 * the fragment's own lifecycle.
 */
public abstract class VLazyFragment<P extends Presenter> extends Fragment implements BaseView<P> {

    protected Activity context;
    protected LayoutInflater layoutInflater;
    protected View rootView;

    private P p;
    private Unbinder unbinder;

    /**
     * True from onCreateView until onDestroyView. While it is false, hint changes are only
     * recorded.
     */
    private boolean isInitReady = false;
    /**
     * True once initData has run. It is reset only in onDestroy, not when the view is destroyed.
     */
    private boolean isLazyLoaded = false;
    /**
     * Set when onStartLazy runs and cleared in onStop, so each start is matched by at most one
     * stop.
     */
    private boolean isStarted = false;
    /**
     * Kept from onCreateView so that the deferred initData still receives the state the view was
     * created with.
     */
    private Bundle savedInstanceState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        this.savedInstanceState = savedInstanceState;
        if (rootView == null && getLayoutId() > 0) {
            // Unlike VFragment, the inflation passes the container without attaching, so the
            // root's XML layout params are applied.
            rootView = inflater.inflate(getLayoutId(), container, false);
            bindUI(rootView);
        }
        isInitReady = true;
        // The first page of a pager usually has its hint set to true before its view exists, so it
        // loads here. Other pages wait for setUserVisibleHint.
        if (getUserVisibleHint() && !isLazyLoaded) {
            lazyLoad();
        }
        return rootView;
    }

    private void lazyLoad() {
        // Set before initData, so a hint change arriving during initData cannot start a second
        // load.
        isLazyLoaded = true;
        initData(savedInstanceState);
        onLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists the hint is only stored by super. Loading then would find no
        // views.
        if (!isInitReady) {
            return;
        }
        if (isVisibleToUser && !isLazyLoaded) {
            lazyLoad();
        }
        // Right after a first load the visible and resume group also runs. A page made visible by
        // a swipe therefore gets initData, onLazyLoad, then onFragmentVisible and the resume
        // hooks.
        if (isLazyLoaded) {
            if (isVisibleToUser) {
                onFragmentVisible();
                onLazyResume();
                onFragmentResume();
                onResumeLazy();
                onResumeFragment();
            } else {
                // The pause group runs on becoming hidden even while the activity stays resumed,
                // so each page sees its own pause when swiped away.
                onFragmentInvisible();
                onLazyPause();
                onFragmentPause();
                onPauseLazy();
                onPauseFragment();
            }
        }
    }

    @Override
    public void bindUI(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.context = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @SuppressWarnings("unchecked")
    protected P getP() {
        if (p == null) {
            p = newP();
            if (p != null) {
                p.attachView(this);
            }
        }
        return p;
    }

    @Override
    public int getOptionsMenuId() {
        return 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStartLazy fires only for a loaded, visible page, and at most once per start and stop
        // cycle.
        if (isLazyLoaded && !isStarted && getUserVisibleHint()) {
            isStarted = true;
            onStartLazy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped for pages kept off-screen by the pager; those get their resume hooks from
        // setUserVisibleHint instead.
        if (isLazyLoaded && getUserVisibleHint()) {
            onLazyResume();
            onFragmentResume();
            onResumeLazy();
            onResumeFragment();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: a hidden page was already paused by its hint change, so it is not
        // paused again here.
        if (isLazyLoaded && getUserVisibleHint()) {
            onLazyPause();
            onFragmentPause();
            onPauseLazy();
            onPauseFragment();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stop hooks run only if onStartLazy ran, which keeps the two paired.
        if (isLazyLoaded && isStarted) {
            isStarted = false;
            onLazyStop();
            onStopLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view-destroy hooks run only for a page that was loaded.
        if (isLazyLoaded) {
            onFragmentDestroyView();
            onDestroyViewLazy();
            onDestroyView2();
        }
        // Runs for every destroyed view, loaded or not, before the unbind.
        onUnload();
        if (unbinder != null) {
            unbinder.unbind();
        }
        rootView = null;
        // Hint changes are ignored again until a new view exists. isLazyLoaded stays true, so a
        // view recreated while the fragment lives does not run initData again.
        isInitReady = false;
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy and only for a loaded page. releaseResources is part of this
        // group, so a page never shown does not reach it.
        if (isLazyLoaded) {
            onLazyDestroy();
            onFragmentDestroy();
            onDestroyLazy();
            releaseResources();
            onDestroy2();
        }
        super.onDestroy();
        // Detached in onDestroy rather than onDestroyView, unlike VFragment, so the same presenter
        // serves a recreated view.
        if (p != null) {
            p.detachView();
        }
        p = null;
        // Reset so that a reused instance loads again on its next visible view.
        isLazyLoaded = false;
    }

    /** Runs once, right after initData, the first time the fragment is visible. */
    protected void onLazyLoad() {
    }

    protected void onLazyResume() {
    }

    protected void onLazyPause() {
    }

    protected void onLazyStop() {
    }

    protected void onLazyDestroy() {
    }

    protected void onFragmentVisible() {
    }

    protected void onFragmentInvisible() {
    }

    protected void onFragmentResume() {
    }

    protected void onFragmentPause() {
    }

    protected void onFragmentDestroyView() {
    }

    protected void onFragmentDestroy() {
    }

    // the same moments under the names some pages use

    protected void onStartLazy() {
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }

    protected void onStopLazy() {
    }

    protected void onDestroyViewLazy() {
    }

    protected void onDestroyLazy() {
    }

    /** Frees what the page holds, when it is destroyed; by default calls onReleaseResources. */
    protected void releaseResources() {
        // A subclass overriding releaseResources without calling super skips onReleaseResources.
        onReleaseResources();
    }

    /** The same moment as releaseResources, under the name some pages use. */
    protected void onReleaseResources() {
    }

    protected void onResumeFragment() {
    }

    protected void onPauseFragment() {
    }

    protected void onDestroyView2() {
    }

    protected void onDestroy2() {
    }

    /**
     * Called whenever the view is destroyed, loaded or not, before the views are unbound; the
     * counterpart of bindUI, which runs for every new view.
     */
    protected void onUnload() {
    }

    /** Lets the page take the back key first; true when it did. */
    public boolean onBackPressed() {
        // false by default, so the host handles the back key as usual.
        return false;
    }
}
