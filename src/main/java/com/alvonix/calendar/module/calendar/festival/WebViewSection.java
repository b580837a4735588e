/*
 * Shows the page at mUrl as a single WebView row with an expand/collapse footer. While collapsed,
 * the WebView is held at two thirds of the screen height; when expanded it wraps its content. A
 * footer tap flips mState and posts an ExpandState event. Label, icon and height read mState only
 * when bound, so they change on the next rebind. The holder's WebViewClient reports loading
 * progress as LoadState events. reload() sets a flag that the next item bind consumes by loading
 * mUrl again.
 */
package com.alvonix.calendar.module.calendar.festival;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.calendar.festival.event.ExpandState;
import com.alvonix.calendar.module.calendar.festival.event.LoadState;
import com.alvonix.calendar.util.ViewInjector;
import com.alvonix.calendar.widget.section.Section2;
import com.alvonix.calendar.widget.section.SectionConfig;

import org.greenrobot.eventbus.EventBus;

public class WebViewSection extends Section2 {
    public static final String TAG = "WebViewSection";

    /**
     * A null or empty url gives zero rows.
     */
    private String mUrl;
    private Activity mActivity;
    private int mWidth;
    /**
     * Fixed WebView height used while collapsed.
     */
    private int mHeight;
    private int iconSize;
    private int drawablePadding;
    /**
     * Set by reload() and cleared by the next bindItemViewHolder once it has loaded mUrl.
     */
    private boolean reloadRequested = false;


    private static final int STATE_COLLAPSED = 100;

    private static final int STATE_EXPANDED = 101;
    /**
     * Starts collapsed, and only the footer's click handler changes it.
     */
    private int mState;

    public WebViewSection(Activity activity, String url) {
        super(new SectionConfig.SectionConfigBuilder(R.layout.item_webview_section_layout)
                .setFooterLayout(R.layout.item_expand_footer_layout)
                .build());
        mActivity = activity;
        mUrl = url;
        // The footer is on from the start; a main-frame load error turns it off.
        setHasFooter(true);
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        mWidth = metrics.widthPixels;
        // Integer division happens before the 0.5 is added, so the cast only truncates: 2340 gives
        // 1560, 2000 gives 1333.
        mHeight = (int) (metrics.heightPixels * 2 / 3 + 0.5f);
        drawablePadding = mActivity.getResources().getDimensionPixelOffset(R.dimen.size_dimen_6);
        iconSize = mActivity.getResources().getDimensionPixelOffset(R.dimen.size_dimen_14);
        mState = STATE_COLLAPSED;
    }

    public void reload() {
        reloadRequested = true;
    }


    @Override
    public int getItemCount() {
        return TextUtils.isEmpty(mUrl) ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Reuses the WebView's existing params when present and builds new ones only if none are
        // set.
        ViewGroup.LayoutParams params = viewHolder.webview.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = mWidth;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Collapsed uses the fixed height; expanded wraps content so the whole page can show.
        if (mState == STATE_COLLAPSED) {
            height = mHeight;
        }
        params.height = height;
        viewHolder.webview.setLayoutParams(params);
        // The first load happens in the holder constructor. Ordinary rebinds, such as after
        // expanding, therefore leave the page alone, and only a pending reload() loads it again.
        if (reloadRequested) {
            viewHolder.webview.loadUrl(mUrl);
            reloadRequested = false;
        }
    }

    @Override
    public void bindFooterViewHolder(RecyclerView.ViewHolder holder) {
        // The cast matches createFooterViewHolder, which builds the holder type from
        // ConventionCalendarSection.
        ConventionCalendarSection.FooterViewHolder viewHolder = (ConventionCalendarSection.FooterViewHolder) holder;
        Drawable direction;
        if (mState == STATE_COLLAPSED) {
            viewHolder.footerTv.setText(R.string.load_more_page);
            // Activity.getDrawable(int) needs API level 21 or higher.
            direction = mActivity.getDrawable(R.drawable.expand_icon);
        } else {
            viewHolder.footerTv.setText(R.string.folder_more_convention);
            direction = mActivity.getDrawable(R.drawable.folder_icon);
        }
        // setCompoundDrawables draws nothing sensible without bounds, so a square of iconSize is
        // set first.
        direction.setBounds(0, 0, iconSize, iconSize);
        viewHolder.footerTv.setCompoundDrawablePadding(drawablePadding);
        viewHolder.footerTv.setCompoundDrawables(direction, null, null, null);
        viewHolder.footerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ExpandState(1) is posted on expanding and ExpandState(2) on collapsing. The
                // state flips here, but this view is not redrawn until the section is rebound.
                if (mState == STATE_COLLAPSED) {
                    EventBus.getDefault().post(new ExpandState(1));
                    mState = STATE_EXPANDED;
                } else {
                    EventBus.getDefault().post(new ExpandState(2));
                    mState = STATE_COLLAPSED;
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(View view) {
        return new ConventionCalendarSection.FooterViewHolder(view);
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.expand_tv)
        TextView footerTv;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
        }
    }

    /**
     * Not static because its constructor reads mUrl and calls back into the section.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.convention_web)
        WebView webview;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bindButterKnifeWithSource(this, itemView);
            // Settings are applied once per holder, before the first loadUrl below.
            WebSettings settings = webview.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            //不使用缓存
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            //网页页面内容的缓存
            settings.setDomStorageEnabled(true);
            settings.setSupportZoom(true);
            //支持缩放
            settings.setBuiltInZoomControls(true);
            //隐藏缩放控件
            settings.setDisplayZoomControls(false);
            //让网页适应屏幕
            settings.setUseWideViewPort(true);
            settings.setGeolocationEnabled(true);
            //设置html页面自适应屏幕
            settings.setLoadWithOverviewMode(true);
            //允许从网络加载图片
            settings.setBlockNetworkImage(false);
            //设置编码格式
            settings.setDefaultTextEncodingName("UTF-8");
            // SINGLE_COLUMN asks WebView to fit content into the view's width.
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // Posts STATE_LOADING when a page starts, STATE_NONE on a main-frame error and
            // STATE_LOADED on finish. It posts STATE_LOADED only if no main-frame error arrived since
            // the last finish.
            webview.setWebViewClient(new WebViewClient() {
                boolean errorOccurred;

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Returning false keeps link navigation inside this WebView.
                    return false;
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // Errors for subresources such as images or scripts are ignored; only the main
                    // document counts.
                    if (!request.isForMainFrame()) {
                        return;
                    }
                    errorOccurred = true;
                    // Hides the expand footer once the page itself fails; the change shows when
                    // the list next rebinds.
                    setHasFooter(false);
                    EventBus.getDefault().post(new LoadState(LoadState.STATE_NONE));
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (!errorOccurred)
                        EventBus.getDefault().post(new LoadState(LoadState.STATE_LOADED));
                    errorOccurred = false;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    EventBus.getDefault().post(new LoadState(LoadState.STATE_LOADING));
                }
            });
            // Loads the page as soon as the holder exists, whatever reloadRequested holds.
            webview.loadUrl(mUrl);
        }
    }
}
