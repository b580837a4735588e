/*
 * Builds a bottom-sheet dialog, in two constructor forms, whose message names the permission
 * groups behind a list of permissions, filled with the app label into a localized HTML template.
 * Both forms pass the same two button labels and colors to setStyle with style 5. In the first
 * form, the first listener argument opens this app's system details settings page and then
 * dismisses the sheet; the second form takes both listeners from the caller. The message is built
 * before setStyle runs, so a group lookup failure throws NameNotFoundException out of the
 * constructor.
 */
package com.letv.shared.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.view.View;

import com.le.eui.support.widget.R;

import java.util.ArrayList;
import java.util.List;

public class LeNeverPermissionRequestDialog extends LeBottomSheet {

    /**
     * Must be assigned before setStyle's arguments are evaluated, because buildPermissionMessage
     * reads it during construction.
     */
    Context context;

    public LeNeverPermissionRequestDialog(final Context context, List<PermissionInfo> pmsInfos, View.OnClickListener agreeItemListener) throws PackageManager.NameNotFoundException {
        super(context);
        this.context = context;
        setStyle(5, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Points the settings screen at this app's own package through a "package"
                        // URI.
                        Intent intent = new Intent()
                                .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                .setData(Uri.fromParts("package", context.getPackageName(), null))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        context.startActivity(intent);
                        disappear();
                    }
                },
                agreeItemListener, null,
                new String[]{context.getString(R.string.le_permission_dialog_btn_agree), context.getString(R.string.le_permission_dialog_btn_exit)},
                null,
                Html.fromHtml(buildPermissionMessage(pmsInfos)),
                null,
                new int[]{context.getColor(R.color.le_color_default_blue), context.getColor(R.color.le_bottomsheet_btntext_color)},
                false);
    }

    public LeNeverPermissionRequestDialog(final Context context, List<PermissionInfo> pmsInfos, final View.OnClickListener agreeItemListener , View.OnClickListener exitItemListener) throws PackageManager.NameNotFoundException {
        super(context);
        this.context = context;
        setStyle(5,
                agreeItemListener,
                exitItemListener, null,
                new String[]{context.getString(R.string.le_permission_dialog_btn_agree), context.getString(R.string.le_permission_dialog_btn_exit)},
                null,
                Html.fromHtml(buildPermissionMessage(pmsInfos)),
                null,
                new int[]{context.getColor(R.color.le_color_default_blue), context.getColor(R.color.le_bottomsheet_btntext_color)},
                false);
    }

    /**
     * Resolves each permission's group label and drops repeats while keeping first-seen order,
     * then joins them. For example, groups A, B, A give highlight(A), the separator, then
     * highlight(B). An empty list fails at the final get(size - 1) with an
     * IndexOutOfBoundsException.
     */
    private String buildPermissionMessage(List<PermissionInfo> permissions) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        String des = context.getString(R.string.le_permission_des_content);

        List<String> permissionGrpStrs = new ArrayList<>();
        PermissionGroupInfo pgi;
        String permissionName;
        for (PermissionInfo pi : permissions) {
            pgi = pm.getPermissionGroupInfo(pi.group, 0);
            permissionName = pgi.loadLabel(pm).toString();
            if(!permissionGrpStrs.contains(permissionName)) {
                permissionGrpStrs.add(permissionName);
            }
        }

        StringBuilder sb = new StringBuilder();
        String highlight_placeholder = context.getString(R.string.le_permission_high_light);
        String and_str = context.getString(R.string.le_and);
        // Stops one short of the end, so the separator goes only between labels; the return
        // appends the last label.
        for (int i = 0; i < permissionGrpStrs.size() - 1; i++) {
            sb.append(String.format(highlight_placeholder, permissionGrpStrs.get(i)))
                    .append(and_str);
        }

        // The template takes the app label first and the joined group labels second.
        return String.format(des,
                pm.getApplicationLabel(context.getApplicationInfo()).toString(),
                sb.append(String.format(highlight_placeholder, permissionGrpStrs.get(permissionGrpStrs.size() - 1))).toString()
        );
    }

}
