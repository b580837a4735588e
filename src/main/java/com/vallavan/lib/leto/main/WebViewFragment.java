/*
 * Hosts an H5 game page in a WebView inside a support Fragment and answers the page's bridge calls
 * (user checks, login codes, favorites, recent lists, payment results) by calling global
 * JavaScript functions back into the page through loadUrl("javascript:..."). The setters must run
 * before the view is created, because onCreateView hands off to setup, which reads them to build
 * the AppConfig, bind views, configure the WebView and load the URL. The page URL comes either
 * from setPageUrl or later from the fetched GameModel in bindGameModel, and loadPageUrl loads only
 * the first non-empty one. The fragment is registered on EventBus from setup until onDestroy, and
 * lifecycle callbacks send start, continue, suspend and exit statistics once pageReady is set.
 */
package com.vallavan.lib.leto.main;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.vallavan.lib.leto.GameCenterConfig;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.LetoScene;
import com.vallavan.lib.leto.MgcAccountManager;
import com.vallavan.lib.leto.api.bean.QueryOrderRequestBean;
import com.vallavan.lib.leto.api.bean.QueryOrderResultBean;
import com.vallavan.lib.leto.api.payment.IMgcListener;
import com.vallavan.lib.leto.api.payment.MgcJsBridge;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.dot.ThirdDotManager;
import com.vallavan.lib.leto.mgc.coin.CoinManager;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.utils.TimeUtil;
import com.vallavan.lib.leto.utils.WebLoadAssertUtil;
import com.vallavan.lib.leto.widget.ExitDialog;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.bean.BaseRequestBean;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.bean.LoginErrorMsg;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.bean.WebLoadAssert;
import com.pelnefen.game.base.db.LoginControl;
import com.pelnefen.game.base.event.MoreGameEvent;
import com.pelnefen.game.base.event.PayResultEvent;
import com.pelnefen.game.base.event.RestartGameEvent;
import com.pelnefen.game.base.event.StartGameEvent;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.interact.GetCodeInteract;
import com.pelnefen.game.base.interact.GetGameInfoInteract;
import com.pelnefen.game.base.interact.SyncUserInfoInteract;
import com.pelnefen.game.base.interact.VerifyUserInteract;
import com.pelnefen.game.base.listener.ILoginListener;
import com.pelnefen.game.base.listener.SyncUserInfoListener;
import com.pelnefen.game.base.login.LoginDialogHelper;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.login.MgcLoginListener;
import com.pelnefen.game.base.statistic.GameStatisticManager;
import com.pelnefen.game.base.statistic.ReportTaskManager;
import com.pelnefen.game.base.statistic.StatisticEvent;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.DialogUtil;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MD5;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.NetUtil;
import com.pelnefen.game.base.util.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides handling clicks, the fragment is the IMgcListener handed to MgcJsBridge in
 * configureWebView, so the bridge's page-facing calls arrive at the listener methods below; each
 * of them reports back by evaluating a named JavaScript function in the page.
 */
