/*
 * The view is inflated and bound in onCreateView, and initData runs later, in onActivityCreated.
 * The host activity is held from onAttach to onDetach. onDestroyView detaches the presenter,
 * unbinds the views and drops the root, so the next onCreateView inflates afresh and getP creates
 * a new presenter.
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
 * Base fragment: inflates getLayoutId(), binds the views, creates the presenter lazily through
 * newP() and detaches it with the view.
 */
public abstract class VFragment<P extends Presenter> extends Fragment implements BaseView<P> {

    protected Activity context;
    protected LayoutInflater layoutInflater;
    protected View rootView;

    private P p;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        // Inflated only while no root is held. If a root is still held, it is taken out of its old
        // parent before being returned, because a view cannot have two parents.
        if (rootView == null && getLayoutId() > 0) {
            // Inflated with no parent, so layout params from the root element are not applied
            // here.
            rootView = inflater.inflate(getLayoutId(), null);
            bindUI(rootView);
        } else if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views are already bound.
        initData(savedInstanceState);
    }

    @Override
    public void bindUI(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity host is kept; for any other context the field is left unchanged.
        if (context instanceof Activity) {
            this.context = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment does not hold the activity after it detaches. Code running after
        // this sees null.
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
    public void onDestroyView() {
        super.onDestroyView();
        if (p != null) {
            p.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        p = null;
        // Clearing the root makes the next onCreateView inflate and bind again, matching the
        // unbind just done.
        rootView = null;
    }
}
