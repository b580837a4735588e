/*
 * Builds the upgrade screens: a prompt with the release description, a sheet asking to confirm a
 * download over mobile data, and a progress sheet that an outside touch cannot close. The prompt's
 * button installs a package that is already downloaded, merges a patch that is already downloaded,
 * or starts a download through the UpgradeManager singleton. Over a mobile connection it shows the
 * mobile-data sheet before downloading. Activities arrive as weak references, and each entry point
 * returns silently once the activity is gone.
 */
package com.alvonix.upgrade;

import com.alvonix.calendar.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.shared.widget.LeBottomSheet;
import com.alvonix.upgrade.response.ApkInfoModel;
import com.alvonix.calendar.utils.DialogUtils;
import com.alvonix.upgrade.tools.NetWorkUtils;

import java.lang.ref.WeakReference;

public class UpgradeDialogUtils {

    /**
     * Asks before downloading over mobile data. Confirm starts a visible download that installs
     * when done (silent false, install true). Cancel only closes the sheet, through its empty
     * listener.
     */
    public static void showMobileDialog(final WeakReference<Activity> vActivity, final ApkInfoModel model) {
        if (vActivity == null || vActivity.get() == null) {
            return;
        }
        final Activity activity = vActivity.get();

        DialogUtils.showBottomDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpgradeManager.getInstance().executeDownloadTask(model, false, true);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, new String[]{activity.getString(R.string.upgrade_confirm), activity.getString(R.string.upgrade_cancel)},
                activity.getString(R.string.mobile_network_download_tip), null, false);
    }

    /**
     * Creates and shows the sheet that UpgradeManager keeps for progress updates; the style
     * arguments are passed as they stand.
     */
    public static LeBottomSheet getDownloadDialog(Context context) {
        LeBottomSheet progressDialog = new LeBottomSheet(context);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setStyle(6, null, null, null, null,
                context.getString(R.string.downloading_new_version), null, null, new int[]{0xffff0000}, true);
        progressDialog.appear();
        return progressDialog;
    }

    public static void showUpgradeDialogWithStyle(final WeakReference<Activity> vActivity, final Context context, final ApkInfoModel model) {
        if (vActivity == null || vActivity.get() == null) {
            return;
        }
        final Activity activity = vActivity.get();
        // Computed once when the dialog opens, so the button label and the click action agree even
        // if the file appears later.
        final boolean hasDownloaded = UpgradeUtils.isFileDownloaded(model);

        View dialogLayout = View.inflate(context, R.layout.upgrade_dialog, null);
        TextView content = (TextView) dialogLayout.findViewById(R.id.upgrade_content);
        content.setText(model.apkInfo.getDescription());
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        Button okBt = (Button) dialogLayout.findViewById(R.id.confirm);
        okBt.setText(hasDownloaded ? activity.getString(R.string.update_install_immediate) : activity.getString(R.string.update_download));
        ImageView cancelBt = (ImageView) dialogLayout.findViewById(R.id.cancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.UpgradeDialog);
        builder.setView(dialogLayout);
        final AlertDialog dialog = builder.create();
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        okBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the file is already downloaded, a patch package is merged and then
                // installed, and a full package is installed directly.
                if (hasDownloaded) {
                    if (model.patchUpgrade) {
                        UpgradeManager.getInstance().patchFile(model, true);
                    } else {
                        UpgradeUtils.installApk(activity, model.apkFile);
                    }
                } else {
                    // Over mobile data the download waits for a second confirmation; otherwise it
                    // starts visibly and installs when finished.
                    if (NetWorkUtils.isMobile(context)) {
                        showMobileDialog(vActivity, model);
                    } else {
                        UpgradeManager.getInstance().executeDownloadTask(model, false, true);
                    }
                }
                // Dismissed after every choice, including when the mobile-data sheet takes over.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
