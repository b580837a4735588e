/*
 * Exposes two fixed-length vibrations. Each first checks the VIBRATE permission and hands the call
 * to the container's permission request if it is missing. Otherwise it vibrates and reports status
 * 0.
 */
package com.vallavan.lib.leto.api.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.api.PermissionRequest;
import com.vallavan.lib.leto.interfaces.IApiCallback;

/**
 * 震动系统封装库
 */
@LetoApi(names = {
        "vibrateShort",
        "vibrateLong",
})
public class VibrateModule extends AbsModule {
    public VibrateModule(Context context) {
        super(context);
    }

    /**
     * 短震动，不支持设置
     */
    public void vibrateShort(String callId, String params, IApiCallback callback) {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED) {
            final PermissionRequest request = new PermissionRequest();
            request.callId = callId;
            request.params = params;
            request.callback = callback;
            // The call id, params and callback travel with the request. No result is sent from
            // this method in that case.
            mLetoContainer.onPermissionRequested(new String[]{Manifest.permission.VIBRATE}, request);
        } else {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            // A 15 ms pulse. The duration is fixed and params are not read.
            vibrator.vibrate(15);
            callback.onResult(packageResultData(callId, 0, null));
        }
    }

    /**
     * 长震动，不支持设置
     */
    public void vibrateLong(String callId, String params, IApiCallback callback) {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED) {
            final PermissionRequest request = new PermissionRequest();
            request.callId = callId;
            request.params = params;
            request.callback = callback;
            mLetoContainer.onPermissionRequested(new String[]{Manifest.permission.VIBRATE}, request);
        } else {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            // A 400 ms pulse, with the same permission flow as vibrateShort.
            vibrator.vibrate(400);
            callback.onResult(packageResultData(callId, 0, null));
        }
    }

}
