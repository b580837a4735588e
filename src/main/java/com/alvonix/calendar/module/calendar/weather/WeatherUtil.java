/*
 * Opens the system package installer on the APK at the given path with an ACTION_VIEW intent. From
 * Android N onward the file is exposed as a FileProvider content URI with read permission granted;
 * earlier versions pass a plain file URI.
 */
package com.alvonix.calendar.module.calendar.weather;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class WeatherUtil {
    public static void goInstall(Context mContext, String finalPath) {
        Intent goInstallIntent = new Intent(Intent.ACTION_VIEW);
        goInstallIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // installer.
        goInstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".weather.fileprovider", new File(finalPath));
            goInstallIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            goInstallIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            goInstallIntent.setDataAndType(Uri.parse("file://" + finalPath), "application/vnd.android.package-archive");
        }
        mContext.startActivity(goInstallIntent);
    }
}
