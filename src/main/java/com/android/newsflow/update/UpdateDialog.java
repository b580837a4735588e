/*
 * Shows an update prompt activity whose behaviour depends on the type extra: install an already
 * downloaded APK or start its download. The version and detail extras fill the text views, and
 * both buttons delegate the real work to UpdateUtil. Closing without confirming stores the current
 * time as the install or download notify time, which UpdateApkManager.isNotifiedToday reads to
 * suppress that prompt for the rest of the day.
 */
package com.android.newsflow.update;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.newsflow.analytics.EventTracker;
import com.android.newsflow.setting.BrowserSetting;
import com.android.newsflow.util.NetworkUtil;
import com.android.newsflowcore.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateDialog extends Activity {

    public static final String TAG = "UpdateDialog";

    private String version;
    private String detail;
    private String type;

    /**
     * Set by the confirm button; once true, the close button no longer records a time or finishes
     * the activity.
     */
    private boolean clicked = false;

    private TextView versionView;
    private TextView detailView;
    private Button confirmButton;
    private Button closeButton;

    private View notifyContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_dialog);
        readIntent();
        initViews();
    }

    /**
     * Extras are read without defaults; type is expected to match one of the install or download
     * constants.
     */
    public void readIntent() {
        Intent intent = getIntent();
        version = intent.getStringExtra("version");
        detail = intent.getStringExtra("detail");
        type = intent.getStringExtra("type");
    }

    public void initViews() {
        notifyContainer = findViewById(R.id.notify_container);

        versionView = (TextView) findViewById(R.id.version);
        detailView = (TextView) findViewById(R.id.detail);

        versionView.setText(version);
        detailView.setText(detail);
        detailView.setMovementMethod(ScrollingMovementMethod.getInstance());

        confirmButton = (Button) findViewById(R.id.confirm);
        TextView mobileTip = (TextView) findViewById(R.id.mobile);
        boolean isMobile = false;
        // Network state 2 is treated as mobile data: the tip is shown and the flag is passed to
        // UpdateUtil together with the activity.
        if (NetworkUtil.getNetworkState() == 2) {
            isMobile = true;
            mobileTip.setVisibility(View.VISIBLE);
        } else {
            mobileTip.setVisibility(View.GONE);
        }

        if (type.equals(UpdateApkManager.NEWS_FLOW_UPDATE_INSTALL)) {
            EventTracker.getInstance().reportNewsFlowUpdate("w_update_installdatafree_expose", version);
            confirmButton.setText(getResources().getText(R.string.news_flow_update_install));
        } else if (type.equals(UpdateApkManager.NEWS_FLOW_UPDATE_DOWNLOAD)) {
            EventTracker.getInstance().reportNewsFlowUpdate("w_update_install_expose", version);
            confirmButton.setText(getResources().getText(R.string.news_flow_update_download));
        }
        final boolean isMobile2 = isMobile;
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked = true;
                // Registers this activity before acting so UpdateUtil can work with it for the
                // install or download.
                UpdateUtil.getInstance().setActivity(UpdateDialog.this, isMobile2);
                if (type.equals(UpdateApkManager.NEWS_FLOW_UPDATE_INSTALL)) {
                    //启动安装/开始更新
                    EventTracker.getInstance().reportNewsFlowUpdate("w_update_installdatafree_click", version);
                    UpdateUtil.getInstance().installApk();
                } else if (type.equals(UpdateApkManager.NEWS_FLOW_UPDATE_DOWNLOAD)) {
                    EventTracker.getInstance().reportNewsFlowUpdate("w_update_install_click", version);
                    try {
                        // Hides the notice before the download starts; a thrown exception is only
                        // logged and the dialog stays open.
                        hideNotify();
                        UpdateUtil.getInstance().startDownload();
                    } catch (Exception e) {
                        Log.e(TAG, "download fail");
                    }
                }
            }
        });

        closeButton = (Button) findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clicked) {
                    // The stored value includes the time of day, but isNotifiedToday parses only
                    // its leading date.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentDate = new Date(System.currentTimeMillis());
                    if (type.equals(UpdateApkManager.NEWS_FLOW_UPDATE_INSTALL)) {
                        BrowserSetting.getInstance().setInstallNotifyTime(format.format(currentDate));
                    } else if (type.equals(UpdateApkManager.NEWS_FLOW_UPDATE_DOWNLOAD)) {
                        BrowserSetting.getInstance().setDownloadNotifyTime(format.format(currentDate));
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Uses alpha 0 and INVISIBLE rather than GONE, so the layout keeps its space.
     */
    public void hideNotify() {
        FrameLayout notifyLayout = (FrameLayout) findViewById(R.id.notify_layout);
        notifyLayout.setAlpha(0f);
        notifyContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases UpdateUtil whenever this dialog is destroyed, whether through the close button
        // or by the system.
        UpdateUtil.getInstance().release();
    }
}
