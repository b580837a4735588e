package com.alvonix.calendar.download;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the package a push message offers (extras "url" and "package_name") and hands it to
 * the installer.
 */
public class ApkDownloadService extends IntentService {

    private static final String TAG = "ApkDownloadService";

    public ApkDownloadService() {
        super("ApkDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra("url");
        String packageName = intent.getStringExtra("package_name");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(packageName)) {
            return;
        }
        File dir = getExternalFilesDir("apk");
        if (dir == null) {
            dir = new File(getFilesDir(), "apk");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File apk = new File(dir, packageName + ".apk");
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return;
            }
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(apk);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.d(TAG, "download failed: " + e.getMessage());
            return;
        }
        Intent install = new Intent(this, PackageInstallerService.class);
        install.putExtra("package_name", packageName);
        install.putExtra("apk_file", apk.getAbsolutePath());
        startService(install);
    }
}
