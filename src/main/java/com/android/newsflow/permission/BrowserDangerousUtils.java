/*
 * Runtime-permission helpers for PermissionCheckActivity. They work out which permissions from a
 * fixed set are still missing and ask the system for them under REQUEST_CODE. After a denial, they
 * reduce the results to one PermissionInfo per group for a dialog that sends the user to app
 * settings or out of the app. doVerify is the entry point: it reroutes a launch intent to
 * PermissionCheckActivity and keeps the original target and flags in extras. Every method shares
 * the PermissionState from PermissionStateHolder, whose dialogShowing flag and static fromCode
 * decide whether a request or dialog starts again.
 */
package com.android.newsflow.permission;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.android.newsflow.util.LogUtil;
import com.letv.shared.widget.LeNeverPermissionRequestDialog;

import java.util.ArrayList;
import java.util.List;

public class BrowserDangerousUtils {
    private static final String TAG = "BrowserDangerousUtils";
    protected static final int REQUEST_CODE = 0x65;
    /**
     * Source codes stored in PermissionState.fromCode. PermissionCheckActivity picks
     * PERMISSIONS_QRCODE for FROM_QRCODE, PERMISSIONS_QRCODE_PHOTO for FROM_QRCODE_PHOTO and
     * PERMISSIONS for anything else, FROM_WEB_CAMERA included.
     */
    protected static final int FROM_DEFAULT = 0x67;
    protected static final int FROM_QRCODE = 0x68;
    protected static final int FROM_QRCODE_PHOTO = 0x69;
    protected static final int FROM_WEB_CAMERA = 0x6A;
    /**
     * Captured once when this class initializes; a later PermissionStateHolder.resetState installs
     * a new state object that this reference does not follow.
     */
    private static PermissionState info = PermissionStateHolder.getInstance().getState();
    /**
     * Static so the click listeners can reach the dialog; they read this field when clicked, so
     * they act on the most recently created dialog.
     */
    private static LeNeverPermissionRequestDialog mLeNeverPermissionRequestDialog = null;
    private static Intent intent = null;
    /**
     * Extra keys: doVerify writes the first two and doMainWay reads them back to restore the
     * original target and flags.
     */
    public static final String SOURCE_ACTIVITY = "source_activity";
    public static final String SOURCE_FLAGS = "source_flags";
    public static final String SOURCE_QRCODE_PHOTO = "source_qrcode_photo";

    public static String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    public static String[] PERMISSIONS_QRCODE = {
            Manifest.permission.CAMERA};
    public static String[] PERMISSIONS_QRCODE_PHOTO = {
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * 6.0检查必要权限
     */
    public synchronized static void showDangerousDialog(Activity activity, List<String> needRequestPermissions) {
        // Below API 23 permissions are granted at install time, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LogUtil.d.print(TAG, "mIsDialogShowing===" + info.isDialogShowing());
            if (!info.isDialogShowing()) {
                String[] permissions = needRequestPermissions.toArray(new String[0]);
                if (getShouldShowRequestPermissionRationale(activity, needRequestPermissions)) {
                    ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                } else {
                    ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                }
                // Only a QR code request not started from the native camera is marked as showing
                if (info.getFromCode() != FROM_WEB_CAMERA && info.getFromCode() == FROM_QRCODE && !info.isCameraFromNative()) {
                    info.setDialogShowing(true);
                }
            }
        }
    }

