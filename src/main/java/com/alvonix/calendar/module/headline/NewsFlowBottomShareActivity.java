/*
 * Shows a bottom share sheet for a news article and ends itself once the sheet is used or
 * dismissed. initData reads the title and page URL from the launching intent, using the same keys
 * NewsFlowShareReceiver writes. It then builds and shows the dialog and hooks its two icons to
 * share calls through ShareManager. The activity lives only as long as the dialog.
 */
package com.alvonix.calendar.module.headline;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.util.DimenUtil;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.ShareManager;

public class NewsFlowBottomShareActivity extends VActivity {

    private Dialog dialog;
    private ImageView weixinIcon;
    private ImageView pengyouIcon;
    private String title;
    private String url;

    @Override
    public int getLayoutId() {
        // No layout resource is supplied; the only visible content is the dialog created in
        // initData.
        return 0;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registration happens before any share icon can be tapped.
        ShareManager.getInstance().registerWechat(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Missing extras fall back to empty strings.
        title = bundle.getString(Intent.EXTRA_TITLE, "");
        url = bundle.getString("webpageurl", "");
        dialog = new Dialog(this, R.style.weather_alert_dialog);
        dialog.setContentView(R.layout.news_flow_share_dialog_view);
        // Closing the sheet by back or an outside tap also finishes the activity, so it never
        // stays open without a sheet.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full screen width and a fixed 48dp height, anchored to the bottom edge by the gravity
        // set above.
        layoutParams.width = DimenUtil.getDisplayMetrics().widthPixels;
        layoutParams.height = DimenUtil.dp2px(48);
        window.setAttributes(layoutParams);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Looked up on the dialog, not the activity, because the icons live in the dialog's
        // content view.
        weixinIcon = (ImageView) dialog.findViewById(R.id.weixin);
        pengyouIcon = (ImageView) dialog.findViewById(R.id.pengyou);

        weixinIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the title and URL as a web page; the activity then finishes, so one tap
                // ends the flow.
                ShareManager.getInstance().shareWebPage(NewsFlowBottomShareActivity.this,
                        title, url, null, null);
                finish();
            }
        });

        pengyouIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the other icon, but through the timeline share call.
                ShareManager.getInstance().shareWebPageToTimeline(NewsFlowBottomShareActivity.this,
                        title, url, null, null);
                finish();
            }
        });

    }

    @Override
    public Object newP() {
        return null;
    }
}
