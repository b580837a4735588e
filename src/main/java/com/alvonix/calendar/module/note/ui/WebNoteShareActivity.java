/*
 * Shows a shared note as a web page in a WebView and lets the user pass it on through two share
 * buttons. On setup it reads the note uuid from the launching intent and signs a request for it
 * with a key looked up by name and the current date. It then loads a share address that carries
 * the signature, the uuid and the date as query parameters. The page can fetch the same values as
 * JSON through a JavaScript bridge. Share clicks ask the page for its share info, hand it to
 * ShareManager and report the share to the presenter. The activity holds audio focus while paused
 * and tears the WebView down on destroy.
 */
package com.alvonix.calendar.module.note.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.ShareManager;
import com.alvonix.calendar.module.base.VActivity;
import com.alvonix.calendar.module.note.MedalManager;
import com.alvonix.calendar.module.note.data.MedalBean;
import com.alvonix.calendar.module.note.data.Note;
import com.alvonix.calendar.module.note.data.NoteShareInfo;
import com.alvonix.calendar.module.note.presenter.WebNoteSharePresenter;
import com.alvonix.calendar.module.note.widget.MedalObtainDialog;
import com.alvonix.calendar.network.SecretKeyLookup;
import com.alvonix.calendar.network.config.NetworkUtils;
import com.alvonix.calendar.network.config.ShareConfig;
import com.alvonix.calendar.widget.EmptyView;

import java.util.LinkedHashMap;

