/*
 * Maps an empty view's action type to click listeners that open system settings: for both network
 * types, the primary button opens a SIM settings screen and the second button opens Wi-Fi
 * settings.
 */
package com.letv.leui.support.widget;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;

public class LeEmptyViewHelper {
    /**
     * 无网络
     */
    public static final int TYPE_NO_NETWORK = 1;

    /**
     * 网络异常
     */
    public static final int TYPE_NETWORK_ABNORMAL = 2;


    /**
     * <p>设置按钮的点击事件</p>
     * <p/>
     * {@link #TYPE_NO_NETWORK} 主要按钮跳转至SIM卡设置，次要按钮跳转至WiFi设置</br>
     * {@link #TYPE_NETWORK_ABNORMAL} 主要按钮跳转至SIM卡设置，次要按钮跳转至WiFi设置
     *
     * @param context context
     * @param type    type
     */
    public static void initViewAction(final Context context, int type, LeEmptyView view) {
        // Types 1 and 2 share one branch. launchSettings receives the constant naming the target
        // screen rather than the incoming type. Other types set no listeners.
        switch (type) {
            case TYPE_NO_NETWORK:
            case TYPE_NETWORK_ABNORMAL:
                view.getPrimaryBtn().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchSettings(context, TYPE_NETWORK_ABNORMAL);
                    }
                });
                view.getSecondBtn().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchSettings(context, TYPE_NO_NETWORK);
                    }
                });
                break;
            default:
                break;
        }
    }

    private static void launchSettings(Context context, int type) {
        Intent intent = null;
        switch (type) {
            case TYPE_NO_NETWORK:
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                break;
            case TYPE_NETWORK_ABNORMAL:
                intent = new Intent("com.android.settings.sim.SIM_SUB_INFO_SETTINGS");
                break;
            default:
                break;
        }
        // resolveActivity guards against a device with no activity for the action; in that case
        // the click does nothing instead of throwing.
        if (intent != null && intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
