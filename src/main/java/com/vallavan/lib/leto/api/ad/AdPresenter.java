/*
 * Plays one rewarded video ad inside a supplied layout and sends the ad's tracking reports as
 * playback moves on. loadAdView wires the views, picks the video source (a VAST document or a
 * direct URL) and registers the player listeners. onPrepared then starts a one-second Timer that
 * posts to handler, which walks the sorted play-percentage checkpoints, while a CountDownTimer
 * keeps remainTime and the visible countdown current. Pause, resume, toggle and the click paths
 * all share remainTime, paused and the two timers, so every pause saves remainTime before it stops
 * the countdown. Clicks lead to a browser, a dialog or the app download and install flow, whose
 * DownloadManager receiver and request codes 80 and 96 feed back into installApk.
 */
package com.vallavan.lib.leto.api.ad;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.ad.dialog.EndCardDialog;
import com.vallavan.lib.leto.api.ad.dialog.VideoAdDialog;
import com.vallavan.lib.leto.api.ad.dialog.YkAdDialog;
import com.vallavan.lib.leto.api.ad.vast.Vast;
import com.vallavan.lib.leto.api.ad.vast.VastParser;
import com.vallavan.lib.leto.api.ad.vast.VastTracking;
import com.vallavan.lib.leto.api.constant.Constant;
import com.vallavan.lib.leto.api.mgc.MgcAdGuard;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.ad.bean.mgc.PlayPercentage;
import com.pelnefen.game.base.ad.util.CheckpointComparator;
import com.pelnefen.game.base.listener.IGlideLoadListener;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MD5;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Much of the state used here, such as adBean, context, module, installStep, the *Reported flags,
 * replaceMacros and the request-code accessors, is not declared in this class and is reached
 * through AdViewProvider.
 */
public class AdPresenter extends AdViewProvider {
    public AdPresenter(AbsModule module) {
        super(module);
    }

