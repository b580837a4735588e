/*
 * Opens the target described by a JumpInfo. Type 1 opens the in-app browser with the url and name.
 * Type 2 parses the url as an intent URI and starts it, restricted to this app's own package. Any
 * other type does nothing.
 */
package com.alvonix.calendar.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.alvonix.calendar.data.JumpInfo;
import com.alvonix.calendar.module.browser.BrowserActivity;

import java.net.URISyntaxException;

public class JumpUrlUtils {

    public static void launch(Activity activity, JumpInfo jumpInfo) {
        switch (jumpInfo.type) {
            case 1:
                BrowserActivity.launch(activity, jumpInfo.url, jumpInfo.name);
                break;

            case 2:
                // A null or empty url means nothing is launched.
                String action = jumpInfo.url;
                if (!TextUtils.isEmpty(action)) {
                    Intent intent = null;
                    try {
                        // A parse error is printed and leaves intent null, so the launch is
                        // skipped.
                        intent = Intent.parseUri(action, 0);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    if (intent != null) {
                        String pkg = activity.getPackageName();
                        // The package is set to this app and any selector is removed, so the
                        // intent can only resolve to this app's components.
                        intent.setPackage(activity.getPackageName());
                        intent.setSelector(null);
                        ComponentName cn = intent.getComponent();
                        // An explicit component keeps its class name but takes this app's package.
                        // For example, com.example.other/com.example.other.Main would be rebuilt
                        // with this app's package and the same class name.
                        if(cn!=null){
                            String name = cn.getClassName();
                            cn = new ComponentName(pkg,name);
                        }
                        intent.setComponent(cn);
                        try {
                            // If no matching activity exists, the exception is printed and the
                            // jump is silently dropped.
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }
}
