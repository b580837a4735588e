/*
 * Shows a web page of readings for the currently selected constellation in a WebView, and reloads
 * it when the fragment becomes visible with a different selection. bindUI reads the star id from
 * ConstellationUtils.currentConstellation and builds the page address by appending it as a star_id
 * query parameter. It then configures the WebView and loads that address. Two inner clients drive
 * a progress bar and swap the WebView for an EmptyView when the page itself fails, while downloads
 * and links outside http(s) are handed to other apps through openExternalUrl. Lifecycle hooks
 * resume, pause and finally tear down the WebView, and onRetry reloads after an error.
 */
package com.alvonix.calendar.module.calendar.constellation;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.util.ConstellationUtils;
import com.alvonix.calendar.util.ViewAnimations;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.base.VLazyFragment;
import com.alvonix.calendar.widget.EmptyView;

/**
 * 星座详情Fragment
 */
public class ConstellationDetailFragment extends VLazyFragment implements EmptyView.RetryListener {
    private static final String TAG = "ConstellationDetailFragment";
    /**
     * shouldOverrideUrlLoading checks these with startsWith, so an "https" link already matches
     * the "http" prefix and stays inside the WebView.
     */
    private static final String HTTP_SCHEME = "http";
    private static final String HTTPS_SCHEME = "https";
    /**
     * Base page address; the star id is appended as a query, so id 3 gives this address followed
     * by "?star_id=3".
     */
    private static final String DEFAULT_URL = "https://zxcs.linghit.com/xingzuoyunshimf/index.html";


    @BindView(R.id.custom_title)
    TextView mToolbar;

    @BindView(R.id.empty_layout)
    EmptyView mEmptyView;

    @BindView(R.id.h5_webview)
    WebView mWebView;

    @BindView(R.id.h5_progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.webview_container)
    RelativeLayout mContainer;

    private String url;
    private String mTitle;
    private String mType;
    /**
     * Id the loaded address was built from; setUserVisibleHint compares it with the current
     * selection to decide whether a reload is needed.
     */
    private int starId;
    private String starName;

    private boolean initialized;

    public static ConstellationDetailFragment newInstance() {
        return new ConstellationDetailFragment();
    }

    @Override
    public Object newP() {
        // No presenter is created for this fragment.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // Requires the host to be MainActivity, whose top inset becomes the container's top
        // padding.
        applyTopInset();
        mEmptyView.setRetryListener(this);
        // The id and address must be set before initWebView, because initWebView ends by loading
        // url.
        starId = ConstellationUtils.currentConstellation.starId;
        url = DEFAULT_URL + "?star_id=" + starId;
        initWebView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Nothing happens when the fragment is hidden or the selection is unchanged, so returning
        // to this page does not reload it.
        if (isVisibleToUser && starId != ConstellationUtils.currentConstellation.starId) {
            starId = ConstellationUtils.currentConstellation.starId;
            url = DEFAULT_URL + "?star_id=" + starId;
            // The WebView is null before binding or after onFragmentDestroy; then only the fields
            // are updated.
            if (mWebView != null) {
                mWebView.loadUrl(url);
            }
        }
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Together with clearCache below, pages are fetched from the network rather than the
        // cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Lets an https page load some http subresources instead of blocking all of them.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mWebView.clearCache(true);
        mWebView.setWebChromeClient(new ProgressChromeClient());
        mWebView.setWebViewClient(new H5WebViewClient());
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Gives the WebView focus on touch so fields in the page can take keyboard input;
        // returning false leaves the event to the WebView's own handling.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mWebView.requestFocus();
                return false;
            }
        });

        //下载交给外部应用处理
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are not saved here; the address is opened with ACTION_VIEW in whatever
                // app handles it.
                openExternalUrl(url);
            }
        });

        // Loaded only after both clients are set, so the first load's progress and error callbacks
        // reach them.
        mWebView.loadUrl(url);
    }

    /**
     * 显示的时候恢复WebView
     */
    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onFragmentPause() {
        super.onFragmentPause();
        mWebView.onPause();
    }

    @Override
    protected void onFragmentDestroy() {
        super.onFragmentDestroy();
        // The WebView is detached from the container before it is destroyed, and the reference is
        // then nulled so later null checks skip it.
        if (mContainer != null && mWebView != null) {
            mContainer.removeView(mWebView);
            mWebView.setWebViewClient(null);
            mWebView.destroy();
            mWebView.clearAnimation();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * 重试按钮点击回调
     */
    @Override
    public void onRetry() {
        // reload requests the current page again; hide clears the error view at once, and
        // onPageFinished shows the WebView again if the retry succeeds.
        if (mWebView != null) {
            mWebView.reload();
        }
        mEmptyView.hide();
    }

    //web视图显示进度
    class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mProgressBar != null) {
                // Animates from the bar's current value to the new one over 200 ms instead of
                // jumping.
                ViewAnimations.animateProgress(mProgressBar, mProgressBar.getProgress(), newProgress, 200L);
            }
        }
    }

    //web页面显示效果
    class H5WebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
            }
            // Resets the bar for a new load, undoing the fade and the GONE state left by
            // onPageFinished.
            mProgressBar.clearAnimation();
            mProgressBar.setProgress(0);
            mProgressBar.setAlpha(1.0f);
            mProgressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only a failure of the page itself, not of images or scripts, switches to the empty
            // view. The failing address is stored as a tag so that onPageFinished for that same
            // address does not show the WebView again.
            if (request.isForMainFrame()) {
                mWebView.setVisibility(View.GONE);
                view.setTag(R.id.h5_webview, request.getUrl().toString());
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Example: a load of address A fails, so the tag is A, and the finish for A only
            // clears the tag and keeps the WebView hidden. A later successful finish sees a null
            // tag and restores the WebView.
            if (view.getTag(R.id.h5_webview) != null && view.getTag(R.id.h5_webview).equals(url)) {
                view.setTag(R.id.h5_webview, null);
            } else {
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(View.GONE);
                }
                if (mWebView != null && !mWebView.isShown()) {
                    mWebView.setVisibility(View.VISIBLE);
                }
            }
            // Fades the bar out over 200 ms and sets it to GONE whether the animation ends or is
            // cancelled, with a null check in case the views were unbound meanwhile.
            ViewAnimations.fadeOutView(mProgressBar, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            }, 200L);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean ret = false;
            //这些URL将不被当前程序处理,外部程序会启动。
            if (!TextUtils.isEmpty(url) && !url.startsWith(HTTP_SCHEME) && !url.startsWith(HTTPS_SCHEME)) {
                ret = true;
                openExternalUrl(url + "");
            }
            return ret;
        }
    }


    /**
     * 打开三方地址，比如market://
     */
    public void openExternalUrl(String url) {
        // If no app handles the scheme, or the start fails in another way, the exception is
        // printed and the page stays as it was.
        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理顶部安全边距
     */

    public void applyTopInset() {
        MainActivity mainActivity = (MainActivity) getActivity();
        mContainer.setPadding(0, mainActivity.getInsetTop(), 0, 0);
    }
}
