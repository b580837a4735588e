/*
 * Title-less activity that stands between a launch and its real target until the needed runtime
 * permissions are granted. On each onResume, unless a dialog is marked as showing, it picks the
 * permission set from PermissionState.fromCode. It then either requests the missing ones or, when
 * none are missing, forwards its launch intent to the original component and kills its own
 * process. onRequestPermissionsResult forwards on a full grant; after a repeated denial it either
 * finishes or shows the settings dialog. The firstRequest field keeps a first denial from showing
 * that dialog.
 */
package com.android.newsflow.permission;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import com.android.newsflow.util.LogUtil;

import java.util.List;

public class PermissionCheckActivity extends Activity {
    public static final String TAG = PermissionCheckActivity.class.getSimpleName();

    private PermissionState permissionState;
    /**
     * Cleared after the first result, or in onResume when a rationale is due, meaning the user
     * denied before. While it is still true, a denial only logs, and the next onResume asks again.
     */
    private boolean firstRequest = true;
    private List<String> needRequestPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LogUtil.d.print(TAG, "PermissionCheckActivity.onCreate(),savedInstanceState:" + savedInstanceState);
        permissionState = PermissionStateHolder.getInstance().getState();
        // Clears a flag that may remain from an earlier run, so onResume can request permissions.
        permissionState.setDialogShowing(false);
    }

    @Override
    protected void onStart() {
        LogUtil.d.print(TAG, "PermissionCheckActivity.onStart()");
        super.onStart();
    }

    @Override
    protected void onStop() {
        LogUtil.d.print(TAG, "PermissionCheckActivity.onStop()");
        super.onStop();
    }

    @Override
    protected void onResume() {
        LogUtil.d.print(TAG, "PermissionCheckActivity.onResume()");
        super.onResume();
        LogUtil.d.print(TAG, "PermissionCheckActivity.BrowserDangerousUtils.getCameraFromNative()===" + permissionState.isCameraFromNative());
        LogUtil.d.print(TAG, "PermissionCheckActivity.BrowserDangerousUtils.getDialogShowing()===" + permissionState.isDialogShowing());
        // Skipped while the settings dialog or a QR request is marked as showing, so returning to
        // this activity does not start another request.
        if (!permissionState.isDialogShowing()) {
            LogUtil.d.print(TAG, "PermissionCheckActivity.BrowserDangerousUtils.getFromCode()===" + permissionState.getFromCode());
            switch (permissionState.getFromCode()) {
                case BrowserDangerousUtils.FROM_QRCODE:
                    needRequestPermissions = BrowserDangerousUtils.getNeedRequestPermissions(
                            this, BrowserDangerousUtils.PERMISSIONS_QRCODE);
                    break;
                case BrowserDangerousUtils.FROM_QRCODE_PHOTO:
                    needRequestPermissions = BrowserDangerousUtils.getNeedRequestPermissions(
                            this, BrowserDangerousUtils.PERMISSIONS_QRCODE_PHOTO);
                    break;
                case BrowserDangerousUtils.FROM_DEFAULT:
                default:
                    needRequestPermissions = BrowserDangerousUtils.getNeedRequestPermissions(
                            this, BrowserDangerousUtils.PERMISSIONS);
                    break;
            }
            if (needRequestPermissions.size() > 0) {
                if (BrowserDangerousUtils.getShouldShowRequestPermissionRationale(this, needRequestPermissions)) {
                    firstRequest = false;
                }
                BrowserDangerousUtils.showDangerousDialog(this, needRequestPermissions);
                LogUtil.d.alwaysPrint(TAG, "onResume finish");
            } else {
                doMainWay();
                // All granted: forward, then reset the source so later checks use the default set.
                permissionState.setFromCode(BrowserDangerousUtils.FROM_DEFAULT);
            }
        }

    }

    private void doMainWay() {
        LogUtil.d.alwaysPrint(TAG, "doMainWay");

        // A dialog marked as showing for FROM_DEFAULT ends this run without forwarding; the flag
        // is cleared for the next run.
        if ((permissionState.isDialogShowing() &&
                permissionState.getFromCode() == BrowserDangerousUtils.FROM_DEFAULT)) {
            permissionState.setDialogShowing(false);
            this.finish();
            return;
        }

        // The activity's own intent is reused, so the forwarded intent still carries
        // SOURCE_ACTIVITY, SOURCE_FLAGS and every extra of the original launch.
        Intent intent = PermissionCheckActivity.this.getIntent();

        ComponentName componentName = intent.getParcelableExtra(BrowserDangerousUtils.SOURCE_ACTIVITY);
        LogUtil.i.alwaysPrint(TAG, "PermissionCheckActivity to componentName : " + componentName);
        // The original component is restored unless it is missing or is the listed splash class;
        // in those cases the intent keeps its current component.
        if (componentName != null && !componentName.getClassName().equals("org.android.chrome.browser.SplashActivity")) {
            intent.setComponent(componentName);
        }
        // NEW_TASK and CLEAR_TOP are combined with the flags saved by doVerify; a missing
        // SOURCE_FLAGS extra adds 0.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | intent.getIntExtra(BrowserDangerousUtils.SOURCE_FLAGS, 0));
        LogUtil.i.alwaysPrint(TAG, "PermissionCheckActivity doMainWay : " + intent.getFlags());

        if (permissionState.getFromCode() == BrowserDangerousUtils.FROM_QRCODE_PHOTO) {

            intent.putExtra(BrowserDangerousUtils.SOURCE_QRCODE_PHOTO, BrowserDangerousUtils.FROM_QRCODE_PHOTO);

        }

        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so even a failed start ends this activity and kills the app's own
            // process; the zero delay still defers both until after the current message.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    PermissionCheckActivity.this.finish();
                    Log.i(TAG, "android.os.Process.killProcess(android.os.Process.myPid())=" + android.os.Process.myPid());
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, 0);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        LogUtil.d.alwaysPrint(TAG, "onRequestPermissionsResult");
        switch (requestCode) {
            case BrowserDangerousUtils.REQUEST_CODE:
                // An empty result array, which the system delivers when the request is
                // interrupted, is treated like a grant and forwards.
                if (grantResults.length > 0) {
                    List<PermissionInfo> list = BrowserDangerousUtils.getNoLongerPromptPermission(this,
                            permissions, grantResults);
                    if (list.size() > 0) {
                        // On a later denial, if a rationale would still be shown the activity just
                        // finishes; if not, meaning the user chose never ask again, the settings
                        // dialog is offered.
                        if (!firstRequest) {
                            if (BrowserDangerousUtils.getShouldShowRequestPermissionRationale(this, needRequestPermissions)) {
                                finish();
                            } else {
                                BrowserDangerousUtils.showLeNeverPermissionRequestDialog(this, list);
                            }
                        }
                        LogUtil.e.alwaysPrint(TAG, list.toString() + " is not granted");
                    } else {
                        doMainWay();
                    }
                    firstRequest = false;

                } else {
                    doMainWay();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        BrowserDangerousUtils.onDestroy();
        super.onDestroy();
        LogUtil.d.print(TAG, "PermissionCheckActivity.onDestroy()");
    }
}