public class WebNoteShareActivity extends VActivity<WebNoteSharePresenter> implements EmptyView.RetryListener {
    private static final String TAG = WebNoteShareActivity.class.getSimpleName();
    /**
     * This request path is covered by the signature but is not part of the address that is loaded.
     */
    private static final String PATH = "/api/v1/h5share/GetContent";

    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.empty_layout)
    EmptyView mEmptyView;
    private String noteUuid;
    /**
     * Given to the page through the bridge. After initData it holds the keys a, d and u, in that
     * order.
     */
    private LinkedHashMap<String, Object> requestParams;
    /**
     * signedQuery and currentDate are fixed once in initData and reused by every later load,
     * retries included.
     */
    private String signedQuery;
    private String currentDate;

    private AudioManager audioManager;
    /**
     * Set only while the activity is paused, from onPause until the next onResume or onDestroy.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;

    private MedalObtainDialog medalDialog;

    @Override
    public WebNoteSharePresenter newP() {
        return createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_note_share;
    }


    @Override
    @SuppressLint("JavascriptInterface")
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves noteUuid null; initData later turns that into an empty
            // string.
            noteUuid = intent.getStringExtra("note_uuid");
        }
        mEmptyView.setRetryListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // JavaScript has to be enabled for the page to run, for the bridge to be called and for
        // the share buttons to evaluate shareInfo().
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setDomStorageEnabled(true);

        // Page script reaches getAuthorizationInfo through the name h5interface.
        mWebView.addJavascriptInterface(new AuthorizationJsInterface(), "h5interface");
        mWebView.getSettings().setTextZoom(100);

        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                // Only the ACTION_DOWN of a back press is consumed here, and only when the page
                // has history to step back through.
                if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        mWebView.goBack();
                        consumed = true;
                    }
                }
                return consumed;
            }
        });

        // The signature is computed while the map holds only uuid. The signed value and the date
        // are then added as a and d, and uuid is swapped for u. For a uuid of abc the bridge
        // therefore returns {"a": signed value, "d": date, "u": "abc"}.
        requestParams = new LinkedHashMap<>();
        String key = SecretKeyLookup.getSecretKey("phone_alvonix_calendar");
        currentDate = NetworkUtils.formatDate(System.currentTimeMillis());
        if(TextUtils.isEmpty(noteUuid)){
            noteUuid = "";
        }
        requestParams.put("uuid", noteUuid);
        String signature = NetworkUtils.getSignature1(key, "GET", PATH, null, currentDate, requestParams);
        // The signed value joins a fixed prefix and client name with the signature. It is sent as
        // the a query parameter and also appears in the bridge JSON.
        signedQuery = "LETV phone_alvonix_calendar " + signature;
        requestParams.put("a", signedQuery);
        requestParams.put("d", currentDate);
        requestParams.remove("uuid");
        requestParams.put("u", noteUuid);

        String shareUrlWithParams = buildShareUrl();
        mWebView.loadUrl(shareUrlWithParams);
    }

    public WebNoteSharePresenter createPresenter() {
        return new WebNoteSharePresenter();
    }

    /**
     * Passes only the note's uuid; note must be non-null because getUuid is called on it.
     */
    public static void start(Activity from, Note note) {
        ActivityLauncher.create()
                .from(from)
                .putString("note_uuid", note.getUuid())
                .to(WebNoteShareActivity.class)
                .launch();
    }

    @Override
    protected void onResume() {
        // Releases the transient focus taken in onPause, if there is any, and drops the manager so
        // that onDestroy does not release it again.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
            audioManager = null;
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Takes transient focus on the music stream each time the activity pauses, with a listener
        // that ignores focus changes.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        };
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (medalDialog != null) {
            medalDialog.dismiss();
            medalDialog = null;
        }

        // The WebView is detached from its parent, stopped, hidden, stripped of JavaScript and
        // history, blanked and then destroyed. A failure in destroy is logged and not rethrown.
        if (mWebView != null) {
            if (audioManager != null) {
                audioManager.abandonAudioFocus(audioFocusListener);
                audioManager = null;
            }
            ViewParent timeView = mWebView.getParent();
            if (timeView != null){
                ViewGroup parent = (ViewGroup)timeView;
                parent.removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.setVisibility(View.GONE);
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.loadUrl("about:blank");
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Throwable ex) {
                Log.e(TAG, "WebView.destroy(): exception occurred", ex);
            }
        }
    }

    private class AuthorizationJsInterface {
        @JavascriptInterface
        public String getAuthorizationInfo() {
            // Serialises requestParams as it stands when the page asks. The call arrives on a
            // WebView thread, not the UI thread.
            Gson gson = new Gson();
            String gsonStr = gson.toJson(requestParams);
            Log.d(TAG, "authorization info requested");
            return gsonStr;
        }
    }

    public void showMedalById(int id) {
        final MedalBean medal = MedalManager.getInstance().getShareNoteMedal(id, WebNoteShareActivity.this);
        // An id of -1 on the returned medal means there is nothing to show, so no dialog is built.
        if (medal.getId() != -1) {
            showMedalDialog(medal);
        }
    }

    private void showMedalDialog(final MedalBean medal) {
        // A new dialog is built only when none is on screen, so a call while one is showing does
        // nothing. Each build also uploads the medal id.
        if (medalDialog == null || !medalDialog.isShowing()) {
            medalDialog = new MedalObtainDialog.NoteDialogBuilder(this)
                    .setTitle(medal.getTitle())
                    .setIconResId(medal.getMedalResIdLight())
                    .setClickListener(new MedalObtainDialog.NoteDialogClickListener() {
                        @Override
                        public void onClick() {
                            openMedalDetail(medal);
                        }
                    }).create();
            MedalManager.getInstance().uploadMedal(medal.getId());
            medalDialog.setCanceledOnTouchOutside(true);
        }
    }


    private void openMedalDetail(MedalBean medal) {
        MedalDetailActivity.start(WebNoteShareActivity.this, medal, "obtain_medal_dialog");
    }

    @Override
    public void onRetry() {
        // Reloads with the stored signature and date rather than signing again, then hides the
        // empty view.
        String shareUrlWithParams = buildShareUrl();
        mWebView.loadUrl(shareUrlWithParams);
        mEmptyView.hide();
    }

    private String buildShareUrl() {
        // Builds base?a=...&u=...&d=... from the share base address, encoding each value with
        // Uri.encode.
        return ShareConfig.getInstance().getStarNoteShareUrl() + "?"
                + "a=" + Uri.encode(signedQuery, "utf-8")
                + "&u=" + Uri.encode(noteUuid, "utf-8")
                + "&d=" + Uri.encode(currentDate, "utf-8");
    }


    @OnClick(R.id.weixin)
    public void shareWeChat() {
        // Runs the page's shareInfo() and parses the returned JSON into NoteShareInfo. It shares
        // only when parsing yields an object, and uses the title as the description when desc is
        // empty.
        mWebView.evaluateJavascript("javascript:shareInfo()", new ValueCallback<String>() {

            @Override
            public void onReceiveValue(String value) {
                Gson gson = new Gson();
                NoteShareInfo info = gson.fromJson(value, NoteShareInfo.class);
                if (info != null) {
                    ShareManager.getInstance().shareWebPage(WebNoteShareActivity.this, info.title, info.link, info.imgUrl, TextUtils.isEmpty(info.desc) ? info.title : info.desc);
                    // Reports the share to the presenter with the value 1 once it has been handed
                    // to ShareManager.
                    getP().shareNote(1);
                }
            }
        });
    }

    @OnClick(R.id.pengyou)
    public void shareWeChatCircle() {
        // Same flow as shareWeChat, but it calls ShareManager's timeline share method instead.
        mWebView.evaluateJavascript("javascript:shareInfo()", new ValueCallback<String>() {

            @Override
            public void onReceiveValue(String value) {
                Gson gson = new Gson();
                NoteShareInfo info = gson.fromJson(value, NoteShareInfo.class);
                if (info != null) {
                    ShareManager.getInstance().shareWebPageToTimeline(WebNoteShareActivity.this, info.title, info.link, info.imgUrl, TextUtils.isEmpty(info.desc) ? info.title : info.desc);
                    getP().shareNote(1);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history before leaving the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
            finish();
        }
    }
}