    @Override
    public void setSourceType(int sourceType) {
        // The values 4, 5 and 6 make the download, install and open reports also notify AdManager,
        // and 4 alone makes reportExposeUrls send AdManager's show report.
        this.sourceType = sourceType;
    }

    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    /**
     * Stops the visible countdown and zeroes remainTime but keeps the timer object. With
     * remainTime at 0 a later startCountDown does nothing, and a VIDEO_SEEK replays the video from
     * the start.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        remainTime = 0;
    }

    /**
     * Cancels and drops both timers and clears the play flags. The report flags, the checkpoint
     * tables and finished are kept; resetReportState clears those.
     */
    public void reset() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        playing = false;
        paused = false;
        remainTime = 0;
    }

    /**
     * Reaches the player through VideoView's non-public mMediaPlayer field by reflection, because
     * VideoView has no volume setter. If the field is missing, the player is not created yet or
     * any other step fails, the exception is swallowed and the volume stays as it was.
     */
    public void setVolume(float volume, Object videoView) {
        try {
            Class c = Class.forName("android.widget.VideoView");
            Field mediaPlayerField = c.getDeclaredField("mMediaPlayer");
            mediaPlayerField.setAccessible(true);
            MediaPlayer mediaPlayer = (MediaPlayer) mediaPlayerField.get(videoView);
            // Both channels get the same level: the voice box passes 0 to mute and 1 for full
            // volume.
            mediaPlayer.setVolume(volume, volume);
        } catch (Exception ignored) {
        }
    }

    /**
     * Binds a freshly inflated ad layout to adBean and starts playback. The views are found by
     * fixed numeric ids, so the layout must carry all of them: the voice box, title, description,
     * icon and action button are used without null checks. adBean.video must be set before the
     * call, otherwise the listener gets onAdError and nothing plays. The listener receives the
     * show, click and error callbacks from every path below.
     */
    public void loadAdView(Context context, View adView, EndCardDialog.EndCardListener listener) {
        this.adView = adView;

        paused = false;

        // The checkpoint tables are rebuilt before any player listener can call
        // reportPlayPercentage.
        initPlayPercentages();

        LinearLayout youkeLayout = adView.findViewById(99995);
        this.actionButton = adView.findViewById(99993);
        this.countdownView = adView.findViewById(99983);
        this.completeView = adView.findViewById(99981);
        // completeView stays hidden until playback finishes or the countdown ends; handler shows
        // it then.
        if (this.completeView != null) {
            this.completeView.setVisibility(View.GONE);
        }

        CheckBox voiceBox = adView.findViewById(99989);
        voiceBox.setButtonDrawable(MResource.getIdByName(context, "R.drawable.leto_voice_open"));
        // A checked box means muted. The listener reads the videoView field at click time, so it
        // works even though the field is assigned a few lines below.
        voiceBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    setVolume(0, videoView);
                    voiceBox.setButtonDrawable(MResource.getIdByName(context, "R.drawable.leto_voice_close"));
                } else {
                    setVolume(1, videoView);
                    voiceBox.setButtonDrawable(MResource.getIdByName(context, "R.drawable.leto_voice_open"));
                }
            }
        });

        // videoView is looked up before the ad check, so the voice listener above and every later
        // method share this one view.
        videoView = adView.findViewById(99986);

        // The voice listener is already attached when this early return happens; no player
        // listeners are set and playback never starts.
        if (adBean == null || adBean.video == null) {
            if (listener != null) {
                listener.onAdError("video ad data is null");
            }
            return;
        }

        // xmltype 1 means the video comes as a VAST document. Only the first ad, its inline first
        // creative, its first linear and that linear's first media file are used, so an empty list
        // at any of those levels throws out of loadAdView.
        if (adBean.video.xmltype == 1) {
            Vast vast = VastParser.parse(adBean.video.vastxml);
            videoView.setVideoPath(vast.getAds().get(0).getInLine().getCreatives().getFirstCreative().getLinears().get(0).getMediaFiles().getFiles().get(0).url);
            List<VastTracking> list = vast.getAds().get(0).getInLine().getCreatives().getFirstCreative().getLinears().get(0).getTrackingEvents().trackings;
            // Tracking events are sorted into lists by event name; events other than start,
            // midpoint and complete are ignored.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getEvent().equals("start")) {
                    startUrls.add(list.get(i).url);
                } else if (list.get(i).getEvent().equals("midpoint")) {
                    midUrls.add(list.get(i).url);
                } else if (list.get(i).getEvent().equals("complete")) {
                    endUrls.add(list.get(i).url);
                }
            }
            // The duration has the form hh:mm:ss with an optional fraction. For 00:01:30.500 the
            // sum is 0 + 60 + 30 = 90, so videoDuration holds whole seconds here until onPrepared
            // replaces it with the player's duration in milliseconds.
            String videoTime = vast.getAds().get(0).getInLine().getCreatives().getFirstCreative().getLinears().get(0).getDuration();
            String[] time = videoTime.split(":");
            int totalTime = 0;
            totalTime += Integer.parseInt(time[0]) * 60 * 60;
            totalTime += Integer.parseInt(time[1]) * 60;
            totalTime += (int) Double.parseDouble(time[2]);
            videoDuration = totalTime;

            // The VAST click trackings replace clickUrls; reportClickUrls sends them with the
            // player times filled in.
            clickUrls = vast.getAds().get(0).getInLine().getCreatives().getFirstCreative().getLinears().get(0).getVideoClicks().getClickTrackings();
        } else {
            // For a direct video the URL is played as given, the playmonurls become the trackers
            // sent with the exposure, and the duration in seconds is turned into milliseconds, so
            // 15 gives 15000.
            String url = adBean.video.videourl;
            videoView.setVideoPath(url);

            playMonUrls = adBean.video.playmonurls;

            videoDuration = adBean.video.duration * 1000L;

            // The pre-image becomes the video's background until onPrepared clears it, and
            // endimgurl is also loaded here with no target view. The destroyed-activity check uses
            // the inherited context; a destroyed activity skips both image loads.
            if (adBean.video.ext != null && this.context != null && !((Activity) this.context).isDestroyed()) {
                GlideUtil.loadImageResource(context, adBean.video.ext.preimgurl, new IGlideLoadListener() {
                    @Override
                    public void onResourceReady(Drawable resource) {
                        videoView.setBackground(resource);
                    }
                });
                GlideUtil.load(context, adBean.video.ext.endimgurl);
            }
        }

        // VideoView can prepare more than once, for example after its surface is recreated. Only a
        // prepare while not paused counts as the first start. A prepare while paused leaves the
        // restart to the seek-complete listener installed below.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                LetoTrace.d("videoView", "onPrepared ############### duration =" + mediaPlayer.getDuration());
                if (!paused) {
                    // reportLoadedUrls is guarded by loadReported, so repeated prepares send
                    // nothing twice.
                    reportLoadedUrls();

                    // The player's duration in milliseconds replaces the value taken from the ad
                    // data, and the countdown starts from the full length.
                    videoDuration = mediaPlayer.getDuration();
                    remainTime = videoDuration;
                    try {
                        JSONObject resultJson = new JSONObject();
                        // The container is told that the video has loaded, keyed by installStep.
                        // If building the JSON throws, the exception is dropped and the event is
                        // not sent.
                        resultJson.put("adId", installStep);

                        container.notifyServiceSubscribeHandler("onAppRewardedVideoAdLoad", resultJson.toString(), 0);
                    } catch (JSONException e) {
                    }
                    // The pre-image background is cleared so the video frames become visible.
                    videoView.setBackground(null);
                    halfDuration = mediaPlayer.getDuration() / 2;
                    // The timer thread only posts VIDEO_MSG; all view work and checkpoint checks
                    // happen in handler. The first tick comes at once and the rest follow every
                    // 1000 ms.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(VIDEO_MSG);
                        }
                    }, 0, 1000);
                    // Checkpoint 0 is reported right away. reportPlayPercentage then moves
                    // nextPercentIndex to 1, so the handler's walk through percentList starts
                    // after the first entry.
                    reportPlayPercentage(0);
                    startCountDown(remainTime);
                }
                // Completes the restart that toggle begins. toggle sets paused and posts
                // VIDEO_SEEK, handler seeks, and this listener restarts playback, recomputes
                // remainTime from the real position and starts a fresh countdown and timer. Seeks
                // done while not paused do nothing here.
                mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mediaPlayer) {
                        if (paused) {
                            int duration = mediaPlayer.getCurrentPosition();
                            LetoTrace.d("videoView", "getCurrentPosition = " + duration);
                            videoView.start();
                            playing = true;
                            paused = false;
                            // For example, videoDuration 30000 and position 18000 leave 12000 ms
                            // on the countdown.
                            remainTime = videoDuration - duration;

                            startCountDown(remainTime);
                            // A seek back to position 0 counts as a new start. percentReported
                            // keeps checkpoint 0 from being sent a second time.
                            if (duration == 0) {
                                reportPlayPercentage(0);
                            }
                            videoView.setBackground(null);
                            timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    handler.sendEmptyMessage(VIDEO_MSG);
                                }
                            }, 0, 1000);
                        }
                    }
                });
                // At the end the final checkpoint 1 is reported, an end screen is chosen, and the
                // flags are set so that handler shows completeView instead of the countdown on its
                // next tick.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (adBean != null && adBean.video != null) {
                            reportPlayPercentage(1);
                            // For the platform string tested here, with finalAdFrom other than 3,
                            // an end screen is tried in order: end HTML in a dialog, an end URL
                            // opened in an external app, an end image in a dialog, and finally the
                            // VideoAdDialog when ext is set. Every other platform only shows
                            // ext.endimgurl as the background.
                            if (adConfig != null && "yike".equalsIgnoreCase(adConfig.getPlatform()) && adBean.finalAdFrom != 3) {
                                if (!TextUtils.isEmpty(adBean.video.endhtml)) {
                                    // Any earlier dialog is dismissed first, so only one ykDialog
                                    // is kept. The new one is shown only when
                                    // MgcAdGuard.isBlocked() returns false.
                                    if (ykDialog != null) {
                                        ykDialog.dismiss();
                                        ykDialog = null;
                                    }
                                    if (!MgcAdGuard.isBlocked()) {
                                        ykDialog = new YkAdDialog();
                                        ykDialog.show(context, adBean.video.endhtml, Constant.yk_type_html, new YkAdDialog.DetailListener() {
                                            @Override
                                            public void onAdClick() {
                                                if (listener != null) {
                                                    listener.onAdClick();
                                                }
                                                // adActionType 2 goes to openApp to open or download
                                                // the advertised app. Any other value opens
                                                // alternateClickUrl, and nothing happens when no
                                                // activity can handle it.
                                                if (adBean.adActionType == 2) {
                                                    openApp(context);
                                                } else {
                                                    Uri uri = Uri.parse(adBean.alternateClickUrl);
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                                                        context.startActivity(intent);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onClose() {

                                            }
                                        });
                                    }
                                } else if (!TextUtils.isEmpty(adBean.video.endurl)) {
                                    // The end URL is opened directly without a dialog.
                                    // resolveActivity keeps startActivity from failing when
                                    // nothing can show the URI.
                                    Uri uri = Uri.parse(adBean.video.endurl);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                                        context.startActivity(intent);
                                    }
                                } else if (!TextUtils.isEmpty(adBean.video.endimg)) {
                                    if (ykDialog != null) {
                                        ykDialog.dismiss();
                                        ykDialog = null;
                                    }
                                    if (!MgcAdGuard.isBlocked()) {
                                        ykDialog = new YkAdDialog();
                                        ykDialog.show(context, adBean.video.endimg, Constant.yk_type_image, new YkAdDialog.DetailListener() {
                                            @Override
                                            public void onAdClick() {
                                                if (listener != null) {
                                                    listener.onAdClick();
                                                }
                                                if (adBean.adActionType == 2) {
                                                    openApp(context);
                                                } else {
                                                    Uri uri = Uri.parse(adBean.alternateClickUrl);
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                                                        context.startActivity(intent);
                                                    }
                                                }
                                                if (videoView.isPlaying()) {
                                                    videoView.pause();
                                                }
                                            }

                                            @Override
                                            public void onClose() {
                                                if (!videoView.isPlaying()) {
                                                    videoView.pause();
                                                }
                                            }
                                        });
                                    }
                                } else if (adBean.video.ext != null) {
                                    // This dialog is shown without an MgcAdGuard check; only its
                                    // click path checks the guard before it opens the URL dialog.
                                    VideoAdDialog videoAdDialog = new VideoAdDialog();
                                    videoAdDialog.show(context, adBean, new VideoAdDialog.VideoAdListener() {
                                        @Override
                                        public void onAdClick() {
                                            if (listener != null) {
                                                listener.onAdClick();
                                            }
                                            if (adBean.adActionType == 2) {
                                                openApp(context);
                                            } else {
                                                if (!MgcAdGuard.isBlocked()) {
                                                    if (ykDialog != null) {
                                                        ykDialog.dismiss();
                                                        ykDialog = null;
                                                    }
                                                    ykDialog = new YkAdDialog();
                                                    // The URL-type dialog shows ext.endbuttonurl, and
                                                    // its own click repeats the choice between the app
                                                    // flow and alternateClickUrl.
                                                    ykDialog.show(context, adBean.video.ext.endbuttonurl, Constant.yk_type_url, new YkAdDialog.DetailListener() {
                                                        @Override
                                                        public void onAdClick() {
                                                            if (listener != null) {
                                                                listener.onAdClick();
                                                            }
                                                            if (adBean.adActionType == 2) {
                                                                openApp(context);
                                                            } else {
                                                                Uri uri = Uri.parse(adBean.alternateClickUrl);
                                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                                if (intent.resolveActivity(context.getPackageManager()) != null) {
                                                                    context.startActivity(intent);
                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void onClose() {

                                                        }
                                                    });
                                                }
                                            }
                                        }

                                        @Override
                                        public void onClose() {

                                        }
                                    });
                                }
                            } else {
                                // On other platforms the end image replaces the last frame as the
                                // background; the load is skipped if the activity is already
                                // destroyed.
                                if (adBean.video.ext != null && !TextUtils.isEmpty(adBean.video.ext.endimgurl)) {
                                    if (context != null && !((Activity) context).isDestroyed()) {
                                        GlideUtil.loadImageResource(context, adBean.video.ext.endimgurl, new IGlideLoadListener() {
                                            @Override
                                            public void onResourceReady(Drawable resource) {
                                                videoView.setBackground(resource);
                                            }
                                        });
                                    }
                                }
                            }
                            // From now on reportType 3 fills __TYPE__ in every later tracker, such
                            // as click or download reports sent after the video ended.
                            // completeCount counts the finished plays.
                            completeCount++;
                            reportType = 3;

                            playing = false;
                            paused = false;
                            finished = true;
                        }
                    }
                });
            }
        });
        // State is set before start(): reportType is 1 until completion, remainTime is provisional
        // until onPrepared sets the real duration, and playing is true even before the player is
        // ready.
        completeCount = 0;
        reportType = 1;
        remainTime = videoDuration;
        playing = true;
        videoView.start();
        // Shows a toast for server-died, I/O and timeout errors and tells the listener in every
        // case. It returns false, so VideoView goes on with its default error handling.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                    ToastUtil.s(context, "网络服务错误");
                } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
                    if (extra == MediaPlayer.MEDIA_ERROR_IO) {
                        ToastUtil.s(context, "网络文件错误");
                    } else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                        ToastUtil.s(context, "网络超时");
                    }
                }
                if (listener != null) {
                    listener.onAdError("广告播放错误");
                }

                return false;
            }
        });
        // A tap on the playing video pauses it, saving the exact remaining time first, and runs
        // handleClick. A tap on the paused video resumes it from remainTime. Both routes call
        // reportClickUrls, which sends the click reports only once per ad.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    LetoTrace.i("VideoView", "getCurrentPosition:" + videoView.getCurrentPosition());
                    // remainTime must be read before the pause so the countdown can restart from
                    // the same point; for example, 30000 - 12500 gives 17500 ms.
                    remainTime = videoDuration - videoView.getCurrentPosition();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    paused = true;
                    videoView.pause();

                    handleClick(context, listener);
                } else {
                    videoView.setBackground(null);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    startCountDown(remainTime);
                    videoView.start();
                    paused = false;
                }

                reportClickUrls();
            }
        });

        // Buffering start and end are only logged; returning false leaves the default handling in
        // place.
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    LetoTrace.d("videoView", "onInfo  = start ");
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    LetoTrace.d("videoView", "onInfo  = end ");
                }
                return false;
            }
        });

        TextView titleTv = adView.findViewById(99991);
        String videoTitle = adBean.video.title;
        // An empty title falls back to ext.endtitle only when ext exists; otherwise the empty
        // title is shown. The description follows the same rule with ext.enddesc.
        titleTv.setText(((TextUtils.isEmpty(videoTitle) && adBean.video.ext != null) ?
                adBean.video.ext.endtitle : videoTitle));

        TextView descTv = adView.findViewById(99992);
        String videoDesc = adBean.video.desc;
        descTv.setText(((TextUtils.isEmpty(videoDesc) && adBean.video.ext != null) ?
                adBean.video.ext.enddesc : videoDesc));

        ImageView iconImg = adView.findViewById(99990);
        String videoIcon = adBean.video.iconurl;
        if (TextUtils.isEmpty(videoIcon)) {
            if (adBean.video.ext != null) {
                videoIcon = adBean.video.ext.endiconurl;
            }
        }
        // The icon is taken from video.iconurl, then ext.endiconurl, and finally dappIconUrl when
        // both are empty.
        GlideUtil.load(context, TextUtils.isEmpty(videoIcon) ? adBean.dappIconUrl : videoIcon, iconImg);

        // The button shows ext.endbutton when it is set. Otherwise it shows the
        // leto_video_download_apk string for adActionType 2 and the leto_video_go_detail string
        // for every other value.
        if (adBean.video != null && adBean.video.ext != null && !TextUtils.isEmpty(adBean.video.ext.endbutton)) {
            actionButton.setText(adBean.video.ext.endbutton);
        } else {
            if (adBean.adActionType == 2) {
                actionButton.setText(MResource.getIdByName(context, "R.string.leto_video_download_apk"));
            } else {
                actionButton.setText(MResource.getIdByName(context, "R.string.leto_video_go_detail"));
            }
        }

        // Three routes, chosen by platform and finalAdFrom: the first platform string opens a URL
        // dialog on alternateClickUrl, and the second platform string and all remaining cases open
        // the VideoAdDialog. In the first two routes adActionType 2 goes straight to openApp and
        // returns, so reportClickUrls at the end is not reached on that path.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((adConfig != null && "yike".equalsIgnoreCase(adConfig.getPlatform())) && adBean.finalAdFrom != 3) {
                    if (adBean.adActionType == 2) {
                        openApp(context);
                        return;
                    } else {
                        if (!MgcAdGuard.isBlocked()) {
                            // The dialog is shown first and the video is paused after it, so
                            // onClose finds paused set and resumes from the saved remainTime. If
                            // the video was not playing, paused is left as it was.
                            ykDialog = new YkAdDialog();
                            ykDialog.show(context, adBean.alternateClickUrl, Constant.yk_type_url, new YkAdDialog.DetailListener() {
                                @Override
                                public void onAdClick() {
                                    if (adBean.adActionType == 2) {
                                        openApp(context);
                                    } else {
                                        Uri uri = Uri.parse(adBean.alternateClickUrl);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                                            context.startActivity(intent);
                                        }
                                    }
                                }

                                @Override
                                public void onClose() {
                                    // The resume follows the same steps as the video tap: cancel
                                    // any countdown, restart it from remainTime, start the player
                                    // and clear paused.
                                    if (paused) {
                                        if (countDownTimer != null) {
                                            countDownTimer.cancel();
                                        }
                                        startCountDown(remainTime);
                                        videoView.start();
                                        paused = false;
                                    }
                                }
                            });
                            if (videoView.isPlaying()) {
                                remainTime = videoDuration - videoView.getCurrentPosition();
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                paused = true;
                                videoView.pause();
                            }
                        }
                    }
                } else if ((adConfig != null && "tm".equalsIgnoreCase(adConfig.getPlatform())) && adBean.finalAdFrom != 3) {
                    if (adBean.adActionType == 2) {
                        openApp(context);
                        return;
                    }
                    // Without ext no dialog is shown, yet the video is still paused below and
                    // stays paused until another resume path runs.
                    if (adBean.video.ext != null) {
                        VideoAdDialog videoAdDialog = new VideoAdDialog();
                        videoAdDialog.show(context, adBean, new VideoAdDialog.VideoAdListener() {
                            @Override
                            public void onAdClick() {
                                if (adBean.adActionType == 2) {
                                    openApp(context);
                                    // Opening the app resumes playback at once instead of waiting
                                    // for onClose.
                                    if (paused) {
                                        if (countDownTimer != null) {
                                            countDownTimer.cancel();
                                        }
                                        startCountDown(remainTime);
                                        videoView.start();
                                        paused = false;
                                    }
                                } else {
                                    Uri uri = Uri.parse(adBean.alternateClickUrl);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                                        context.startActivity(intent);
                                    }
                                }
                            }

                            @Override
                            public void onClose() {
                                if (paused) {
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                    }
                                    startCountDown(remainTime);
                                    videoView.start();
                                    paused = false;
                                }
                            }
                        });
                    }
                    if (videoView.isPlaying()) {
                        remainTime = videoDuration - videoView.getCurrentPosition();
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        paused = true;
                        videoView.pause();
                    }
                } else {
                    // The same flow as the previous branch, except that adActionType 2 does not
                    // return early: the dialog's click opens the app and resumes playback.
                    if (adBean.video.ext != null) {
                        VideoAdDialog videoAdDialog = new VideoAdDialog();
                        videoAdDialog.show(context, adBean, new VideoAdDialog.VideoAdListener() {
                            @Override
                            public void onAdClick() {
                                if (adBean.adActionType == 2) {
                                    openApp(context);
                                    if (paused) {
                                        if (countDownTimer != null) {
                                            countDownTimer.cancel();
                                        }
                                        startCountDown(remainTime);
                                        videoView.start();
                                        paused = false;
                                    }
                                } else {
                                    Uri uri = Uri.parse(adBean.alternateClickUrl);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                                        context.startActivity(intent);
                                    }
                                }
                            }

                            @Override
                            public void onClose() {
                                if (paused) {
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                    }
                                    startCountDown(remainTime);
                                    videoView.start();
                                    paused = false;
                                }
                            }
                        });
                    }
                    if (videoView.isPlaying()) {
                        remainTime = videoDuration - videoView.getCurrentPosition();
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        paused = true;
                        videoView.pause();
                    }
                }
                reportClickUrls();
            }
        });
        // onAdShow must be checked before reportExposeUrls, because that method sets
        // exposeReported; in the other order the listener would never hear of a show.
        if (!exposeReported && listener != null) {
            listener.onAdShow();
        }

        reportExposeUrls();
    }

    /**
     * Fills the tracker macros after replaceMacros has run. Times arrive in milliseconds and
     * become whole seconds by integer division, so 15300 becomes 15. BEGINTIME is always 0,
     * FIRST_FRAME and BEHAVIOR are 1, SCENE is 4, STATUS is 0 and TYPE takes the given reportType.
     * String.replace replaces every occurrence of a macro.
     */
    public String buildTrackingUrl(String url, long videoDuration, long endTime, int reportType) {
        videoDuration = videoDuration / 1000;
        endTime = endTime / 1000;
        url = replaceMacros(url);
        // durations
        if (url.contains("__DURATION__")) {
            try {
                url = url.replace("__DURATION__", "" + videoDuration);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // begin time
        if (url.contains("__BEGINTIME__")) {
            try {
                url = url.replace("__BEGINTIME__", "" + 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // endtime
        if (url.contains("__ENDTIME__")) {
            try {
                url = url.replace("__ENDTIME__", "" + endTime);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (url.contains("__FIRST_FRAME__")) {
            try {
                url = url.replace("__FIRST_FRAME__", "" + 1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // last frame
        if (url.contains("__LAST_FRAME__")) {
            try {
                // LAST_FRAME is 1 only when the end and total seconds match. The click and app
                // reports pass videoDuration twice and get 1. The exposure and checkpoint reports
                // pass 0 and get 0, unless the video is under one second and both values round to
                // 0.
                if (endTime == videoDuration) {
                    url = url.replace("__LAST_FRAME__", "" + 1);
                } else {
                    url = url.replace("__LAST_FRAME__", "" + 0);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // scene
        if (url.contains("__SCENE__")) {
            try {
                url = url.replace("__SCENE__", "" + 4);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // type
        if (url.contains("__TYPE__")) {
            try {
                url = url.replace("__TYPE__", "" + reportType);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // behavior
        if (url.contains("__BEHAVIOR__")) {
            try {
                url = url.replace("__BEHAVIOR__", "" + 1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // status
        if (url.contains("__STATUS__")) {
            try {
                url = url.replace("__STATUS__", "" + 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return url;
    }

    /**
     * Handles a tap on the playing video. A non-empty clickUrl is parsed as an intent URI and
     * tried first, with alternateClickUrl as the fallback when nothing resolves it. Otherwise
     * adActionType chooses between the app flow and alternateClickUrl. onAdClick is sent
     * afterwards in every case, even when no activity was started.
     */
    public void handleClick(Context context, EndCardDialog.EndCardListener listener) {
        if (!TextUtils.isEmpty(adBean.clickUrl)) {//deeplink
            // A malformed clickUrl makes parseUri throw; the exception is dropped with no
            // fallback, but onAdClick below still fires.
            try {
                Intent intent = Intent.parseUri(adBean.clickUrl, 0);
                // The BROWSABLE category and the cleared component and selector mean the parsed
                // URI can reach only activities that declare a browsable filter for it, never a
                // component named inside the URI.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    intent.setSelector(null);
                }
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    // NEW_TASK is set only on this deep-link route; it lets the start work even
                    // when context is not an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    Uri uri = Uri.parse(adBean.alternateClickUrl);
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    }
                }

            } catch (Exception e) {
            }
        } else {
            if (adBean.adActionType == 2) {
                openApp(context);
            } else {
                Uri uri = Uri.parse(adBean.alternateClickUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }
        }
        if (listener != null) {
            listener.onAdClick();
        }

    }

    /**
     * Switches the video between stopped and playing for the caller. From stopped it shows the end
     * image as background, posts VIDEO_SEEK 10 ms later and sets paused, so the seek-complete
     * listener restarts playback. From playing it only swaps the background to the pre-image and
     * does not pause.
     */
    public void toggle() {
        if (videoView != null) {
            if (!videoView.isPlaying()) {//开始播放
                if (adBean.video.ext != null && context != null && !((Activity) context).isDestroyed()) {
                    GlideUtil.loadImageResource(context, adBean.video.ext.endimgurl, new IGlideLoadListener() {
                        @Override
                        public void onResourceReady(Drawable resource) {
                            videoView.setBackground(resource);
                        }
                    });
                }
                // Because the seek is posted rather than done inline, paused, which is set on the
                // next line, is already true when the seek completes.
                handler.sendEmptyMessageDelayed(VIDEO_SEEK, 10);
                paused = true;

                // The player may be a new MediaPlayer after re-preparing, so the mute state is
                // applied again from the checkbox.
                CheckBox voiceBox = adView.findViewById(99989);
                if (voiceBox != null) {
                    if (voiceBox.isChecked()) {
                        setVolume(0, videoView);
                        voiceBox.setButtonDrawable(MResource.getIdByName(context, "R.drawable.leto_voice_close"));
                    } else {
                        setVolume(1, videoView);
                        voiceBox.setButtonDrawable(MResource.getIdByName(context, "R.drawable.leto_voice_open"));
                    }
                }
            } else {
                if (adBean != null && adBean.video != null && adBean.video.ext != null && !TextUtils.isEmpty(adBean.video.ext.endimgurl) && context != null && !((Activity) context).isDestroyed()) {
                    GlideUtil.loadImageResource(context, adBean.video.ext.preimgurl, new IGlideLoadListener() {
                        @Override
                        public void onResourceReady(Drawable resource) {
                            if (videoView != null) {
                                videoView.setBackground(resource);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Does nothing unless the video is playing. It stops the player, the countdown and the
     * progress timer but does not update remainTime, which pause() does first. The timer is
     * cancelled but kept, and resume replaces it. Exceptions from the player are dropped.
     */
    public void pauseVideo() {
        try {
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                paused = true;
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                }
            }
        } catch (Exception e) {
        }
    }

    public boolean isVideoPlaying() {
        return videoView != null ? videoView.isPlaying() : false;
    }

    /**
     * Starts a one-second countdown of countDown ms; zero or negative values do nothing, so a
     * finished or cancelled countdown is not restarted. Each tick stores the remaining ms and
     * posts the whole seconds, so 14999 ms shows 14s. onFinish zeroes remainTime and posts
     * SHOW_REVIEW to show completeView.
     */
    public void startCountDown(long countDown) {
        if (countDown > 0) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                // Replacing a running countdown also hides completeView, so completeView must
                // exist whenever an older timer does.
                completeView.setVisibility(View.GONE);
            }
            this.countDownTimer = new CountDownTimer(countDown, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    remainTime = millisUntilFinished;
                    int seconds = (int) (millisUntilFinished / 1000);
                    LetoTrace.d("count down", "======remainTime=====" + seconds);
                    Message message = new Message();
                    message.what = COUNT_DOWN;
                    message.obj = seconds;
                    handler.sendMessage(message);
                }

                @Override
                public void onFinish() {
                    remainTime = 0;
                    handler.sendEmptyMessageDelayed(SHOW_REVIEW, 0);
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Milliseconds once the player is prepared; before that it holds whatever the ad data gave.
     */
    long videoDuration;
    /**
     * Message codes for handler: the progress tick, the delayed seek, the end of the countdown and
     * the countdown text.
     */
    private static final int VIDEO_MSG = 10081;
    private static final int VIDEO_SEEK = 10082;
    private static final int SHOW_REVIEW = 10083;
    private static final int COUNT_DOWN = 10084;
    View adView;
    CountDownTimer countDownTimer;
    Button actionButton;
    TextView countdownView;
    TextView completeView;
    VideoView videoView;
    YkAdDialog ykDialog;

    /**
     * Tracker URL lists. playMonUrls are sent with the exposure and clickUrls with the click
     * reports; the VAST branch fills the start, mid, end and click lists.
     */
    List<String> playMonUrls = new ArrayList<>();
    List<String> startUrls = new ArrayList<>();
    List<String> midUrls = new ArrayList<>();
    List<String> endUrls = new ArrayList<>();
    List<String> clickUrls = new ArrayList<>();
    int playCount = 0;
    long halfDuration = 0;
    /**
     * Milliseconds of video left. It is updated on each countdown tick and exactly on every pause,
     * and read by the resume paths and VIDEO_SEEK.
     */
    long remainTime;
    /**
     * Posts VIDEO_MSG every second from its own thread while the video plays.
     */
    private Timer timer = null;
    /**
     * 1 while the video has not completed and 3 afterwards; it fills __TYPE__ in the trackers.
     */
    int reportType = 1;
    /**
     * DownloadManager id of the download in progress. 0 means none, which is what lets downloadApk
     * start another download.
     */
    long apkDownloadId;
    long completeCount = 0;
    boolean playing = false;
    /**
     * True while the video is held for a dialog, a pause or a pending seek. The seek-complete and
     * onClose paths act only when it is set.
     */
    boolean paused = false;
    /**
     * Set on completion; handler then keeps completeView shown on every tick.
     */
    boolean finished = false;
    boolean loadReported = false;
    /**
     * Index into percentList of the next checkpoint the tick handler waits for.
     */
    int nextPercentIndex = 0;
    /**
     * Maps each checkpoint to whether it was sent. initPlayPercentages replaces it with a TreeMap
     * from sortByCheckpoint, whose key order gives percentList.
     */
    Map<Double, Boolean> percentReported = new HashMap<>();
    List<Double> percentList = new ArrayList<>();
    AdConfig adConfig;
    public int sourceType = 0;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the presenter. The Timer and CountDownTimer callbacks post here, so all view changes happen
     * on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VIDEO_MSG: {
                    if (videoView != null) {
                        long duration = videoView.getCurrentPosition();
                        LetoTrace.d("videoView", "VIDEO_MSG   duration： " + duration);
                        // Progress as a fraction, so 6000 / 20000 gives 0.3. At most one
                        // checkpoint is reported per tick, and only once progress is strictly past
                        // it, so a video that jumps past several checkpoints catches up one per
                        // second.
                        double currentPercent = (float) duration / videoDuration;
                        if (percentList.size() > 0) {
                            if (nextPercentIndex < percentList.size()) {
                                double nextPercent = percentList.get(nextPercentIndex);
                                if (currentPercent > nextPercent) {
                                    reportPlayPercentage(nextPercent);
                                    nextPercentIndex++;
                                }
                            }
                        }

                        // The view state is set again on every tick, so a finished video keeps the
                        // completion view and hides the countdown even if something else changed
                        // them.
                        if (finished) {
                            if (countdownView != null) {
                                countdownView.setVisibility(View.GONE);
                            }
                            if (completeView != null) {
                                completeView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (countdownView != null) {
                                countdownView.setVisibility(View.VISIBLE);
                            }
                            if (completeView != null) {
                                completeView.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                }
                case VIDEO_SEEK: {
                    if (videoView != null) {
                        LetoTrace.d("videoView", "seekTo " + remainTime + "###############");
                        // remainTime 0 means there is nothing to resume, so playback restarts from
                        // the start and checkpoint 0 is attempted again, which percentReported
                        // blocks if it was already sent. Otherwise the seek target is the elapsed
                        // time, such as 30000 - 12000 = 18000, clamped at 0, and onSeekComplete
                        // restarts playback.
                        if (remainTime == 0) {
                            videoView.seekTo(0);
                            videoView.start();
                            playing = true;
                            reportPlayPercentage(0);
                        } else {
                            videoView.setBackground(null);
                            int time = (int) videoDuration - (int) remainTime;
                            if (time < 0) {
                                time = 0;
                            }
                            videoView.seekTo(time);
                        }
                    }
                    break;
                }
                case SHOW_REVIEW:
                    if (countdownView != null) {
                        countdownView.setVisibility(View.GONE);
                    }
                    if (completeView != null) {
                        completeView.setVisibility(View.VISIBLE);
                    }
                    break;
                case COUNT_DOWN:
                    // Whole seconds from onTick, shown with an s suffix.
                    int count = (int) msg.obj;
                    if (countdownView != null) {
                        countdownView.setText(count + "s");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends the impression once per ad: every list in exposeReportUrls after replaceMacros, each
     * playMonUrl with end time 0, the mgc exposure URL and, for sourceType 4, AdManager's show
     * report. It returns early when adBean is missing.
     */
    public void reportExposeUrls() {
        if (exposeReported || adBean == null) {
            return;
        }
        Map<String, List<String>> exposeReportUrls = adBean.exposeReportUrls;
        if (exposeReportUrls != null && exposeReportUrls.size() > 0) {
            for (List<String> urls : exposeReportUrls.values()) {
                for (int j = 0; j < urls.size(); j++) {
                    System.out.println("Value = " + urls.get(j));
                    String url = replaceMacros(urls.get(j));
                    AdDotReporter.sendDotUrl(url, null);
                }
            }
        }
        for (int i = 0; i < playMonUrls.size(); i++) {
            String url = buildTrackingUrl(playMonUrls.get(i), videoDuration, 0, reportType);
            AdDotReporter.sendDotUrl(url, this);
        }
        if (!TextUtils.isEmpty(adBean.mgcExposeReportUrl)) {
            AdDotReporter.sendDotUrl(adBean.mgcExposeReportUrl, null);
        }
        if (sourceType == 4) {
            AdManager.getInstance().reportTmVideoAdShow(context);
        }
        exposeReported = true;
    }

    /**
     * The loaded trackers go out only for the platform string tested here, but the flag is set in
     * every case, so later prepares send nothing.
     */
    public void reportLoadedUrls() {
        if (loadReported || adBean == null || adBean.video == null) {
            return;
        }
        if (adConfig != null && "yike".equalsIgnoreCase(adConfig.getPlatform())) {
            List<String> loadedtrackers = adBean.video.loadedtrackers;
            if (loadedtrackers != null && loadedtrackers.size() > 0) {
                for (String url : loadedtrackers) {
                    AdDotReporter.sendDotUrl(url, null);
                }
            }
        }
        loadReported = true;
    }

    /**
     * Sends the trackers of one checkpoint once. The match is exact double equality with
     * item.checkpoint, so the caller must pass the stored value, as handler does from percentList;
     * 0 and 1 come from onPrepared, seeks and completion. Any failure inside is caught and dropped
     * so that reporting never stops playback.
     */
    public void reportPlayPercentage(double checkPoint) {
        try {
            if (adBean == null || adBean.video == null) {
                return;
            }
            List<PlayPercentage> playPercentages = adBean.video.playPercentage;
            PlayPercentage playPercentage = null;
            // the last entry with a matching checkpoint wins
            for (PlayPercentage item : playPercentages) {
                if (checkPoint == item.checkpoint) {
                    playPercentage = item;
                }
            }
            if (playPercentage != null && percentReported != null) {
                // The flag for this checkpoint is checked here and set only after all its trackers
                // are queued.
                if (!percentReported.get(checkPoint)) {
                    LetoTrace.d("PlayPercentageDot", "PlayPercentageDot checkPoint=" + checkPoint);
                    // On this platform every exposure URL goes out again with each checkpoint, not
                    // just once as in reportExposeUrls.
                    if (adConfig != null && "adview".equalsIgnoreCase(adConfig.getPlatform())) {//补充exposereportUrl
                        Map<String, List<String>> exposeReportUrls = adBean.exposeReportUrls;
                        if (exposeReportUrls != null && exposeReportUrls.size() > 0) {
                            for (List<String> urls : exposeReportUrls.values()) {
                                for (int j = 0; j < urls.size(); j++) {
                                    String url = urls.get(j);
                                    url = replaceMacros(url);
                                    AdDotReporter.sendDotUrl(url, null);
                                }
                            }
                        }
                    }
                    // Checkpoint trackers use end time 0, so LAST_FRAME is 0 even for checkpoint
                    // 1.
                    for (int i = 0; i < playPercentage.trackers.size(); i++) {
                        String url = buildTrackingUrl(playPercentage.trackers.get(i), videoDuration, 0, reportType);
                        AdDotReporter.sendDotUrl(url, AdPresenter.this);
                    }
                    percentReported.put(checkPoint, true);
                    // After checkpoint 0 the tick handler starts from index 1, so whatever sits
                    // first in percentList is never waited for.
                    if (checkPoint == 0) {
                        nextPercentIndex = 1;
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Sends the click trackers once per ad: clickReportUrls after replaceMacros, the VAST click
     * trackings with both times at the full duration so LAST_FRAME is 1, and the mgc click URL.
     * adBean must be set before the call.
     */
    public void reportClickUrls() {
        if (clickReported) {
            return;
        }
        List<String> clickReportUrls = adBean.clickReportUrls;
        if (clickReportUrls != null && clickReportUrls.size() > 0) {
            for (int i = 0; i < clickReportUrls.size(); i++) {
                System.out.println("Value = " + clickReportUrls.get(i));
                String url = clickReportUrls.get(i);
                url = replaceMacros(url);
                AdDotReporter.sendDotUrl(url, null);
            }
        }

        for (String clickUrl : clickUrls) {
            String u = buildTrackingUrl(clickUrl, videoDuration, videoDuration, reportType);
            AdDotReporter.sendDotUrl(u, this);
        }
        if (!TextUtils.isEmpty(adBean.mgcClickReportUrl)) {
            AdDotReporter.sendDotUrl(adBean.mgcClickReportUrl, null);
        }
        clickReported = true;
    }

    /**
     * Sends the download-finished trackers once. The flag is set only when such URLs exist, so
     * without them the AdManager report for sourceType 4 to 6 runs on every call. apkDownloadId is
     * zeroed in all cases, so downloadApk may start another download.
     */
    @Override
    public void reportDownloaded(String path) {
        if (downloadedReported) {
            return;
        }
        if (adBean != null && adBean.dappDownloadedReportUrls != null && adBean.dappDownloadedReportUrls.size() > 0) {
            for (String url : adBean.dappDownloadedReportUrls) {
                String u = buildTrackingUrl(url, videoDuration, videoDuration, reportType);
                AdDotReporter.sendDotUrl(u, AdPresenter.this);
            }
            downloadedReported = true;
        }
        apkDownloadId = 0;
        if (sourceType == 4 || sourceType == 5 || sourceType == 6) {
            if (AdManager.getInstance() != null) {
                AdManager.getInstance().reportTmAdAppDownloadSucceed(context, path);
            }
        }
    }

    /**
     * Works like reportDownloaded for the start of a download; downloadApk calls it right after
     * the download is queued.
     */
    @Override
    public void reportDownloadStart() {
        if (startDownloadReported) {
            return;
        }
        if (adBean != null && adBean.dappStartDownloadReportUrls != null && adBean.dappStartDownloadReportUrls.size() > 0) {
            for (String url : adBean.dappStartDownloadReportUrls) {
                String u = buildTrackingUrl(url, videoDuration, videoDuration, reportType);
                AdDotReporter.sendDotUrl(u, AdPresenter.this);
            }
            startDownloadReported = true;
        }
        if (sourceType == 4 || sourceType == 5 || sourceType == 6) {
            if (AdManager.getInstance() != null) {
                AdManager.getInstance().reportTmAdAppDownloadStart(context);
            }
        }
    }

    /**
     * Works like reportDownloaded for opening the app; openApp calls it when the app is already
     * installed.
     */
    @Override
    public void reportAppOpened() {
        if (openedReported) {
            return;
        }
        if (adBean != null && adBean.dappOpenedReportUrls != null && adBean.dappOpenedReportUrls.size() > 0) {
            for (String url : adBean.dappOpenedReportUrls) {
                String u = buildTrackingUrl(url, videoDuration, videoDuration, reportType);
                AdDotReporter.sendDotUrl(u, AdPresenter.this);
            }
            openedReported = true;
        }
        if (sourceType == 4 || sourceType == 5 || sourceType == 6) {
            if (AdManager.getInstance() != null) {
                AdManager.getInstance().reportTmAdAppActive(context);
            }
        }
    }

    /**
     * Opens the advertised app when its package name is known and the app is installed, then
     * reports the open. With no package name, or when the app is not installed, it goes to
     * downloadApk.
     */
    public void openApp(Context context) {
        if (!TextUtils.isEmpty(adBean.dappPkgName)) {
            if (!BaseAppUtil.isInstallApp(context, adBean.dappPkgName)) {
                downloadApk(context);
            } else {
                BaseAppUtil.openAppByPackageName(context, adBean.dappPkgName);
                reportAppOpened();
            }
        } else {
            downloadApk(context);
        }
    }

    /**
     * Installs a finished download. The file is named from the MD5 of alternateClickUrl plus .apk
     * in the app's external Downloads dir, the same name downloadApk uses, so both agree on one
     * file per URL. Nothing happens if the file is absent. After the install starts, the package
     * receiver is registered.
     */
    public void installApk(Context context) {
        if (adBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(adBean.alternateClickUrl)) {
            String apkName = MD5.md5(adBean.alternateClickUrl) + ".apk";
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
            if (file.exists()) {
                BaseAppUtil.installApk(context, file);
                registerPackageReceiver(adBean.dappPkgName);
            }
        }
    }

    /**
     * Three cases for the APK named from alternateClickUrl. A file whose length equals dappSize is
     * installed, or on Android O and above without install permission the settings screen opens
     * with request 80. A file of another size, or no file at all, starts a download, but only when
     * apkDownloadId is 0, so repeated taps do not queue duplicates.
     */
    public void downloadApk(Context context) {
        if (context == null || adBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(adBean.alternateClickUrl)) {
            String apkName = MD5.md5(adBean.alternateClickUrl) + ".apk";
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
            if (file.exists()) {
                if (adBean.dappSize == file.length()) {
                    //如果版本大于26 要判断有没有权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !BaseAppUtil.isHasInstallPermissionWithO(context)) {
                        ToastUtil.s(context, "请开启安装应用权限");
                        if (context != null && context instanceof Activity) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                            ((Activity) context).startActivityForResult(intent, 80);
                            // Code 80 is recorded on the module and through setAdType;
                            // handleRequestResult acts on 80 or 96 when it reads the requesting
                            // code back.
                            module.setRequestingCode(80);
                            setAdType(80);
                        }
                    } else {
                        BaseAppUtil.installApk(context, file);
                        registerPackageReceiver(adBean.dappPkgName);
                    }
                } else {
                    if (apkDownloadId == 0) {
                        if (actionButton != null) {
                            actionButton.setText(MResource.getIdByName(context, "R.string.loading_download"));
                        }
                        // The button shows the loading_download string while the download runs.
                        // registerDownloadReceiver gets status 5, which leads to request code 80
                        // if the install permission is missing.
                        apkDownloadId = BaseAppUtil.downloadApk(context, adBean.alternateClickUrl, adBean.dappName, apkName);
                        reportDownloadStart();
                        registerDownloadReceiver(apkDownloadId, apkName, adBean.dappPkgName, 5);
                    }
                }
            } else {
                if (apkDownloadId == 0) {
                    if (actionButton != null) {
                        actionButton.setText(MResource.getIdByName(context, "R.string.loading_download"));
                    }
                    apkDownloadId = BaseAppUtil.downloadApk(context, adBean.alternateClickUrl, adBean.dappName, apkName);
                    reportDownloadStart();
                    registerDownloadReceiver(apkDownloadId, apkName, adBean.dappPkgName, 5);
                }
            }
        }
    }

    /**
     * Clears the per-ad report flags, the checkpoint tables and the progress timer so the
     * presenter can serve another ad. loadAdView refills the checkpoints through
     * initPlayPercentages.
     */
    @Override
    public void resetReportState() {
        playing = false;
        paused = false;
        finished = false;
        apkDownloadId = 0;
        clickReported = false;
        exposeReported = false;
        downloadedReported = false;
        startDownloadReported = false;
        installedReported = false;
        openedReported = false;
        percentReported.clear();
        percentList.clear();
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    AppConfig appConfig;

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    /**
     * Builds the checkpoint tables from adBean.video.playPercentage. Every checkpoint starts
     * unsent in percentReported, duplicates collapse to one key, and percentList takes the keys in
     * CheckpointComparator order for the tick handler. With no checkpoints both tables stay empty,
     * and the 0 and 1 reports find no match and send nothing.
     */
    public void initPlayPercentages() {

        percentReported.clear();
        percentList.clear();
        if (adBean != null && adBean.video != null && adBean.video.playPercentage != null && adBean.video.playPercentage.size() > 0) {
            for (PlayPercentage playPercentage : adBean.video.playPercentage) {
                percentReported.put(playPercentage.checkpoint, false);
            }
            percentReported = sortByCheckpoint(percentReported);
            Set<Double> set = percentReported.keySet();
            for (Double key : set) {
                percentList.add(key);
            }
        }
    }

    /**
     * Returns a TreeMap ordered by CheckpointComparator, in which keys the comparator treats as
     * equal merge into one, or null for a null or empty map. initPlayPercentages calls it only
     * after checking that the list is not empty, so the map it stores is never null.
     */
    public static Map<Double, Boolean> sortByCheckpoint(Map<Double, Boolean> unsortMap) {

        if (unsortMap == null || unsortMap.isEmpty()) {
            return null;
        }

        Map<Double, Boolean> result = null;
        result = new TreeMap<Double, Boolean>(new CheckpointComparator());
        result.putAll(unsortMap);
        return result;

    }

    public void setContainer(ILetoContainer container) {
        this.container = container;
    }

    private ILetoContainer container;

    /**
     * Waits for DownloadManager to finish download id, then installs the file. The path starts as
     * the public Downloads folder plus apkName. When the download succeeded it is replaced by the
     * manager's local URI path above Android M, or by its local filename column below that. status
     * decides which permission request code is used.
     */
    @Override
    public void registerDownloadReceiver(long id, String apkName, String packageName, int status) {
        // 注册广播监听系统的下载完成事件。
        IntentFilter intentFilter = new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // The receiver unregisters itself on the first completion broadcast it gets,
                    // before it checks the download id.
                    AdPresenter.this.context.unregisterReceiver(downloadReceiver);
                } catch (Throwable t) {
                }
                try {
                    if (intent.getExtras().getLong(
                            DownloadManager.EXTRA_DOWNLOAD_ID) == id) {
                        StringBuilder sb = new StringBuilder();
                        String filePath = sb
                                .append(Environment
                                        .getExternalStorageDirectory()
                                        .getAbsolutePath())
                                .append(File.separator)
                                .append(Environment.DIRECTORY_DOWNLOADS)
                                .append(File.separator).append(apkName).toString();
                        DownloadManager downloadManager = (DownloadManager)
                                context.getSystemService(Context.DOWNLOAD_SERVICE);
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(id);
                        Cursor c = downloadManager.query(query);
                        if (c != null) {
                            if (c.moveToFirst()) {
                                int downloadStatus = c.getInt(c
                                        .getColumnIndex(DownloadManager.COLUMN_STATUS));
                                c.getInt(c
                                        .getColumnIndex(DownloadManager.COLUMN_REASON));

                                // Only a successful download replaces the default path; on any
                                // other status the default public path is checked instead.
                                if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                                    String uri = c.getString(c
                                            .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                        if (uri != null) {
                                            filePath = Uri.parse(uri).getPath();
                                        }
                                    } else {
                                        filePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                                    }
                                }
                            }
                        }
                        // The download is reported only when a file exists at the chosen path;
                        // otherwise the broadcast ends here with nothing installed.
                        File file = new File(filePath);
                        if (file != null && file.exists()) {
                            reportDownloaded(filePath);
                            // Without install permission the settings screen opens with request 96
                            // for status 0 and 80 for status 5 or 11; other status values open
                            // nothing.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !BaseAppUtil.isHasInstallPermissionWithO(context)) {
                                ToastUtil.s(context, "请开启安装应用权限");
                                if (context != null && context instanceof Activity) {
                                    if (status == 0) {
                                        ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES), 96);
                                        module.setRequestingCode(96);
                                        setAdType(96);
                                    } else if (status == 5 || status == 11) {
                                        ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES), 80);
                                        module.setRequestingCode(80);
                                        setAdType(80);
                                    }
                                }
                            } else {
                                // With permission the button goes back to the download label, and
                                // the install starts with the package receiver watching for it.
                                if (actionButton != null && context != null) {
                                    actionButton.setText(MResource.getIdByName(context, "R.string.leto_video_download_apk"));
                                }
                                BaseAppUtil.installApk(AdPresenter.this.context, file);
                                registerPackageReceiver(packageName);
                            }
                        }
                    }
                } catch (Throwable t) {
                }
            }
        };
        try {
            // Registered on the inherited context, the same object that onReceive unregisters
            // from. A failed registration is dropped and no install follows.
            context.registerReceiver(downloadReceiver, intentFilter);
        } catch (Exception e) {
        }

    }

    @Override
    public void reportInstalled() {
        if (installedReported) {
            return;
        }
        if (adBean != null && adBean.dappInstalledReportUrls != null && adBean.dappInstalledReportUrls.size() > 0) {
            for (String url : adBean.dappInstalledReportUrls) {
                String u = buildTrackingUrl(url, videoDuration, videoDuration, reportType);
                AdDotReporter.sendDotUrl(u, AdPresenter.this);
            }
            installedReported = true;
        }
        if (sourceType == 4 || sourceType == 5 || sourceType == 6) {
            if (AdManager.getInstance() != null) {
                AdManager.getInstance().reportTmAdAppInstallSucceed(context);
            }
        }
    }
    private int adId;
    private int loadType;

    public void setAdId(int adId) {
        this.adId = adId;
    }

    /** How the ad was got (5 TM video, 6 TM download, ...), for the reports. */
    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    /**
     * remainTime is taken from the player before pauseVideo stops it, so a later resume continues
     * at the exact position rather than at the last whole-second tick.
     */
    public void pause() {
        if (videoView != null && videoView.isPlaying()) {
            remainTime = videoDuration - videoView.getCurrentPosition();
        }
        pauseVideo();
    }

    public boolean isPaused() {
        return paused;
    }

    /** Plays on from where pause stopped. */
    public void resume() {
        // Acts only after a pause. It restarts the countdown, the player and a fresh progress
        // timer, and cancels any previous timer so that only one posts ticks.
        if (videoView != null && paused) {
            startCountDown(remainTime);
            videoView.start();
            paused = false;
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(VIDEO_MSG);
                }
            }, 0, 1000);
        }
    }

    /**
     * After reset the player is stopped and videoView is dropped. Methods that check videoView
     * then do nothing, and loadAdView must run again before anything can play.
     */
    public void destroy() {
        reset();
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
    }

    /**
     * Back from the system's "install unknown apps" screen (request 80/96): installs the
     * downloaded app when the user allowed it.
     */
    public void handleRequestResult(Context context) {
        // The code is cleared before it is tested, so each return from the settings screen is
        // handled only once. The install runs only if the permission is now granted; otherwise the
        // request is dropped.
        int code = getRequestingCode();
        setRequestingCode(0);
        if ((code == 80 || code == 96) && BaseAppUtil.isHasInstallPermissionWithO(context)) {
            installApk(context);
        }
    }
}
