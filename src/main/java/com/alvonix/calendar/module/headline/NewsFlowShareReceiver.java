/*
 * Turns the news library's share broadcast into the app's own share sheet. It accepts only the
 * library's share action and ignores broadcasts with no URL or addressed to another package.
 * Otherwise it forwards the title and URL to NewsFlowBottomShareActivity.
 */
package com.alvonix.calendar.module.headline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public class NewsFlowShareReceiver extends BroadcastReceiver {

    private static final String ACTION = "com.android.newsflow.action.share";
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null && intent.getAction().equals(ACTION)) {
            if(context != null) {
                Bundle bundle = intent.getExtras();
                String title = bundle.getString(Intent.EXTRA_TITLE, "");
                String url = bundle.getString("webpageurl", "");
                String pkg = bundle.getString("applicationname", "");
                Log.i("NewsFlowShareReceiver", "onReceive() -->> title = " + title + " pkg = " + pkg);
                if(TextUtils.isEmpty(url)) {
                    return;
                }
                // Only shares naming this app's package open the sheet; broadcasts of the same
                // action for other packages are ignored.
                if(context.getPackageName().equals(pkg)) {
                    Intent newIntent = new Intent(context, NewsFlowBottomShareActivity.class);
                    newIntent.putExtra(Intent.EXTRA_TITLE, title);
                    newIntent.putExtra("webpageurl", url);
                    // NEW_TASK is needed because a receiver's context is not an activity.
                    // CLEAR_TOP removes anything above an existing instance of the sheet activity
                    // in that task.
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(newIntent);
                }
            }
        }
    }
}
