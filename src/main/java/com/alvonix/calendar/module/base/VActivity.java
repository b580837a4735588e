/*
 * onCreate fixes the order: layout and view binding first, then setStatusBar, then initData, so a
 * subclass's initData can rely on bound views. The presenter exists only after the first getP
 * call. onDestroy detaches the presenter, destroys the delegate and unbinds the views, in that
 * order. The delegate is created lazily and follows the resume, pause and destroy calls.
 */
package com.alvonix.calendar.module.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base screen: sets the layout from getLayoutId(), binds the views, creates the presenter lazily
 * through newP() and detaches it when the screen goes away.
 */
public abstract class VActivity<P extends Presenter> extends AppCompatActivity implements BaseView<P> {

    protected Activity context;

    private P p;
    private ViewDelegate vDelegate;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // A layout id of 0 or less skips both setContentView and binding, leaving the subclass to
        // set its own content.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            // The argument is ignored; binding is done against the activity itself.
            bindUI(null);
        }
        setStatusBar();
        initData(savedInstanceState);
    }

    @Override
    public void bindUI(View rootView) {
        unbinder = ButterKnife.bind(this);
    }

    protected ViewDelegate getvDelegate() {
        if (vDelegate == null) {
            vDelegate = BaseViewDelegate.create(context);
        }
        return vDelegate;
    }

    @SuppressWarnings("unchecked")
    protected P getP() {
        // Created on first use and attached to this screen. If newP returns null, p stays null and
        // the next call tries again.
        if (p == null) {
            p = newP();
            if (p != null) {
                p.attachView(this);
            }
        }
        return p;
    }

    /** Lets a page colour the status bar once its layout is set. */
    public void setStatusBar() {
    }

    @Override
    public int getOptionsMenuId() {
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The default of 0 means no menu is inflated.
        if (getOptionsMenuId() > 0) {
            getMenuInflater().inflate(getOptionsMenuId(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getvDelegate().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getvDelegate().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (p != null) {
            p.detachView();
        }
        // If no delegate existed yet, getvDelegate creates one here only to destroy it.
        getvDelegate().destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Set to null so that a getP after destroy builds a new presenter instead of returning the
        // detached one.
        p = null;
        vDelegate = null;
    }
}
