/*
 * Mutable flags that coordinate the permission flow between BrowserDangerousUtils and
 * PermissionCheckActivity, held as one instance by PermissionStateHolder.
 */
package com.android.newsflow.permission;

import android.content.Intent;

public class PermissionState {

    private boolean dialogShowing = false;
    private boolean checked = false;
    private Intent pendingIntent = null;
    private boolean cameraFromNative = false;
    /**
     * Static, so every instance shares it and it survives PermissionStateHolder.resetState. The
     * start value 102 equals none of the FROM_ codes (103 to 106), so PermissionCheckActivity
     * falls to its default permission set.
     */
    private static int fromCode = 102;

    public boolean isDialogShowing() {
        return dialogShowing;
    }

    public void setDialogShowing(boolean dialogShowing) {
        this.dialogShowing = dialogShowing;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Intent getPendingIntent()
    {
        return pendingIntent;
    }

    public void setPendingIntent(Intent intent)
    {
        pendingIntent = intent;
    }

    public boolean isCameraFromNative() {
        return cameraFromNative;
    }

    public void setCameraFromNative(boolean cameraFromNative) {
        this.cameraFromNative = cameraFromNative;
    }

    public static int getFromCode() {
        return fromCode;
    }

    public static void setFromCode(int fromCode) {
        PermissionState.fromCode = fromCode;
    }

    public PermissionState(){
    }

}
