/*
 * Builds a full-screen VideoView with a close label over it and plays the video url from the ad
 * bean in the intent. Completion, a playback error, the close label and back all end in
 * finishWithResult. Only completion sets the completed flag first, so only a full play reports
 * success.
 */
package com.vallavan.lib.leto.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.util.DensityUtil;
import com.vallavan.lib.leto.config.AppConfig;

/**
 * Plays a rewarded video of a TM ad source full screen. It answers (request 112) result 1 when
 * the video played to the end, 0 when the user closed it before.
 */
public class TMRewardedVideoActivity extends Activity {
    /**
     * Also the result code this activity sets, so the caller checks for 112 rather than RESULT_OK.
     */
    public static final int REQUEST_CODE = 112;

    private MgcAdBean adBean;
    /**
     * Set only by the completion listener and read by finishWithResult.
     */
    private boolean completed = false;

    /**
     * context must be an Activity, because it is cast to start this one for a result.
     */
    public static void start(Context context, AdConfig adConfig, MgcAdBean adBean, AppConfig appConfig, int origin) {
        Intent starter = new Intent(context, TMRewardedVideoActivity.class);
        starter.putExtra("mgc_ad_bean", adBean);
        starter.putExtra("ad_config", adConfig);
        starter.putExtra("app_config", appConfig);
        starter.putExtra("origin", origin);
        ((Activity) context).startActivityForResult(starter, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adBean = (MgcAdBean) getIntent().getSerializableExtra("mgc_ad_bean");
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        VideoView videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView close = new TextView(this);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        int pad = DensityUtil.dip2px(this, 10);
        close.setPadding(pad, pad, pad, pad);
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        setContentView(root);

        // Null when the bean or its video is missing; with no url the activity closes at once and
        // reports 0.
        String url = adBean == null || adBean.video == null ? null : adBean.video.videourl;
        if (TextUtils.isEmpty(url)) {
            finishWithResult();
            return;
        }
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Set before finishing so the result reads 1.
                completed = true;
                finishWithResult();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener, which would report success.
                finishWithResult();
                return true;
            }
        });
        videoView.setVideoPath(url);
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Example: a full play gives result 1, status 1; closing early gives 0, 0. Type is always 3
     * and reward always 0.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("result", completed ? 1 : 0);
        data.putExtra("status", completed ? 1 : 0);
        data.putExtra("type", 3);
        data.putExtra("reward", 0);
        setResult(REQUEST_CODE, data);
        finish();
    }
}
