/*
 * Handles the mini app's version calls. checkVersion answers through the "onAppCheckForUpdate"
 * subscribe event rather than its callback. It also sets a progress listener that raises
 * "onAppUpdateReady" once progress reaches 100. applyVersionUpdate installs the package at
 * pendingPackagePath into the app's source directory, and a null path makes the call fail with
 * code 1.
 */
package com.vallavan.lib.leto.api.update;

import android.content.Context;
import android.text.TextUtils;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.listener.IProgressListener;
import com.pelnefen.game.base.util.PackageInstallUtil;
import com.pelnefen.game.base.util.StorageUtil;

import java.io.File;

import org.json.JSONObject;

@LetoApi(names = {
        "checkVersion",
        "applyVersionUpdate",
})
public class UpdateModule extends AbsModule {
    private AppConfig appConfig;

    private String baseUrl = "http://download.sdk.example/sdkgame/wxgame/";
    private String tempPath;
    IProgressListener progressListener;

    private String pendingPackagePath;

    public UpdateModule(Context context, AppConfig appConfig){
        super(context);
        this.appConfig = appConfig;
        tempPath = appConfig.getMiniAppTempPath(context);
    }

    public void checkVersion(String callbackId, String paramStr, final IApiCallback callback){
        progressListener = new IProgressListener() {
            @Override
            public void abort() {

            }
            @Override
            public void onProgressUpdate(long progress, long fileCount, long index) {
                // Progress 100 marks a finished download; other values raise no event.
                if (progress == 100) {//下载完成
                    notifyServiceSubscribeHandler("onAppUpdateReady", "{}");
                }
            }
        };
        notifyUpdateCheck(callbackId,paramStr,callback);
    }

    public void applyVersionUpdate(String callbackId, String paramStr, final IApiCallback callback){
        if(pendingPackagePath != null) {
            File mSourceDirectory = StorageUtil.getMiniAppSourceDir(mContext, appConfig.getAppId());
            String moveToPath = mSourceDirectory.getAbsolutePath();
            // An empty path counts as failure without calling install; otherwise the installer's
            // boolean result picks code 0 for true or 1 for false.
            if (!(TextUtils.isEmpty(pendingPackagePath) ? false : PackageInstallUtil.install(new File(pendingPackagePath).getPath(), moveToPath))) {
                callback.onResult(packageResultData(callbackId,1,null));
            } else {
                callback.onResult(packageResultData(callbackId,0,null));
            }
        } else {
            callback.onResult(packageResultData(callbackId,1,null));
        }
    }

    private void notifyUpdateCheck(String callbackId, String paramStr, final IApiCallback callback){

        JSONObject data = new JSONObject();

        // hasUpdate is fixed at false, so the event payload is always {"hasUpdate":false}.
        boolean hasUpdate = false;

        try {
            data.put("hasUpdate", hasUpdate);
        } catch (Exception e) {
            LetoTrace.e("JsApi", "checkVersion parse params exception");
        }

        notifyServiceSubscribeHandler("onAppCheckForUpdate", data);
    }

}