public class WebViewFragment extends Fragment implements View.OnClickListener, IMgcListener {
    /**
     * Game id used for statistics, the bridge, game detail lookup and event filtering; onPayment
     * and onRestart compare against it with equals, so it is expected to be set before events
     * arrive.
     */
    private String appId;
    private String srcAppId;
    /**
     * Initially from setPageUrl; bindGameModel overwrites it with the model's package URL, but
     * loadPageUrl only ever loads once, so a later value is ignored after the first load.
     */
    private String pageUrl;
    String apkUrl;
    String apkPackageName;
    private String title = null;
    /**
     * Common SDK parameters built at load time; their URL part becomes the query string for a GET
     * load or the body for a POST load, and the header map is sent only with the GET load.
     */
    HttpParams httpParams;
    private TextView titleView;
    private TextView backView;
    private View topBar;
    private RelativeLayout functionBar;
    View splitView;
    ImageView favoriteView;
    RelativeLayout closeButton;
    RelativeLayout moreButton;
    TextView moreTextView;
    TextView moreNumberView;
    private ImageView cancelView;
    private ImageView returnView;
    private WebView webView;
    /**
     * Zero means "keep the layout default": applyStyle only applies non-zero colors and icon
     * resources.
     */
    int titleBackgroundColor;
    int backIconRes;
    int titleTextColor;
    /**
     * Zero means this fragment has not started an APK download; once BaseAppUtil.downloadApk
     * returns a non-zero id, further download requests from this fragment are skipped.
     */
    private long downloadId;
    int scene;
    private String clientKey;
    /**
     * Read by applyTheme and bindViews: values 1 and 3 show the function bar instead of the top
     * bar, and 1/2 versus 3/4 pick different themes; the default is 4.
     */
    private int windowType = 4;
    /**
     * 1 makes loadPageUrl use a GET load with the parameters appended; any other value posts the
     * parameters as the request body.
     */
    private int requestMethod = 1;
    private int maxTries = 10;
    private MgcJsBridge jsBridge;
    private static final String TAG = WebViewFragment.class.getName();
    /**
     * Together with showClose this selects one of four button layouts in updateButtons;
     * refreshGameState recomputes both flags.
     */
    boolean gameCenterEnabled = true;
    boolean showClose = true;
    GameModel gameModel;
    private String gameName;
    List<WebLoadAssert> webAssets = WebLoadAssertUtil.getWebLoadAsserts();
    /**
     * Overwritten from the game model's is_collect value in bindGameModel; the close-button path
     * reads gameModel directly instead.
     */
    int collectState = 2;
    /**
     * Copied from the model's is_more value; refreshGameState enables the game-center button only
     * when this equals 1 and the game center is supported.
     */
    int moreFlag = 0;
    FrameLayout loadingPanel;
    /**
     * Set at the end of bindViews; onResume, onPause and onDestroy send statistics only when it is
     * true, so no log goes out before setup has run.
     */
    boolean pageReady = false;
    ImageView iconView;
    private String iconUrl;
    boolean fromFavorites;
    ReportTaskManager reportTaskManager;
    private String orientation;
    private AppConfig appConfig;
    int compact;
    private CoinManager coinManager;
    /**
     * Stays false in the shown code, so page start and finish events never toggle the loading
     * panel.
     */
    boolean showLoadingPanel = false;
    TextView gameVersionView;
    TextView letoVersionView;
    Dialog loginDialog;
    /**
     * Latch that makes loadPageUrl a no-op after the first successful call, whichever of setup or
     * bindGameModel makes it.
     */
    boolean urlLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is resolved by resource name through MResource at runtime, so the layout
        // must exist under that name in the host app's resources.
        View viewGroup = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "mgc_sdk_activity_float_web"), container, false);

        // setup must run before the view is returned, because it binds every field view from this
        // root and starts the first load.
        setup(viewGroup);

        return viewGroup;
    }

    private void setup(View rootView) {
        // The theme is chosen from windowType before any view work; values outside 1 to 4 leave
        // the activity theme unchanged.
        applyTheme();
        // EventBus throws if the same subscriber is registered twice, so the check lets setup run
        // again when the view is recreated without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LoginControl.init(getActivity());

        // AppConfig is built from values the setters stored earlier; onDestroy passes this object
        // to the exit statistic and bindGameModel later adds the ad and coin settings from the
        // model.
        appConfig = new AppConfig(appId, LoginManager.getUserId(getContext()));
        appConfig.setOrientation(orientation);
        appConfig.setClientKey(clientKey);
        appConfig.setScene(scene);
        appConfig.setPackageType(0);
        appConfig.setMgcVersion("1.0.0");
        appConfig.setCompact(compact);

        // bindViews must come first because configureWebView uses the webView field it assigns;
        // bindViews also starts loadGameDetail, whose bindGameModel work is posted to the main
        // looper and therefore runs only after this method returns.
        bindViews(rootView);
        configureWebView();
        applyStyle();

        // load game
        loadPageUrl();
    }

    /**
     * Does nothing once urlLoaded is set or while pageUrl is empty, so it is safe to call both
     * here and from bindGameModel; the first caller with a URL wins.
     */
    private void loadPageUrl() {
        if (!urlLoaded && !TextUtils.isEmpty(pageUrl)) {
            httpParams = SdkApi.getCommonHttpParams("");
            StringBuilder stringBuilder = httpParams.getUrlParams();
            if (requestMethod == 1) {
                if (pageUrl.contains("?")) {
                    //url 本身带请求参数 ，额外参数以&开始
                    stringBuilder = stringBuilder.replace(0, 1, "&");
                }
                webView.loadUrl(pageUrl + stringBuilder, httpParams.getHeaderMap());
                LetoTrace.d(TAG, pageUrl + stringBuilder.toString() + "====>" + httpParams.getHeaderMap().toString());
            } else {
                // For the POST path the leading separator is dropped, so params "?a=1&b=2" become
                // the body bytes "a=1&b=2"; the header map built above is not sent here.
                webView.postUrl(pageUrl, stringBuilder.substring(1).getBytes());
                LetoTrace.e(TAG, pageUrl + stringBuilder.toString() + "====>" + httpParams.getHeaderMap().toString());
            }
            LetoTrace.e(TAG, "request_url=" + pageUrl);
            // Set after either branch so that later calls, such as the one from bindGameModel,
            // leave the page that is already loaded in place.
            urlLoaded = true;
        }
    }

    private void applyTheme() {
        LetoTrace.e("lanfeng", "windowType=" + windowType);
        // Cases 1 and 2 apply the fullscreen style and cases 3 and 4 the app style, both looked up
        // by name; any other value keeps the current theme.
        switch (windowType) {
            case 1: {
                getActivity().setTheme(MResource.getIdByName(getActivity(), "R.style.mgc_sdk_FullscreenTheme"));
                break;
            }
            case 2: {
                getActivity().setTheme(MResource.getIdByName(getActivity(), "R.style.mgc_sdk_FullscreenTheme"));
                break;
            }
            case 3: {
                getActivity().setTheme(MResource.getIdByName(getActivity(), "R.style.mgc_sdk_AppTheme"));
                break;
            }
            case 4: {
                getActivity().setTheme(MResource.getIdByName(getActivity(), "R.style.mgc_sdk_AppTheme"));
                break;
            }
            default: {
                break;
            }
        }
    }

    private void bindViews(View rootView) {
        // Every view is looked up by a resource id name resolved through MResource, so these names
        // must match the inflated layout or findViewById returns null and the later calls on these
        // views throw.
        webView = rootView.findViewById(MResource.getIdByName(getActivity(), "R.id.mgc_sdk_wv_content"));
        backView = rootView.findViewById(MResource.getIdByName(getActivity(), "R.id.mgc_sdk_tv_back"));
        returnView = rootView.findViewById(MResource.getIdByName(getActivity(), "R.id.mgc_sdk_iv_return"));
        cancelView = rootView.findViewById(MResource.getIdByName(getActivity(), "R.id.mgc_sdk_iv_cancel"));
        // Back and return start hidden and are shown only when the WebView has history, which
        // shouldInterceptRequest and onClick keep up to date.
        cancelView.setVisibility(View.GONE);
        backView.setVisibility(View.INVISIBLE);
        returnView.setVisibility(View.INVISIBLE);
        titleView = rootView.findViewById(MResource.getIdByName(getActivity(), "R.id.mgc_sdk_tv_charge_title"));
        topBar = rootView.findViewById(MResource.getIdByName(getActivity(), "R.id.mgc_sdk_rl_top"));
        functionBar = rootView.findViewById(MResource.getIdByName(getActivity(), "R.id.ll_function"));
        functionBar.setVisibility(View.GONE);
        splitView = rootView.findViewById(MResource.getIdByName(getActivity(), "R.id.v_split"));
        favoriteView = rootView.findViewById(MResource.getIdByName(getActivity(), "R.id.iv_favorite"));
        favoriteView.setOnClickListener(this);
        favoriteView.setVisibility(View.GONE);
        closeButton = rootView.findViewById(MResource.getIdByName(getActivity(), "R.id.rl_close"));
        closeButton.setOnClickListener(this);
        moreButton = rootView.findViewById(MResource.getIdByName(getActivity(), "R.id.rl_more"));
        moreButton.setOnClickListener(this);
        moreTextView = rootView.findViewById(MResource.getIdByName(getActivity(), "R.id.tv_more"));
        moreNumberView = rootView.findViewById(MResource.getIdByName(getActivity(), "R.id.tv_number"));
        moreNumberView.setVisibility(View.GONE);
        backView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        returnView.setOnClickListener(this);
        // Types 1 and 3 swap the top bar for the function bar; note that the end of this method
        // hides functionBar again, whichever type is set.
        if (windowType == 1
                || windowType == 3) {
            topBar.setVisibility(View.GONE);
            functionBar.setVisibility(View.VISIBLE);
        } else {
            topBar.setVisibility(View.VISIBLE);
            functionBar.setVisibility(View.GONE);
        }
        // An empty title leaves the layout's text; onReceivedTitle may later replace it with the
        // page's own title.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        loadingPanel = rootView.findViewById(MResource.getIdByName(getActivity(), "R.id.loading_panel"));
        gameVersionView = rootView.findViewById(MResource.getIdByName(getActivity(), "R.id.tv_game_version"));
        letoVersionView = rootView.findViewById(MResource.getIdByName(getActivity(), "R.id.tv_leto_version"));
        iconView = rootView.findViewById(MResource.getIdByName(getActivity(), "R.id.iv_icon"));
        // Runs with the iconUrl and moreFlag values set so far (defaults or setters), before the
        // model has been fetched.
        refreshGameState();

        // Binds a cached detail at once when its id matches, then refreshes from the network; both
        // paths go through bindGameModel.
        loadGameDetail();

        // Reporting is set up only for a known appId; an empty clientKey is replaced by the
        // current time in milliseconds, for example "1700000000000", so the start log always
        // carries a key.
        if (!TextUtils.isEmpty(appId)) {
            if (TextUtils.isEmpty(clientKey)) {
                clientKey = String.valueOf(System.currentTimeMillis());
            }
            reportTaskManager = new ReportTaskManager(getActivity());
            reportTaskManager.setAppId(appId);
            reportTaskManager.setClientKey(clientKey);
            reportTaskManager.setServiceKey(null);
            // Sends the game-start statistic once per view creation; onResume and onPause add
            // continue and suspend logs through the same manager.
            reportTaskManager.sendStartLog(getActivity(), appId, StatisticEvent.LETO_GAME_START.ordinal(), scene, null);
            // The ad manager may not exist; when it does, its policy is loaded and, if the
            // integral wall is on, its task list is fetched for this activity.
            if (AdManager.getInstance() != null) {
                AdManager.getInstance().ensurePolicyLoaded();
                if (AdManager.integralWallEnabled) {
                    AdManager.getInstance().getTmTaskList(getActivity());
                }
            }
        }
        // Marks setup complete for the statistics gates, although the page itself may still be
        // loading.
        pageReady = true;
        functionBar.setVisibility(View.GONE);
        loadingPanel.setVisibility(View.GONE);
    }

    private void applyStyle() {
        // Each style value is applied only if it is non-zero, so a caller can override any subset
        // and leave the rest as the layout defines.
        if (titleBackgroundColor != 0) {
            topBar.setBackgroundColor(titleBackgroundColor);
        }
        if (backIconRes != 0) {
            returnView.setImageResource(backIconRes);
        }
        if (titleTextColor != 0) {
            backView.setTextColor(titleTextColor);
            titleView.setTextColor(titleTextColor);
        }
    }

    /**
     * Applies WebView settings, installs the bridge and the two clients, then sets the first cache
     * mode; it must run before loadPageUrl so the first request already uses these settings.
     */
    private void configureWebView() {
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // File access is on for the WebView, but pages loaded from file URLs may not read other
        // files or cross-origin content.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false); // 隐藏缩放按钮
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // JavaScript may open windows, but with multiple windows off the WebView loads such
        // navigations in place instead of creating new windows.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        // Media may start without a user gesture, so game audio and video can play as soon as the
        // page requests them.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false); // 自动播放，不需要用户触发
        // The bridge receives this fragment as its listener, which is how page calls reach
        // checkUser, getCode, the favorites methods and the others below.
        jsBridge = new MgcJsBridge(getActivity(), "", this);
        jsBridge.setAppId(appId);
        jsBridge.setSrcAppId(srcAppId);
        // Page scripts reach the bridge under the global name given here; renaming it breaks every
        // call the page makes.
        webView.addJavascriptInterface(jsBridge, "mgc");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LetoTrace.e("Webview onPageStarted", "url=" + url);
                // Shows the loading panel on each navigation only when showLoadingPanel is on and
                // the panel is currently hidden.
                if (showLoadingPanel) {
                    if (loadingPanel.getVisibility() == View.GONE) {
                        loadingPanel.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LetoTrace.e(TAG, "url=" + url);
                // Any URL not starting with http or ftp, for example "tel:123", is handed to the
                // system as an ACTION_VIEW intent and true is returned so the WebView does not try
                // to load it; http(s) and ftp return false and load in the WebView.
                if ((!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp"))) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component and selector leaves the action, category and data
                        // as the only inputs for choosing the receiving activity.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // When no app can handle the scheme, a toast is shown and true is still
                        // returned, so the WebView stays on its current page.
                        ToastUtil.s(view.getContext(), getResources().getString(MResource.getIdByName(getActivity(), "R.string.leto_error_no_application_to_open_url")));
                    }
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // dynamic set cache mode
                applyCacheMode(webView);

                if (showLoadingPanel) {
                    if (loadingPanel.getVisibility() == View.VISIBLE) {
                        loadingPanel.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFormResubmission(WebView view, final Message dontResend, final Message resend) {
                super.onFormResubmission(view, dontResend, resend);
                // Form resubmission is always confirmed without asking the user, which matters for
                // pages first loaded through the POST path and then reloaded.
                resend.sendToTarget();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, final String url) {
                // The WebView calls this hook on a background thread for every resource request,
                // so the back-button visibility update is posted to the main looper, which keeps
                // the buttons in step with canGoBack after each load.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webView.canGoBack()) {
                            backView.setVisibility(View.VISIBLE);
                            returnView.setVisibility(View.VISIBLE);
                        } else {
                            backView.setVisibility(View.INVISIBLE);
                            returnView.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                // No response is replaced; returning the default lets the WebView fetch every
                // resource normally.
                return super.shouldInterceptRequest(view, url);
            }

            // The default request-based overload delegates to the String overload, so calling
            // super here keeps the back-button update above running on API 21 and later.
            @TargetApi(21)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String mTitle) {
                super.onReceivedTitle(view, mTitle);
                // The page's own title wins; an empty page title falls back to setTitleText, and
                // if both are empty the current text is kept.
                if (!TextUtils.isEmpty(mTitle)) {
                    titleView.setText(mTitle);
                } else if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        // dynamic set cache mode
        applyCacheMode(webView);
    }

    /**
     * Four layouts: with both flags true the split line, a half-width close button and a
     * half-width more button are shown; with only one flag true that button alone is shown at full
     * width; with both false all three are hidden.
     */
    public void updateButtons() {
        if (gameCenterEnabled && showClose) {
            splitView.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setBackgroundResource(MResource.getIdByName(getActivity(), "R.drawable.leto_btn_close_half_selector"));
            moreButton.setBackgroundResource(MResource.getIdByName(getActivity(), "R.drawable.leto_btn_more_half_selector"));
        } else
        if (gameCenterEnabled && !showClose) {
            splitView.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setBackgroundResource(MResource.getIdByName(getActivity(), "R.drawable.leto_btn_more_selector"));
        } else if (!gameCenterEnabled && showClose) {
            splitView.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setBackgroundResource(MResource.getIdByName(getActivity(), "R.drawable.leto_btn_close_selector"));
        } else {
            splitView.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Back and return both step back through WebView history; if there is none the buttons are
        // hidden instead, so repeated taps never leave the game page.
        if (v.getId() == backView.getId()
                || v.getId() == returnView.getId()) {
            //返回上一页
            String currentPageUrl = webView.getUrl();
            LetoTrace.e(TAG, "当前页面的url=" + currentPageUrl);
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                backView.setVisibility(View.INVISIBLE);
                returnView.setVisibility(View.INVISIBLE);
            }
        } else if (v.getId() == cancelView.getId()) {
            //退出游戏
            getActivity().finish();
        } else if (v.getId() == closeButton.getId()) {
            // Finishes at once unless the model exists, its is_collect value is 1 and its APK is
            // not installed; only that case shows the ExitDialog.
            if (gameModel == null || gameModel.getIs_collect() != 1) {
                getActivity().finish();
            } else if (BaseAppUtil.isInstallApp(getActivity(), gameModel.getApkpackagename())) {
                getActivity().finish();
            } else {
                ExitDialog dialogManager = new ExitDialog();
                dialogManager.show(getActivity(), gameModel, new ExitDialog.BasePresenter() {
                    @Override
                    public void onConfirm() {
                        // Confirming records the game as a favorite for the current user before
                        // any download decision, even when no download URL is present.
                        String userId = LoginManager.getUserId(getActivity());
                        GameUtil.saveGameRecord(getActivity(), userId, GameUtil.GAME_FAVORITE, gameModel);
                        String downloadUrl = gameModel.getApkurl();
                        // download
                        if (!TextUtils.isEmpty(downloadUrl)) {
                            if (!TextUtils.isEmpty(gameModel.getApkpackagename())) {
                                if (!BaseAppUtil.isInstallApp(getActivity(), gameModel.getApkpackagename())) {
                                    // The APK file name is the MD5 of the download URL inside the
                                    // app's external downloads folder; an existing file is
                                    // installed directly, otherwise a download starts only if this
                                    // fragment has not started one yet.
                                    File apkFile = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), MD5.md5(downloadUrl));
                                    if (!apkFile.exists()) {
                                        if (downloadId == 0) {
                                            downloadId = BaseAppUtil.downloadApk(getActivity(), downloadUrl, gameModel.getName());
                                            // A download event carrying the source app id, game id
                                            // and host package name is reported only when a new
                                            // download is started.
                                            HashMap<String, String> dotMap = new HashMap<>();
                                            dotMap.put("SRC_APP_ID", srcAppId);
                                            dotMap.put("APP_ID", appId);
                                            dotMap.put("PACKAGE_NAME", getActivity().getPackageName());
                                            ThirdDotManager.sendGameDownloadEvent(getActivity(), dotMap);
                                        }
                                    } else {
                                        BaseAppUtil.installApk(getActivity(), apkFile);
                                    }
                                }
                            }
                        }
                        LetoTrace.d(TAG, "back exit game：" + appId + " " + gameModel.getName());
                        // The activity finishes after confirm whether or not a download was
                        // started or an install was triggered.
                        getActivity().finish();
                    }

                    @Override
                    public void onExit() {
                        LetoTrace.d(TAG, "back exit game：" + appId + " " + gameModel.getName());
                        getActivity().finish();
                    }
                });
            }
        } else if (v.getId() == moreButton.getId()) {
            MoreGameEvent event = new MoreGameEvent(appId, "");
            event.setOrientation(orientation);
            // The SDK singleton is initialized lazily here so the more-games screen can open even
            // if the host never initialized it.
            if (Leto.getInstance() == null) {
                Leto.init(getActivity());
            }
            Leto.getInstance().onMoreGame(getActivity(), event);
        } else if (v.getId() == favoriteView.getId()) {
            favoriteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = LoginManager.getUserId(getActivity());
                    GameUtil.saveGameRecord(getActivity(), userId, GameUtil.GAME_FAVORITE, gameModel);
                    if (gameModel != null) {
                        // download
                        String downloadUrl = gameModel.getApkurl();
                        if (!TextUtils.isEmpty(downloadUrl)) {
                            if (downloadId == 0) {
                                downloadId = BaseAppUtil.downloadApk(getActivity(), downloadUrl, gameModel.getName());
                                if (downloadId == 0) {
                                    ToastUtil.s(getActivity(), getResources().getString(MResource.getIdByName(getActivity(), "R.string.leto_toast_open_file_storage_permission")));
                                } else {
                                    ToastUtil.s(getActivity(), getResources().getString(MResource.getIdByName(getActivity(), "R.string.loading_download")));
                                }
                                HashMap<String, String> dotMap = new HashMap<>();
                                dotMap.put("SRC_APP_ID", srcAppId);
                                dotMap.put("APP_ID", appId);
                                dotMap.put("PACKAGE_NAME", getActivity().getPackageName());
                                ThirdDotManager.sendGameDownloadEvent(getActivity(), dotMap);
                            } else {
                                LetoTrace.d(TAG, "downloading ...");
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * A null WebView, as after onDestroy, is ignored; online uses LOAD_DEFAULT, offline uses
     * LOAD_CACHE_ELSE_NETWORK so cached pages can still open.
     */
    private void applyCacheMode(WebView webView) {
        if (webView == null) {
            return;
        }
        if (NetUtil.isNetWorkConneted(webView.getContext())) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    /**
     * Runs on a background thread; it reacts only to launches whose source app is this game, and
     * it forwards each one as a RestartGameEvent carrying the target's orientation, id, version,
     * source id, package type, scene and client key.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRestart(StartGameEvent event) {
        LetoTrace.d(TAG, "rece eventbus: " + new Gson().toJson(event).toString());
        LetoTrace.d(TAG, "current game id:" + appId + "   gameName: " + gameName);
        LetoTrace.d(TAG, "start game id:" + event.getAppId() + "   gameName: " + event.getName());

        if (event.getSrcAppId().equals(appId)) {// 在游戏H5 内或交互页面打开了其他 游戏
            // Launching the game that is already running finishes this activity before the restart
            // event is forwarded.
            if (event.getAppId().equals(appId)) {//跳到了重复的游戏
                getActivity().finish();
            }
            RestartGameEvent retEvent = new RestartGameEvent(event.getOrientation(), event.getAppId());
            retEvent.setGameId(event.getAppId());
            retEvent.setVersion(event.getVersion());
            retEvent.setSrcAppId(event.getSrcAppId());
            retEvent.setPackageType(event.getPackageType());
            retEvent.setGameModel(event);
            retEvent.setScene(event.getScene());
            retEvent.setClientKey(event.getClientKey());
            Leto.getInstance().onRestartGame(retEvent);
        }
    }

    /**
     * The bridge is released and the WebView destroyed and set to null; every async callback in
     * this class checks webView for null, so results that arrive after this point skip the page
     * notification.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (jsBridge != null) {
            jsBridge.release();
        }

        if (webView != null) {
            webView.removeAllViews();
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }
        // Unregistering stops StartGameEvent and PayResultEvent delivery to a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The exit statistic is sent only for a known appId after setup, with the coin count taken
        // from coinManager, or 0 when it is null.
        if (!TextUtils.isEmpty(appId) && pageReady) {
            //发送API游戏退出统计
            GameStatisticManager.statisticExitGameLog(getContext(), appConfig, coinManager == null ? 0 : coinManager.getCoinCount(), compact);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a continue log on every resume once setup is done, including the first resume
        // right after bindViews sent the start log.
        if (reportTaskManager != null && !TextUtils.isEmpty(appId) && pageReady) {
            reportTaskManager.sendStartLog(getActivity(), appId, StatisticEvent.LETO_GAME_CONTINUE.ordinal(), scene, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing 0 and 0 turns off the activity transition animation while pausing.
        getActivity().overridePendingTransition(0, 0);
        if (reportTaskManager != null && !TextUtils.isEmpty(appId) && pageReady) {
            reportTaskManager.sendEndLog(getActivity(), appId, StatisticEvent.LETO_GAME_SUSPEND.ordinal(), scene);
        }
    }

    /**
     * A successful payment is confirmed with the server through queryOrder, with 3 retries, which
     * allows up to 4 requests.
     */
    @Override
    public void paySuccess(String cpOrderId, String orderId, float orderAmount) {
        //查询支付结果
        queryOrder(cpOrderId, orderId, orderAmount, "pay success，order process", 3);
    }

    @Override
    public void payFail(int payType, float orderAmount, String msg) {
        //弹出错误提示
        if (TextUtils.isEmpty(msg)) {
            ToastUtil.s(getActivity(), getActivity().getResources().getString(MResource.getIdByName(getActivity(), "R.string.leto_error_pay_fail")));
        } else {
            ToastUtil.s(getActivity(), msg);
        }
    }

    /**
     * Posts the stored user token to the user-status endpoint; on success it calls the page's
     * checkUserNotify with the member id, and on failure it opens a login flow whose every outcome
     * also ends in checkUserNotify, with an empty id on cancel or error.
     */
    @Override
    public void checkUser() {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        String userToken = LoginManager.getUserToken(getActivity());
        LetoTrace.d(TAG, "user token:" + userToken);
        baseRequestBean.setUser_token(userToken);
        LetoTrace.d(TAG, "requst params: " + new Gson().toJson(baseRequestBean));
        HttpParamsBuild httpParamsBuild = new HttpParamsBuild(new Gson().toJson(baseRequestBean));
        // The callback is created with the same build's auth key, which the decoding callback uses
        // to read the response.
        HttpCallbackDecode<LoginResultBean> loginRequest = new HttpCallbackDecode(getActivity(), httpParamsBuild.getAuthkey(), LoginResultBean.class) {

            @Override
            public void onDataSuccess(Object data) {
                onLoginResult((LoginResultBean) data);
            }

            public void onLoginResult(LoginResultBean data) {
                // A response with no member id sends nothing to the page, so the page gets no
                // reply in that case.
                if (data != null && !TextUtils.isEmpty(data.getMem_id())) {
                    if (webView != null) {
                        webView.loadUrl("javascript:checkUserNotify('" + data.getMem_id() + "')");
                    }
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // With no custom login callback registered, the SDK's own login dialog is used;
                // otherwise the host's custom login runs and its credentials are synced through
                // MgcAccountManager before the page is told.
                if (Leto.getInstance().getLoginCallBack() == null) {
                    // Any login dialog still showing is closed before a new one is created, so the
                    // loginDialog field always refers to the latest dialog.
                    if (loginDialog != null && loginDialog.isShowing()) {
                        loginDialog.dismiss();
                    }
                    loginDialog = new LoginDialogHelper().show(getActivity(), new MgcLoginListener() {
                        @Override
                        public void loginSuccess(LoginResultBean data) {
                            if (webView != null) {
                                webView.loadUrl("javascript:checkUserNotify('" + data.getMem_id() + "')");
                            }
                        }

                        @Override
                        public void loginError(LoginErrorMsg error) {
                            if (webView != null) {
                                webView.loadUrl("javascript:checkUserNotify('')");
                            }
                        }
                    });
                } else {
                    Leto.getInstance().showCustomLogin(getActivity(), new ILoginListener() {
                        @Override
                        public void onCancel() {
                            if (webView != null) {
                                webView.loadUrl("javascript:checkUserNotify('')");
                            }
                        }

                        @Override
                        public void onLoginSuccess(String account, String password, boolean thirdPlatformLogin) {
                            MgcAccountManager.syncAccount(getActivity(), account, password, thirdPlatformLogin, new SyncUserInfoListener() {
                                @Override
                                public void onSuccess(LoginResultBean result) {
                                    if (webView != null) {
                                        webView.loadUrl("javascript:checkUserNotify('" + result.getMem_id() + "')");
                                    }
                                }

                                @Override
                                public void onFail(String errorCode, String errorMsg) {
                                    if (webView != null) {
                                        webView.loadUrl("javascript:checkUserNotify('')");
                                    }
                                }
                            });
                        }
                    });
                }
            }
        };
        // The request shows a loading message that the user cannot cancel while the status check
        // runs.
        loginRequest.setShowTs(true);
        loginRequest.setLoadingCancel(false);
        loginRequest.setShowLoading(true);
        loginRequest.setLoadMsg(getResources().getString(MResource.getIdByName(getActivity(), "R.string.loading")));

        RxVolley.Builder builder = new RxVolley.Builder()
                .url(SdkApi.checkUserStatus())
                .params(httpParamsBuild.getHttpParams())
                .httpMethod(RxVolley.Method.POST)
                .callback(loginRequest)
                .setTag(getActivity());
        builder.doTask();
    }

    @Override
    public void verificationUser() {
        String userToken = LoginManager.getUserToken(getActivity());
        if (TextUtils.isEmpty(userToken)) {
            LoginResultBean loginResultBean = GameUtil.loadUserInfo(getActivity());
            if (loginResultBean != null) {
                userToken = loginResultBean.getUser_token();
                if (!TextUtils.isEmpty(userToken)) {
                    LoginControl.saveUserToken(userToken);
                }
            }
        }
        LetoTrace.d(TAG, "user token:" + userToken);
        // On success the page's verificationUserNotify receives the whole LoginResultBean as JSON;
        // a null bean sends nothing.
        VerifyUserInteract.verifyUser(getActivity(), userToken, new VerifyUserInteract.VerifyUserListener() {
            @Override
            public void onSuccess(LoginResultBean loginResultBean) {
                if (loginResultBean != null) {
                    if (webView != null) {
                        webView.loadUrl("javascript:verificationUserNotify('" + new Gson().toJson(loginResultBean) + "')");
                    }
                }
            }

            @Override
            public void onFail(String errorNo, String strMsg) {
                // Unlike checkUser, a failed login, a cancel or a failed sync here only logs or
                // toasts, and the page gets no verificationUserNotify call.
                if (Leto.getInstance().getLoginCallBack() == null) {
                    if (loginDialog != null && loginDialog.isShowing()) {
                        loginDialog.dismiss();
                    }
                    loginDialog = new LoginDialogHelper().show(getActivity(), new MgcLoginListener() {
                        @Override
                        public void loginSuccess(LoginResultBean data) {
                            if (webView != null) {
                                webView.loadUrl("javascript:verificationUserNotify('" + new Gson().toJson(data) + "')");
                            }
                        }

                        @Override
                        public void loginError(LoginErrorMsg error) {
                            LetoTrace.d(TAG, "Login fail:" + error.msg);
                            ToastUtil.s(getActivity(), error.msg);
                        }
                    });
                } else {
                    Leto.getInstance().showCustomLogin(getActivity(), new ILoginListener() {
                        @Override
                        public void onCancel() {
                            LetoTrace.d(TAG, "Login cancel");
                        }

                        @Override
                        public void onLoginSuccess(String account, String password, boolean thirdPlatformLogin) {
                            MgcAccountManager.syncAccount(getActivity(), account, password, thirdPlatformLogin, new SyncUserInfoListener() {
                                @Override
                                public void onSuccess(LoginResultBean result) {
                                    if (webView != null) {
                                        webView.loadUrl("javascript:verificationUserNotify('" + new Gson().toJson(result) + "')");
                                    }
                                }

                                @Override
                                public void onFail(String errorCode, String errorMsg) {
                                    LetoTrace.d(TAG, "Login fail:" + errorMsg);
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Requests a code for this game; only a non-empty code reaches the page through getCodeNotify,
     * and a failure is only logged.
     */
    @Override
    public void getCode() {
        GetCodeInteract.getCode(getActivity(), appId, new GetCodeInteract.GetCodeListener() {
            @Override
            public void onSuccess(String code) {
                if (!TextUtils.isEmpty(code)) {
                    if (webView != null) {
                        webView.loadUrl("javascript:getCodeNotify('" + code + "')");
                    }
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                LetoTrace.d(TAG, "getCode fail: " + errorMsg);
            }
        });
    }

    /**
     * Hands the jump to the SDK with this fragment's srcAppId as the source and the requested id
     * as the target, in the GAME scene.
     */
    @Override
    public void startGame(String appId) {
        Leto.getInstance().jumpMiniGameWithAppId(getActivity(), srcAppId, appId, LetoScene.GAME);
    }

    /**
     * The appId parameter shadows the field, so the record and the reply concern the requested
     * game; the game info is fetched, stored as a favorite, and the result posted to the main
     * looper before calling syncAddFavorites.
     */
    @Override
    public void addFavorites(String appId) {
        //添加收藏
        GetGameInfoInteract.getGameInfo(getActivity(), appId, new GetGameInfoInteract.GetGameInfoListener() {
            @Override
            public void onSuccess(GameModel gameModel) {
                final String userId = LoginManager.getUserId(getActivity());
                GameUtil.saveGameRecord(getActivity(), userId, GameUtil.GAME_FAVORITE, gameModel);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The reply is a JSON object such as
                        // {"appId":"123","status":1,"msg":"..."}; status 1 means saved and the
                        // failure path below sends status 0.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("appId", appId);
                            jsonObject.put("status", 1);
                            jsonObject.put("msg", getActivity().getString(MResource.getIdByName(getActivity(), "R.string.leto_message_favorite_success")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (webView != null) {
                            webView.loadUrl("javascript:syncAddFavorites('" + jsonObject.toString() + "')");
                        }
                    }
                });
            }

            @Override
            public void onFail(String errorNo, String strMsg) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("appId", appId);
                            jsonObject.put("status", 0);
                            jsonObject.put("msg", getActivity().getString(MResource.getIdByName(getActivity(), "R.string.leto_message_favorite_fail")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (webView != null) {
                            webView.loadUrl("javascript:syncAddFavorites('" + jsonObject.toString() + "')");
                        }
                    }
                });
            }
        });
    }

    /**
     * The loading dialog is shown in onPreExecute, the favorites list is edited on a new
     * single-thread executor, and the dialog is dismissed in onPostExecute.
     */
    @Override
    public void cancelFavorites(String appId) {
        //取消收藏
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        new AsyncTask<String, Void, Void>() {
            @Override
            protected void onPreExecute() {
                DialogUtil.showDialog(getActivity(), getActivity().getString(MResource.getIdByName(getActivity(), "R.string.loading")));
            }

            @Override
            protected Void doInBackground(String... strings) {
                final String userId = LoginManager.getUserId(getActivity());
                boolean deleted = false;
                List<GameModel> gameModels = GameUtil.loadGameList(getActivity(), userId, GameUtil.GAME_FAVORITE);
                if (gameModels != null && gameModels.size() > 0) {
                    // Only the first entry whose id matches the requested appId, compared ignoring
                    // case, is removed, and the list is saved right after; for example, removing
                    // "123" from ids [5,123,7] saves [5,7].
                    for (int i = 0; i < gameModels.size(); i++) {
                        if (String.valueOf(gameModels.get(i).getId()).equalsIgnoreCase(appId)) {
                            gameModels.remove(i);
                            deleted = true;
                            GameUtil.saveGameList(getActivity(), userId, GameUtil.GAME_FAVORITE, new Gson().toJson(gameModels));
                            break;
                        }
                    }
                }
                final JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("appId", appId);
                    // Status 1 means the entry was removed and 2 means it was not found or the
                    // list was empty; both cases send syncCancelFavorites.
                    jsonObject.put("status", deleted ? 1 : 2);
                    jsonObject.put("msg", deleted ? getActivity().getString(MResource.getIdByName(getActivity(), "R.string.leto_message_cancel_success")) : getActivity().getString(MResource.getIdByName(getActivity(), "R.string.leto_message_cancel_fail")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The page call is posted to the main looper because this runs on the executor
                // thread and WebView methods must be called on the UI thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null) {
                            webView.loadUrl("javascript:syncCancelFavorites('" + jsonObject.toString() + "')");
                        }
                    }
                });
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                DialogUtil.dismissDialog();
            }
        }.executeOnExecutor(executorService);
    }

    /**
     * Sends the current user's recently played games to the page as a JSON array through
     * syncRecentList, with the same show-work-dismiss pattern as cancelFavorites.
     */
    @Override
    public void getRecentList() {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        new AsyncTask<String, Void, Void>() {
            @Override
            protected void onPreExecute() {
                DialogUtil.showDialog(getActivity(), getResources().getString(MResource.getIdByName(getActivity(), "R.string.loading")));
            }

            @Override
            protected Void doInBackground(String... strings) {
                final String userId = LoginManager.getUserId(getActivity());
                LetoTrace.d(TAG, "getRecentApps user=" + userId);
                List<GameModel> gameModels = GameUtil.loadGameList(getActivity(), userId, GameUtil.GAME_RECENT);
                // A null or empty list sends no callback at all, so the page has to handle
                // receiving no reply.
                if (gameModels != null && gameModels.size() > 0) {
                    final String gameList = new Gson().toJson(gameModels);
                    LetoTrace.d(TAG, "getRecentApps game List=" + gameList);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null) {
                                webView.loadUrl("javascript:syncRecentList('" + gameList + "')");
                            }
                        }
                    });
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                DialogUtil.dismissDialog();
            }
        }.executeOnExecutor(executorService);
    }

    /**
     * Same flow as getRecentList but reads the favorites list and calls syncFavoritesList; an
     * empty list also sends nothing.
     */
    @Override
    public void getFavoritesList() {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        new AsyncTask<String, Void, Void>() {
            @Override
            protected void onPreExecute() {
                DialogUtil.showDialog(getActivity(), getResources().getString(MResource.getIdByName(getActivity(), "R.string.loading")));
            }

            @Override
            protected Void doInBackground(String... strings) {
                final String userId = LoginManager.getUserId(getActivity());
                LetoTrace.d(TAG, "getFavoritesList user=" + userId);
                List<GameModel> gameModels = GameUtil.loadGameList(getActivity(), userId, GameUtil.GAME_FAVORITE);
                if (gameModels != null && gameModels.size() > 0) {
                    final String gameList = new Gson().toJson(gameModels);
                    LetoTrace.d(TAG, "getFavoritesList game List=" + gameList);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null) {
                                webView.loadUrl("javascript:syncFavoritesList('" + gameList + "')");
                            }
                        }
                    });
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                DialogUtil.dismissDialog();
            }
        }.executeOnExecutor(executorService);
    }

    /**
     * Refreshes the user record from the server with the stored id and token; a non-null result
     * goes to the page through syncUserNotify and is then saved locally, while a failure is
     * ignored.
     */
    @Override
    public void syncUserInfo() {
        String userId = LoginManager.getUserId(getActivity());
        String userToken = LoginManager.getUserToken(getActivity());
        SyncUserInfoInteract.syncUserInfo(getActivity(), userId, userToken, new SyncUserInfoListener() {
            @Override
            public void onSuccess(LoginResultBean result) {
                if (result != null) {
                    if (webView != null) {
                        webView.loadUrl("javascript:syncUserNotify('" + new Gson().toJson(result) + "')");
                    }
                    LoginManager.saveLoginInfo(getActivity(), result);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * tryNum counts the retries left, and each retry is sent at once with tryNum - 1; status "2"
     * is reported at once, while any other status, a null result or a request failure is retried
     * until tryNum reaches 0 and then reported.
     */
    private void queryOrder(final String cpOrderId, final String orderId, final float orderAmount, String failMsg, final int tryNum) {
        QueryOrderRequestBean queryOrderRequestBean = new QueryOrderRequestBean();
        queryOrderRequestBean.setOrder_id(orderId);
        HttpParamsBuild httpParamsBuild = new HttpParamsBuild(new Gson().toJson(queryOrderRequestBean));
        HttpCallbackDecode<QueryOrderResultBean> httpCallback = new HttpCallbackDecode(getActivity(), httpParamsBuild.getAuthkey(), QueryOrderResultBean.class) {
            @Override
            public void onDataSuccess(Object data) {
                onQueryResult((QueryOrderResultBean) data);
            }

            public void onQueryResult(QueryOrderResultBean data) {
                if (data != null) {
                    String result = new Gson().toJson(data);
                    LetoTrace.d(TAG, "quereyOrder result = " + result);
                    LetoTrace.d(TAG, "payNotify result = " + data.getCp_order_id() + "','" + data.getStatus());

                    // With tryNum 3 and the server answering "1" every time, requests are sent
                    // with 3, 2, 1 and 0 left, and only the last one calls payNotify with status
                    // "1".
                    if ("2".equals(data.getStatus())) {
                        if (webView != null) {
                            webView.loadUrl("javascript:payNotify('" + data.getCp_order_id() + "','" + data.getStatus() + "')");
                        }
                    } else {
                        if (tryNum > 0) {
                            queryOrder(cpOrderId, orderId, orderAmount, failMsg, tryNum - 1);
                        } else {
                            if (webView != null) {
                                webView.loadUrl("javascript:payNotify('" + data.getCp_order_id() + "','" + data.getStatus() + "')");
                            }
                        }
                    }
                } else {
                    LetoTrace.d(TAG, "data = null");
                    if (tryNum > 0) {
                        LetoTrace.d(TAG, "data = null, tryNum>0");
                        queryOrder(cpOrderId, orderId, orderAmount, failMsg, tryNum - 1);
                    } else {
                        if (webView != null) {
                            // After all retries have failed, the page receives the caller's order
                            // id, "-1" and the amount, a three-argument form unlike the
                            // two-argument form used for server statuses.
                            webView.loadUrl("javascript:payNotify('" + cpOrderId + "','-1','" + orderAmount + "')");
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                if (tryNum > 0) {
                    queryOrder(cpOrderId, orderId, orderAmount, strMsg, tryNum - 1);
                } else {
                    if (webView != null) {
                        webView.loadUrl("javascript:payNotify('" + cpOrderId + "','-1','" + orderAmount + "')");
                    }
                }
            }
        };
        // Each attempt shows its own non-cancelable loading message while the order query runs.
        httpCallback.setShowTs(true);
        httpCallback.setLoadingCancel(false);
        httpCallback.setShowLoading(true);
        httpCallback.setLoadMsg(getResources().getString(MResource.getIdByName(getActivity(), "R.string.loading_query_order")));

        RxVolley.Builder builder = new RxVolley.Builder()
                .url(SdkApi.getQueryorder())
                .params(httpParamsBuild.getHttpParams())
                .httpMethod(RxVolley.Method.POST)
                .callback(httpCallback)
                .setTag(getActivity());
        builder.doTask();
    }


    /**
     * The argument is parsed as a URI and opened with a browsable ACTION_VIEW intent, so the
     * system picks the app, usually a browser, that downloads it.
     */
    @Override
    public void downloadApk(String gameId) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(gameId);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * Runs on a background thread; events for other games are ignored, status 1 starts queryOrder
     * with 2 retries (up to 3 requests), and any other status is reported to the page right away
     * as "-1" with the amount.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPayment(PayResultEvent event) {
        LetoTrace.d(TAG, "eventbus: onPayment");
        if (appId.equals(event.getAppId())) {
            if (event.getStatus() == 1) {
                //查询支付结果
                queryOrder(event.getCpOrderId(), event.getOrderId(),
                        event.getAmount(), "pay success，order process...", 2);
            } else {
                if (webView != null) {
                    webView.loadUrl("javascript:payNotify('" + event.getCpOrderId() + "','-1','" + event.getAmount() + "')");
                }
            }
        }
    }

    /**
     * The cached detail is bound at once only when its id equals appId, so a stale cache entry for
     * another game is ignored; the network result then replaces it and is saved for next time.
     */
    public void loadGameDetail() {
        final GameModel cachedModel = GameUtil.getGameDetail(getActivity(), appId);
        if (cachedModel != null && appId.equals(String.valueOf(cachedModel.getId()))) {
            bindGameModel(cachedModel);
        }
        GetGameInfoInteract.getGameInfo(getActivity(), appId, new GetGameInfoInteract.GetGameInfoListener() {
            @Override
            public void onSuccess(GameModel model) {
                if (model != null) {
                    // The fetched model becomes gameModel, which the close button's exit-dialog
                    // decision and download paths read.
                    gameModel = model;

                    GameUtil.saveGameDetail(getActivity(), model);

                    // A game opened from favorites refreshes the button state instead of being
                    // added to the recent list; other launches record a recent play for the
                    // current user.
                    if (fromFavorites) {
                        if (cachedModel == null || appId.equals(String.valueOf(cachedModel.getId()))) {
                            refreshGameState();
                        }
                    } else {
                        String userId = LoginManager.getUserId(getActivity());
                        GameUtil.saveGameRecord(getActivity(), userId, GameUtil.GAME_RECENT, gameModel);
                    }
                    bindGameModel(model);
                    // The coin manager, when present, receives the AppConfig after bindGameModel
                    // has queued the model's ad and coin settings.
                    if (coinManager != null) {
                        coinManager.setAppConfig(appConfig);
                    }
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                LetoTrace.d(TAG, "get game detail error:" + errorMsg);
            }
        });
    }

    private void refreshGameState() {
        // The icon is loaded with rounded corners only when iconUrl is set; the game-center button
        // is on only when the game center is supported and moreFlag is 1.
        if (!TextUtils.isEmpty(iconUrl)) {
            GlideUtil.loadRoundedCorner(getActivity(), iconUrl, iconView, 13);
        }

        if (GameCenterConfig.isGameCenterSupported()) {
            LetoTrace.d(TAG, "support gamecenter");
            gameCenterEnabled = true;
            if (moreFlag == 1) {
                gameCenterEnabled = true;
            } else
                gameCenterEnabled = false;
        } else {
            LetoTrace.d(TAG, "unsupport gamecenter");
            gameCenterEnabled = false;
        }
        updateMoreGameBadge();
        // Opening from favorites hides the close button; for example, supported game center with
        // moreFlag 1 and fromFavorites true gives the full-width more button only.
        if (fromFavorites) {
            showClose = false;
        } else showClose = true;

        updateButtons();
    }

    /**
     * Keeps a persisted number for the more-games badge: the first time, or once
     * TimeUtil.isThirtyBetween says the saved date is outside its window, a new number from
     * BaseAppUtil.getNum(1, 9) is shown and saved, the shown flag is reset and the date is
     * stamped.
     */
    private void updateMoreGameBadge() {
        long moreGameDate = LoginControl.getMoreGameDate();
        if (moreGameDate == 0) {
            //随机个数
            int num = BaseAppUtil.getNum(1, 9);
            moreNumberView.setText(num + "");
            moreNumberView.setVisibility(View.VISIBLE);
            LoginControl.setMoreGameNumber(num);
            LoginControl.setMoreGameShow(false);
            LoginControl.setMoreGameDate(System.currentTimeMillis());
        } else {
            long newDate = System.currentTimeMillis();
            boolean inThirty = TimeUtil.isThirtyBetween(moreGameDate, newDate);
            // Within the window the saved number is shown again, unless the stored shown flag is
            // set; in that case the badge is hidden and the label is centered in its parent.
            if (inThirty) {
                boolean moreGameShow = LoginControl.getMoreGameShow();
                if (moreGameShow) {
                    moreNumberView.setVisibility(View.INVISIBLE);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    moreTextView.setLayoutParams(lp);
                } else {
                    int moreGameNumber = LoginControl.getMoreGameNumber();
                    moreNumberView.setText(moreGameNumber + "");
                    moreNumberView.setVisibility(View.VISIBLE);
                }
            } else {
                //随机个数
                int num = BaseAppUtil.getNum(1, 9);
                moreNumberView.setText(num + "");
                moreNumberView.setVisibility(View.VISIBLE);
                LoginControl.setMoreGameNumber(num);
                LoginControl.setMoreGameShow(false);
                LoginControl.setMoreGameDate(newDate);
            }
        }
    }

    /**
     * Model fields are applied on the main looper, so this may be called from any thread; a null
     * model is ignored.
     */
    public void bindGameModel(final GameModel model) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (model != null) {
                    // Copying the package URL and then calling loadPageUrl starts the game when no
                    // URL was loaded earlier, otherwise the new URL is only stored.
                    pageUrl = model.getPackageurl();
                    apkUrl = model.getApkurl();
                    apkPackageName = model.getApkpackagename();
                    moreFlag = model.getIs_more();
                    collectState = model.getIs_collect();
                    // Ads are enabled in AppConfig only when the model's is_open_ad value is
                    // exactly 1.
                    appConfig.setAdEnabled(model.is_open_ad == 1);
                    appConfig.setHighrewardcoin(model.getHighrewardcoin());
                    gameVersionView.setText(model.getVersion());
                    // The SDK version label gets a "t" prefix when SdkApi points at the test
                    // server.
                    letoVersionView.setText((SdkApi.isTestServer ? "t" : "") + Leto.getVersion() + "");
                    if (!TextUtils.isEmpty(model.getIcon()) && iconView.getVisibility() == View.VISIBLE) {
                        GlideUtil.loadRoundedCorner(getActivity(), iconUrl, iconView, 13);
                    }
                    loadPageUrl();
                }
            }
        });
    }

    @Keep
    public void setAppId(String clientId) {
        this.appId = clientId;
    }

    @Keep
    public void setTitleBackgroundColor(int color) {
        this.titleBackgroundColor = color;
    }

    @Keep
    public void setBackIcon(int resourceId) {
        this.backIconRes = resourceId;
    }

    @Keep
    public void setTitleTextColor(int color) {
        this.titleTextColor = color;
    }

    @Keep
    public void setTitleText(String title) {
        this.title = title;
    }
    @Keep
    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    @Keep
    public void setSrcAppId(String srcAppId) {
        this.srcAppId = srcAppId;
    }

    @Keep
    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    /**
     * Read by applyTheme and bindViews during setup; changing it afterwards has no effect on the
     * current view.
     */
    @Keep
    public void setWindowType(int windowType) {
        this.windowType = windowType;
    }

    /**
     * Pass 1 for a GET load with appended parameters; any other value makes loadPageUrl POST them.
     */
    @Keep
    public void setRequestMethod(int requestMethod) {
        this.requestMethod = requestMethod;
    }

    @Keep
    public void setScene(int scene) {
        this.scene = scene;
    }

    @Keep
    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    /**
     * When true, the close button is hidden and the game is not added to the recent list when its
     * details load.
     */
    @Keep
    public void setFromFavorites(boolean fromFavorites) {
        this.fromFavorites = fromFavorites;
    }
}
