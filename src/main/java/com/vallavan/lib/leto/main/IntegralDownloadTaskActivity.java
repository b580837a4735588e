/*
 * Builds its layout in code and fills it from an MgcAdBean passed in the intent. Whether the ad's
 * package is installed decides both the button's label and its action. That check runs again in
 * onResume, so the button switches to opening the app once a download has been installed. Every
 * exit, by the button or by back, goes through finishWithResult, which reports the opened flag and
 * the coins.
 */
package com.vallavan.lib.leto.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.vallavan.lib.leto.config.AppConfig;

/**
 * An install-to-earn task: the app of the ad, with a button that downloads it, then opens it
 * once installed. It answers (request 64) result 1 and the task's coins when the app was opened,
 * else 0.
 */
public class IntegralDownloadTaskActivity extends Activity {
    /**
     * Used both as the request code in start and as the result code this activity sets, so the
     * caller gets 64 back rather than RESULT_OK.
     */
    public static final int REQUEST_CODE = 64;

    private MgcAdBean adBean;
    private int type;
    private int coins;
    /**
     * Becomes true only after openAppByPackageName succeeds; it alone decides the result, status
     * and reward.
     */
    private boolean opened = false;
    private TextView actionButton;

    /**
     * context must be an Activity, because it is cast for startActivityForResult; any other
     * context throws ClassCastException.
     */
    public static void start(Context context, int type, String coins, int skipVideoNum, MgcAdBean adBean, AppConfig appConfig, int origin) {
        Intent starter = new Intent(context, IntegralDownloadTaskActivity.class);
        starter.putExtra("type", type);
        starter.putExtra("coins", coins);
        starter.putExtra("skip_video_num", skipVideoNum);
        starter.putExtra("mgc_ad_bean", adBean);
        starter.putExtra("app_config", appConfig);
        starter.putExtra("origin", origin);
        ((Activity) context).startActivityForResult(starter, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        adBean = (MgcAdBean) intent.getSerializableExtra("mgc_ad_bean");
        type = intent.getIntExtra("type", 0);
        try {
            // The coins arrive as a string: "30" gives 30, while null or non-numeric text throws
            // and leaves 0.
            coins = Integer.parseInt(intent.getStringExtra("coins"));
        } catch (Exception e) {
            coins = 0;
        }
        int pad = DensityUtil.dip2px(this, 16);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad * 3, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        ImageView icon = new ImageView(this);
        int iconSize = DensityUtil.dip2px(this, 72);
        root.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        root.addView(title);
        TextView desc = new TextView(this);
        desc.setTextColor(Color.DKGRAY);
        root.addView(desc);
        TextView hint = new TextView(this);
        hint.setTextColor(Color.parseColor("#FF9500"));
        hint.setText("下载并打开应用，可得 " + coins + " 金币");
        root.addView(hint);
        actionButton = new TextView(this);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setTextColor(Color.WHITE);
        actionButton.setBackgroundColor(Color.parseColor("#FF9500"));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 200), DensityUtil.dip2px(this, 40));
        lp.topMargin = pad;
        root.addView(actionButton, lp);
        setContentView(root);

        if (adBean != null) {
            // Each view prefers the ad's own icon or title and falls back to the app's when that
            // is empty.
            GlideUtil.load(this, TextUtils.isEmpty(adBean.adIconUrl) ? adBean.dappIconUrl : adBean.adIconUrl, icon);
            title.setText(TextUtils.isEmpty(adBean.adTitle) ? adBean.dappName : adBean.adTitle);
            desc.setText(adBean.adSubtitle);
        }
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction();
            }
        });
        // Set here and again in onResume; the label shows the open text if the package is
        // installed, else the download text.
        updateButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateButton();
    }

    private boolean installed() {
        // False when there is no ad bean, so the button then offers a download.
        return adBean != null && BaseAppUtil.isInstallApp(this, adBean.dappPkgName);
    }

    private void updateButton() {
        if (actionButton != null) actionButton.setText(installed() ? "打开应用" : "立即下载");
    }

    private void onAction() {
        // With no ad there is nothing to download or open, so it finishes at once with result 0.
        if (adBean == null) {
            finishWithResult();
            return;
        }
        if (installed()) {
            opened = BaseAppUtil.openAppByPackageName(this, adBean.dappPkgName);
            // If opening fails the screen stays, so the user can try again.
            if (opened) finishWithResult();
        } else {
            String url = TextUtils.isEmpty(adBean.alternateClickUrl) ? adBean.clickUrl : adBean.alternateClickUrl;
            BaseAppUtil.downloadApk(this, url, adBean.dappName);
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back always leaves through finishWithResult with result data
        // rather than a bare cancel.
        finishWithResult();
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // Example: coins "30" and the app opened gives result 1, status 3, reward 30; otherwise 0,
        // 0, 0. Type is always the value passed in.
        data.putExtra("result", opened ? 1 : 0);
        data.putExtra("status", opened ? 3 : 0);
        data.putExtra("type", type);
        data.putExtra("reward", opened ? coins : 0);
        setResult(REQUEST_CODE, data);
        finish();
    }
}
