/*
 * Binds ButterKnife views for activities, dialogs and plain views, choosing the overload by
 * runtime type. Anything else gets Unbinder.EMPTY. unbind ignores null and EMPTY, so every result
 * of bind can be passed to it.
 */
package com.alvonix.calendar.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class KnifeKit {
    /**
     * Anything that is not an Activity, Dialog or View, including null, binds nothing and returns
     * EMPTY.
     */
    public static Unbinder bind(Object objTarget){
        if (objTarget instanceof Activity){
            return ButterKnife.bind((Activity)objTarget);
        }else if (objTarget instanceof Dialog){
            return ButterKnife.bind((Dialog)objTarget);
        }else if (objTarget instanceof View){
            return ButterKnife.bind((View)objTarget);
        }else {
            return Unbinder.EMPTY;
        }
    }

    /**
     * objTarget receives the bound fields, while views are looked up in objSrc. Only objSrc's type
     * chooses the overload.
     */
    public static Unbinder bind(Object objTarget,Object objSrc){
        if (objSrc instanceof Activity){
            return ButterKnife.bind(objTarget,(Activity)objSrc);
        }else if (objSrc instanceof Dialog){
            return ButterKnife.bind(objTarget,(Dialog)objSrc);
        }else if (objSrc instanceof View){
            return ButterKnife.bind(objTarget,(View)objSrc);
        }else {
            return Unbinder.EMPTY;
        }
    }

    public static void unbind(Unbinder unbinder){
        // Skipping EMPTY means a target that bound nothing is never asked to unbind.
        if (unbinder!=null&&unbinder!=Unbinder.EMPTY) unbinder.unbind();
    }
}