    /**
     * If a dialog is already marked as showing for FROM_DEFAULT, the flag is cleared and the
     * activity finished instead of showing another. Otherwise the flag is set before the dialog is
     * built, so PermissionCheckActivity.onResume does not start a new request while it is up.
     */
    public synchronized static void showLeNeverPermissionRequestDialog(final Activity activity,
                                                                       List<PermissionInfo> list) {
        LogUtil.d.print(TAG, "showLeNeverPermissionRequestDialog............");
        if (info.isDialogShowing() && info.getFromCode() == FROM_DEFAULT) {
            info.setDialogShowing(false);
            activity.finish();
        } else {
            try {
                info.setDialogShowing(true);
                LogUtil.d.print(TAG, "getFromCode()===" + info.getFromCode());
                mLeNeverPermissionRequestDialog = null;
                mLeNeverPermissionRequestDialog = new LeNeverPermissionRequestDialog(
                        activity, list, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens this app's details page in system settings so the user can grant
                        // the permissions by hand; clearing the flag lets the next onResume check
                        // again.
                        Intent intent = new Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
                                Uri.fromParts("package", activity.getPackageName(), null)).addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        activity.startActivity(intent);
                        mLeNeverPermissionRequestDialog.disappear();
                        info.setDialogShowing(false);
                    }

                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Leaving without granting: the flag and fromCode are reset so a later
                        // check starts from the default set, and the home screen opens unless the
                        // camera was started natively.
                        info.setDialogShowing(false);
                        mLeNeverPermissionRequestDialog.disappear();
                        LogUtil.i.print(TAG, "getCameraFromNative()===" + info.isCameraFromNative());
                        if (!info.isCameraFromNative()) {
                            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                            homeIntent.addCategory(Intent.CATEGORY_HOME);
                            activity.startActivity(homeIntent);
                        }
                        info.setFromCode(FROM_DEFAULT);
                        activity.finish();
                    }
                });
                // Not cancelable, so the dialog closes only through one of the two listeners, and
                // each of them clears dialogShowing.
                mLeNeverPermissionRequestDialog.setCancelable(false);
                mLeNeverPermissionRequestDialog.appear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将用户拒绝的权限对应的PermissionInfo存到list中，每个权限组只保留一个
     */
    public static List<PermissionInfo> getNoLongerPromptPermission(Activity activity,
                                                                   String[] permissions, int[] grantResults) {
        List<PermissionInfo> list = new ArrayList<PermissionInfo>();
        List<String> listGroup = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            // grantResults is read at the same index, so it must be at least as long as
            // permissions. listGroup tracks groups already kept, and all ungrouped permissions
            // share the null group, so only the first of them is kept.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                PermissionInfo permissionInfo = null;
                try {
                    permissionInfo = activity.getPackageManager().getPermissionInfo(
                            permissions[i], 0);
                    if (permissionInfo != null) {
                        if (!listGroup.contains(permissionInfo.group)) {
                            listGroup.add(permissionInfo.group);
                            list.add(permissionInfo);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * 判断权限集合
     */
    public static List<String> getNeedRequestPermissions(Context context, String[] permissions) {
        List<String> needRequestPermissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            boolean isAuthorized = ContextCompat.checkSelfPermission(context, permission) ==
                    PackageManager.PERMISSION_GRANTED ? true : false;
            if (!isAuthorized) {
                needRequestPermissionList.add(permission);
            }
        }
        return needRequestPermissionList;
    }

    /**
     * True if the system would show a rationale for any listed permission, which it does after an
     * earlier denial without never-ask-again; false for an empty list. The non-short-circuit |
     * still queries every permission.
     */
    public static boolean getShouldShowRequestPermissionRationale(Activity activity, List<String> permissions) {
        boolean shouldShow = false;
        for (int i = 0; i < permissions.size(); i++) {
            shouldShow = shouldShow | ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions.get(i));
        }
        return shouldShow;
    }

    public static boolean isNeedRequestPermissions(Context context, String[] permissions) {
        List<String> needRequestPermissions = getNeedRequestPermissions(context.getApplicationContext(), permissions);
        return needRequestPermissions.size() > 0;
    }


    public static void showCameraPermissions(Activity activity, String[] permissions) {
        // FROM_WEB_CAMERA is set first, so showDangerousDialog does not mark the dialog as showing
        // for this request.
        info.setFromCode(FROM_WEB_CAMERA);
        showDangerousDialog(activity, getNeedRequestPermissions(activity, permissions));
    }

    /**
     * Re-targets the caller's intent at PermissionCheckActivity. The original component and flags
     * go into SOURCE_ACTIVITY and SOURCE_FLAGS, and the flags are replaced by
     * FLAG_ACTIVITY_CLEAR_TOP alone. The intent must name an explicit component.
     */
    public static void doVerify(Activity activity, Intent intent) {
        ComponentName componentName = intent.getComponent();
        LogUtil.i.print(TAG, "BrowserDangerousUtils componentName--->>className:" + componentName.getClassName());
        intent.setClass(activity, PermissionCheckActivity.class);
        int flags = intent.getFlags();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(SOURCE_ACTIVITY, componentName);
        intent.putExtra(SOURCE_FLAGS, flags);
        LogUtil.d.print(TAG, "BrowserDangerousUtils flags========" + flags);
        activity.startActivity(intent);
    }

    public static void onDestroy() {
    }
}
