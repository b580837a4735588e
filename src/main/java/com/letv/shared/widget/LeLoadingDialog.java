/*
 * Thin subclass that forwards each constructor to the loadingview package's loading dialog,
 * passing null for the message, title or cancel Runnable where a constructor leaves them out.
 */
package com.letv.shared.widget;

import android.content.Context;

public class LeLoadingDialog extends com.letv.shared.widget.loadingview.LeLoadingDialog {

    public LeLoadingDialog(Context context, int style) {
        super(context, style);
    }

    public LeLoadingDialog(Context context,int style, int loadingStyle){
        super(context,style, null, null, loadingStyle);
    }

    public LeLoadingDialog(Context context,int style, String str, String title, int loadingStyle){
        super(context,style,str,title,null,loadingStyle);
    }

    public LeLoadingDialog(Context context, int theme, String str, String title,Runnable mCancelRunnable,int loadingStyle){
        super(context,theme,str,title,mCancelRunnable,loadingStyle);
    }

}
