/*
 * Shows a web page named by the "uri" intent extra in a LeWebView, with a swipe-to-close gesture
 * from the left half of the screen, a toolbar progress bar shared by both web clients, and back,
 * refresh and share buttons. When a serializable "topicpk" extra is present, it also inflates one
 * of four topic panels, chosen from the topic's status and the user's side. In the open,
 * not-yet-voted panel the user picks a side, steps a stake in units of 1000 coins against the
 * balance in last_coin, and posts the bet; the request runs on an io thread and its result is
 * handled on the main thread. The model objects are read when the panel is built and changed again
 * by the click handlers and the bet callback. onCreate must read the intent before initViews, and
 * initViews must run before loadUrl, because each step uses what the one before it set.
 */
package com.android.newsflow.detailpager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.newsflow.detailpager.swipebacklayout.lib.SwipeBackLayout;
import com.android.newsflow.detailpager.swipebacklayout.lib.app.SwipeBackActivity;
import com.android.newsflow.home.NewsFlow;
import com.android.newsflow.home.progressbar.ToolbarProgressBar;
import com.android.newsflow.home.webview.LeWebChromeClient;
import com.android.newsflow.home.webview.LeWebView;
import com.android.newsflow.home.webview.LeWebViewClient;
import com.android.newsflow.setting.BrowserSetting;
import com.android.newsflow.util.Constants;
import com.android.newsflow.util.PhoneUtil;
import com.android.newsflow.util.SystemUtil;
import com.android.newsflowcore.R;
import com.alvonix.topicpk.model.TopicBetModel;
import com.alvonix.topicpk.model.TopicDetailData;
import com.alvonix.topicpk.model.TopicDetailModel;
import com.alvonix.topicpk.network.TopicPkNetworkManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class DetailPageActivity extends SwipeBackActivity implements View.OnClickListener{

    /**
     * Log tag used by the lifecycle, back and bet-callback log calls.
     */
    private static String TAG = DetailPageActivity.class.getSimpleName();

    /**
     * Built in initViews and used by the URL, refresh, share, back and lifecycle code; onDestroy
     * destroys it and sets it to null.
     */
    private LeWebView webView;
    /**
     * Web clients created in initViews, given the shared progress bar, and then passed to
     * createWebView; onDestroy detaches both and clears these references.
     */
    private LeWebViewClient webViewClient;
    private LeWebChromeClient webChromeClient;
    private SwipeBackLayout swipeBackLayout;
    /**
     * Inflated from a ViewStub in initViews; both web clients get this same instance.
     */
    private ToolbarProgressBar progressBar;

    private ImageView backButton;
    private ImageView refreshButton;
    private ImageView shareButton;

    /**
     * Deserialized from the "topicpk" extra; last_coin is the user's coin balance, read by the
     * stake buttons and lowered locally after a successful bet.
     */
    private TopicDetailModel<TopicDetailData> topicDetailModel;
    /**
     * The model's data. It stays null when the extra is missing, and then no topic panel is built.
     */
    private TopicDetailData topicDetail;

    /**
     * These views are only looked up in the open, not-voted branch of setupTopicPkView; onClick
     * uses them only for click ids that exist in that panel, so they are set whenever those
     * handlers run.
     */
    private ConstraintLayout voteLayout;
    private ConstraintLayout betLayout;
    /**
     * Kept so the bet callback can hide the panel that was first inflated. After inflation,
     * setVisibility on a ViewStub is passed on to the view it created.
     */
    private ViewStub topicPkStub;
    private TextView betGoldNumber;
    private TextView betSureView;
    private ConstraintLayout goldNumberLayout ;
    private TextView goldNumber;
    private TextView titleView;
    private TextView betTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view has to be set before the findViewById calls made later in initViews.
        super.onCreate(savedInstanceState);
        //设置布局内容
        setContentView(R.layout.detail_page_activity);
        //滑动返回
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        //布局延伸到状态栏，并使用浅色状态栏样式
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        //状态栏颜色和title背景颜色一致
        getWindow().setStatusBarColor(getResources().getColor(R.color.detail_page_back_title_color));

        // Enables swipe-to-close from the left edge only.
        swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        swipeBackLayout.setEnableGesture(true);

        // Reads the display size to work out how wide the swipe zone is.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;

        // Swipes that start anywhere in the left half of the screen close the page; on a
        // 1080-pixel-wide screen the edge zone is 540 pixels.
        swipeBackLayout.setEdgeSize(widthPixels / 2);

        //用于获取何处的url
        Intent intent = getIntent();
        // The URL is only stored here; it is loaded after initViews has created the web view.
        String url = intent.getStringExtra("uri");
        // The topic model is optional, and without it the page is a plain article view.
        if (intent.hasExtra("topicpk")) {
            getIntent().getStringExtra("topicpk");
            // Unchecked cast from Serializable; the generic type is not checked at runtime, so any
            // wrong payload shows up only when data is read or used.
            topicDetailModel = (TopicDetailModel<TopicDetailData>) intent.getSerializableExtra("topicpk");
            // This must be set before initViews, because initViews decides from topicDetail
            // whether to build the topic panel.
            topicDetail=  topicDetailModel.data;
        }

        // Creates webView; calling loadUrl before this would dereference a null field.
        initViews();

        //webView加载网页
        loadUrl(url);
    }

    //创建LeWebView对象
    private LeWebView createWebView(Context context, boolean privateBrowsing, WebViewClient client, WebChromeClient chromeClient) {
        // Builds the web view with the default webViewStyle attribute and the given
        // private-browsing flag; initViews passes false.
        LeWebView newWebView = new LeWebView(context, null, android.R.attr.webViewStyle, privateBrowsing);

        // The clients passed in get their progress bar before this method is called, so page-load
        // progress reaches the toolbar bar from the first load.
        newWebView.setActivity(this);
        newWebView.setWebChromeClient(chromeClient);
        newWebView.setWebViewClient(client);
        newWebView.setScrollbarFadingEnabled(true);
        newWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        newWebView.setMapTrackballToArrowKeys(false); // use trackball directly
        // JavaScript is on for loaded pages, and onPause and onResume forward the activity state
        // so scripts stop and restart with it.
        newWebView.getSettings().setJavaScriptEnabled(true);

        // Pages loaded from file URLs may not read other file URLs or content from any other
        // origin.
        newWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        newWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // Shared browser settings are applied last, so any setting it also changes ends up with
        // its value rather than the one set above.
        BrowserSetting.getInstance().applyWebViewSettings(newWebView);
        return newWebView;
    }

    /**
     * Public entry point for loading a URL; it needs webView, which exists only after initViews
     * has run.
     */
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    //初始化布局视图，包括加载的图片或布局
    private void initViews() {
        // Both clients are created first and given the progress bar further down, before the web
        // view that uses them is built.
        webViewClient = new LeWebViewClient(this, null);
        webChromeClient = new LeWebChromeClient(DetailPageActivity.this, null);

        //back键
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        //刷新图标按键
        refreshButton = (ImageView) findViewById(R.id.refresh);
        refreshButton.setOnClickListener(this);
        //分享图标按键
        shareButton = (ImageView) findViewById(R.id.share);
        shareButton.setOnClickListener(this);

        // The progress bar exists only after the stub is inflated, so the findViewById for
        // progress_bar has to come after inflate().
        ViewStub stub = (ViewStub) findViewById(R.id.news_stream_progressbar_stub);
        stub.setLayoutResource(R.layout.news_detail_progressbar);
        stub.inflate();
        progressBar = (ToolbarProgressBar) findViewById(R.id.progress_bar);
        // The animation is set up before either client can report progress to the bar.
        progressBar.initializeAnimation();
        webChromeClient.setProgressBar(progressBar);
        webViewClient.setProgressBar(progressBar);

        // The panel is built only when onCreate found topic data; it is set up before the web view
        // is added to its container.
        if (topicDetail != null) {
            setupTopicPkView();
        }

        //加载webView页面
        FrameLayout webViewContainer = (FrameLayout) findViewById(R.id.webview_container);
        // The web view is created here, after the clients are configured, and put into the
        // container from the layout.
        webView = createWebView(DetailPageActivity.this, false, webViewClient, webChromeClient);

        webViewContainer.addView(webView);
    }

    //设置topic_pk的布局
    private void setupTopicPkView() {
        // A ViewStub can be inflated only once. Each branch below inflates it exactly once, with
        // its own layout.
        topicPkStub = (ViewStub) findViewById(R.id.topic_pk_layout);
        int popupWindowType = getPopupWindowType();
        // Betting is open and the user has not voted yet. Only this branch fills the fields that
        // onClick's side, stake and confirm handlers use.
        if (popupWindowType == Constants.TopicPK.POPUPWINDOW_TIME_AND_VOTE_NOT) {
            topicPkStub.setLayoutResource(R.layout.topic_pk_detail_time_vote_not_layout);
            topicPkStub.inflate();

            goldNumber = (TextView) findViewById(R.id.topic_pk_detail_time_vote_not_gold_number);
            titleView = (TextView) findViewById(R.id.topic_pk_detail_time_vote_not_title_view);
            TextView leftVoteContent = (TextView) findViewById(R.id.topic_pk_detail_time_vote_not_left_vote_content);
            TextView rightVoteContent = (TextView) findViewById(R.id.topic_pk_detail_time_vote_not_right_vote_content);
            TextView leftVoteClickView = (TextView) findViewById(R.id.topic_pk_detail_time_vote_not_left_vote_click_view);
            TextView rightVoteClickView = (TextView) findViewById(R.id.topic_pk_detail_time_vote_not_right_vote_click_view);
            ImageView betDoubleButton = (ImageView) findViewById(R.id.topic_pk_detail_time_vote_not_bet_double);
            ImageView betReductionButton = (ImageView) findViewById(R.id.topic_pk_detail_time_vote_not_bet_reduction);
            TextView betCancelView = (TextView) findViewById(R.id.topic_pk_detail_time_vote_not_bet_cancle);
            betSureView = (TextView) findViewById(R.id.topic_pk_detail_time_vote_not_bet_sure);
            betGoldNumber = (TextView) findViewById(R.id.topic_pk_detail_time_vote_not_bet_gold_number);
            betLayout = (ConstraintLayout) findViewById(R.id.topic_pk_detail_time_vote_not_bet_layout);
            voteLayout = (ConstraintLayout) findViewById(R.id.topic_pk_detail_time_vote_not_vote_layout);
            betTitle = (TextView) findViewById(R.id.topic_pk_detail_time_vote_not_bet_title);

            // Shows the topic's total_amount in the header.
            goldNumber.setText(String.valueOf(topicDetail.total_amount));
            goldNumberLayout = (ConstraintLayout) findViewById(R.id.topic_pk_detail_time_vote_not_gold_number_layout);
            titleView.setText(topicDetail.topic_name);
            leftVoteContent.setText(topicDetail.blue_viewpoint);
            rightVoteContent.setText(topicDetail.red_viewpoint);
            // The two side buttons, the stake up and down buttons, and confirm and cancel all go
            // to onClick.
            leftVoteClickView.setOnClickListener(this);
            rightVoteClickView.setOnClickListener(this);
            betDoubleButton.setOnClickListener(this);
            betReductionButton.setOnClickListener(this);
            betSureView.setOnClickListener(this);
            betCancelView.setOnClickListener(this);

        } else if (popupWindowType == Constants.TopicPK.POPUPWINDOW_TIME_ALREADY_AND_VOTE_NOT) {
            topicPkStub.setLayoutResource(R.layout.topic_pk_detail_time_already_vote_not_layout);
            topicPkStub.inflate();

            TextView topicNameView = (TextView) findViewById(R.id.topic_pk_detail_time_already_vote_not_title_view);

            ConstraintLayout leftWinLayout = (ConstraintLayout) findViewById(R.id.topic_pk_detail_time_already_vote_not_left_win_layout);
            ConstraintLayout rightDefeatVoteLayout = (ConstraintLayout) findViewById(R.id.topic_pk_detail_time_already_vote_not_right_defeat_vote_layout);

            ConstraintLayout leftDefeatLayout = (ConstraintLayout) findViewById(R.id.topic_pk_detail_time_already_vote_not_left_defeat_layout);
            ConstraintLayout rightWinVoteLayout = (ConstraintLayout) findViewById(R.id.topic_pk_detail_time_already_vote_not_right_win_vote_layout);

            //左边赢了
            TextView leftWinVoteContent = (TextView) findViewById(R.id.topic_pk_detail_time_already_vote_not_left_win_vote_content);
            TextView leftWinVoteView = (TextView) findViewById((R.id.topic_pk_detail_time_already_vote_not_left_win_vote_view));
            TextView leftWinPercentView = (TextView) findViewById(R.id.topic_pk_detail_time_already_vote_not_left_win_vote_percent_view);
            ProgressBar leftWinProgressBar = (ProgressBar) findViewById(R.id.topic_pk_detail_time_already_vote_not_left_win_vote_progressBar);
            //右边输了
            TextView rightDefeatPercent = (TextView) findViewById(R.id.topic_pk_detail_time_already_vote_not_right_defeat_vote_percent);
            ProgressBar rightDefeatProgressBar = (ProgressBar) findViewById(R.id.topic_pk_detail_time_already_vote_not_right_defeat_vote_progressBar);
            TextView rightDefeatVoteContent = (TextView) findViewById(R.id.topic_pk_detail_time_already_vote_not_right_defeat_vote_content);
            //右边赢了
            TextView rightWinVoteContent = (TextView) findViewById(R.id.topic_pk_detail_time_already_vote_not_right_win_vote_content);
            TextView rightWinVoteView = (TextView) findViewById(R.id.topic_pk_detail_time_already_vote_not_right_win_vote_view);
            TextView rightWinPercent = (TextView)findViewById((R.id.topic_pk_detail_time_already_vote_not_right_win_vote_percent));
            ProgressBar rightWinProgressBar = (ProgressBar) findViewById(R.id.topic_pk_detail_time_already_vote_not_right_win_vote_progressBar);
            //左边输了
            TextView leftDefeatPercentView = (TextView) findViewById(R.id.topic_pk_detail_time_already_vote_not_left_defeat_vote_percent_view);
            ProgressBar leftDefeatProgressBar = (ProgressBar) findViewById(R.id.topic_pk_detail_time_already_vote_not_left_defeat_vote_progressBar);
            TextView leftDefeatVoteContent = (TextView) findViewById(R.id.topic_pk_detail_time_already_vote_not_left_defeat_vote_content);

            topicNameView.setText(topicDetail.topic_name);
            // victory 2 shows the left (blue) side as winner and victory 1 the right (red) side.
            // For any other value none of the four layouts has its visibility changed, so they
            // keep the visibility set in the layout file.
            if (topicDetail.victory == 2) {
                leftWinLayout.setVisibility(View.VISIBLE);
                rightDefeatVoteLayout.setVisibility(View.VISIBLE);
                leftDefeatLayout.setVisibility(View.GONE);
                rightWinVoteLayout.setVisibility(View.GONE);

                leftWinVoteContent.setText(topicDetail.blue_viewpoint);
                leftWinVoteView.setText(String.valueOf(topicDetail.total_amount));
                // For example, a blue_per of 62 shows "62%" and sets the bar to 62, measured
                // against the bar's maximum.
                leftWinPercentView.setText(String.valueOf(topicDetail.blue_per) + "%");
                leftWinProgressBar.setProgress((int) topicDetail.blue_per);

                rightDefeatPercent.setText(String.valueOf(topicDetail.red_per) + "%");
                rightDefeatProgressBar.setProgress((int) topicDetail.red_per);
                rightDefeatVoteContent.setText(topicDetail.red_viewpoint);
            } else if (topicDetail.victory == 1) {
                leftWinLayout.setVisibility(View.GONE);
                rightDefeatVoteLayout.setVisibility(View.GONE);
                leftDefeatLayout.setVisibility(View.VISIBLE);
                rightWinVoteLayout.setVisibility(View.VISIBLE);

                rightWinVoteContent.setText(topicDetail.red_viewpoint);
                rightWinVoteView.setText(String.valueOf(topicDetail.total_amount));
                rightWinPercent.setText(String.valueOf(topicDetail.red_per) + "%");
                rightWinProgressBar.setProgress((int) topicDetail.red_per);

                leftDefeatPercentView.setText(String.valueOf(topicDetail.blue_per) + "%");
                leftDefeatProgressBar.setProgress((int) topicDetail.blue_per);
                leftDefeatVoteContent.setText(topicDetail.blue_viewpoint);
            }

        } else if (popupWindowType == Constants.TopicPK.POPUPWINDOW_TIME_NOT_AND_VOTE_ALREADY) {
            topicPkStub.setLayoutResource(R.layout.topic_pk_detail_time_not_vote_already_layout);
            topicPkStub.inflate();

            TextView goldNumberView = (TextView) findViewById(R.id.topic_pk_detail_time_not_vote_already_gold_number);
            TextView topicNameView = (TextView) findViewById(R.id.topic_pk_detail_time_not_vote_already_title_view);

            TextView leftVoteContent = (TextView) findViewById(R.id.topic_pk_detail_time_not_vote_already_left_vote_content);
            TextView rightVoteContent = (TextView) findViewById(R.id.topic_pk_detail_time_not_vote_already_right_vote_content);

            TextView leftVoteClickView = (TextView) findViewById(R.id.topic_pk_detail_time_not_vote_already_left_vote_click_view);
            TextView rightVoteClickView = (TextView) findViewById(R.id.topic_pk_detail_time_not_vote_already_right_vote_click_view);

            ImageView leftWinVoteImage = (ImageView) findViewById(R.id.topic_pk_detail_time_not_vote_already_left_win_vote_imageview);
            ImageView rightWinVoteImage = (ImageView) findViewById(R.id.topic_pk_detail_time_not_vote_already_right_win_vote_imageView);

            topicNameView.setText(topicDetail.topic_name);
            goldNumberView.setText(String.valueOf(topicDetail.total_amount));
            leftVoteContent.setText(topicDetail.blue_viewpoint);
            rightVoteContent.setText(topicDetail.red_viewpoint);

            // Position 2 is the left (blue) side and 1 the right (red) side, matching the codes
            // onClick stores in betSupportViewPoint.
            if (topicDetail.position == 2) {
                leftVoteClickView.setVisibility(View.VISIBLE);
                leftWinVoteImage.setVisibility(View.VISIBLE);
                rightWinVoteImage.setVisibility(View.GONE);
                // With an amount of 3000 the label reads "已投 3000金币".
                leftVoteClickView.setText("已投 " + topicDetail.amount + "金币");
            } else if (topicDetail.position == 1) {
                rightVoteClickView.setVisibility(View.VISIBLE);
                rightWinVoteImage.setVisibility(View.VISIBLE);
                leftWinVoteImage.setVisibility(View.GONE);
                rightVoteClickView.setText("已投 " + topicDetail.amount + "金币");
            }
        } else if (popupWindowType == Constants.TopicPK.POPUPWINDOW_TIME_AND_VOTE_ALREADY) {
            topicPkStub.setLayoutResource(R.layout.topic_pk_detail_time_vote_already_layout);
            topicPkStub.inflate();

            TextView goldNumberView = (TextView) findViewById(R.id.topic_pk_detail_time_vote_already_gold_number);
            TextView goldNumberExplainLeft = (TextView) findViewById(R.id.topic_pk_detail_time_vote_already_gold_number_explain_left);
            TextView goldNumberExplainRight = (TextView) findViewById(R.id.topic_pk_detail_time_vote_already_gold_number_explain_right);
            TextView topicNameView = (TextView) findViewById(R.id.topic_pk_detail_time_vote_already_title_view);

            ConstraintLayout leftWinLayout = (ConstraintLayout) findViewById(R.id.topic_pk_detail_time_vote_already_left_win_layout);
            ConstraintLayout rightDefeatVoteLayout = (ConstraintLayout) findViewById(R.id.topic_pk_detail_time_vote_already_right_defeat_vote_layout);

            ConstraintLayout leftDefeatLayout = (ConstraintLayout) findViewById(R.id.topic_pk_detail_time_vote_already_left_defeat_layout);
            ConstraintLayout rightWinVoteLayout = (ConstraintLayout) findViewById(R.id.topic_pk_detail_time_vote_already_right_win_vote_layout);

            //左边赢了
            TextView leftWinVoteContent = (TextView) findViewById(R.id.topic_pk_detail_time_vote_already_left_win_vote_content);
            ImageView leftWinVoteImage = (ImageView) findViewById(R.id.topic_pk_detail_time_vote_already_left_win_vote_imageview);
            TextView leftWinPercentView = (TextView) findViewById(R.id.topic_pk_detail_time_vote_already_left_win_vote_percent_view);
            ProgressBar leftWinProgressBar = (ProgressBar) findViewById(R.id.topic_pk_detail_time_vote_already_left_win_vote_progressBar);
            //右边输了
            TextView rightDefeatPercent = (TextView) findViewById(R.id.topic_pk_detail_time_vote_already_right_defeat_vote_percent);
            ProgressBar rightDefeatProgressBar = (ProgressBar) findViewById(R.id.topic_pk_detail_time_vote_already_right_defeat_vote_progressBar);
            TextView rightDefeatVoteContent = (TextView) findViewById(R.id.topic_pk_detail_time_vote_already_right_defeat_vote_content);
            //右边赢了
            TextView rightWinVoteContent = (TextView) findViewById(R.id.topic_pk_detail_time_vote_already_right_win_vote_content);
            ImageView rightWinVoteImage = (ImageView) findViewById(R.id.topic_pk_detail_time_vote_already_right_win_vote_imageView);
            TextView rightWinPercent = (TextView) findViewById((R.id.topic_pk_detail_time_vote_already_right_win_vote_percent));
            ProgressBar rightWinProgressBar = (ProgressBar) findViewById(R.id.topic_pk_detail_time_vote_already_right_win_vote_progressBar);
            //左边输了
            TextView leftDefeatPercentView = (TextView) findViewById(R.id.topic_pk_detail_time_vote_already_left_defeat_vote_percent_view);
            ProgressBar leftDefeatProgressBar = (ProgressBar) findViewById(R.id.topic_pk_detail_time_vote_already_left_defeat_vote_progressBar);
            TextView leftDefeatVoteContent = (TextView) findViewById(R.id.topic_pk_detail_time_vote_already_left_defeat_vote_content);

            TextView leftWinVoteView = (TextView) findViewById((R.id.topic_pk_detail_time_vote_already_left_win_vote_view));
            TextView rightWinVoteView = (TextView) findViewById((R.id.topic_pk_detail_time_vote_already_right_win_vote_view));
            TextView leftDefeatVoteView = (TextView) findViewById((R.id.topic_pk_detail_time_vote_already_left_defeat_vote_view));
            TextView rightDefeatVoteView = (TextView) findViewById((R.id.topic_pk_detail_time_vote_already_right_defeat_vote_view));

            topicNameView.setText(topicDetail.topic_name);
            // A winner sees the bonus in the victory color between the two explanation texts. Any
            // other value replaces the number with the not-victory text and hides both explanation
            // views.
            if (topicDetail.is_victory == 1) {
                goldNumberExplainLeft.setText(getResources().getText(R.string.topic_pk_time_and_vote_already_victory_explain_left));
                goldNumberView.setText(String.valueOf(topicDetail.bonus));
                goldNumberView.setTextColor(getResources().getColor(R.color.topic_pk_time_vote_already_victory_text_color,null));
                goldNumberExplainRight.setText(getResources().getText(R.string.topic_pk_time_and_vote_already_victory_explain_right));
            } else {
                goldNumberView.setText(getResources().getText(R.string.topic_pk_time_and_vote_already_not_victory_explain_left));
                goldNumberView.setTextColor(getResources().getColor(R.color.topic_pk_time_vote_already_not_victory_text_color,null));
                goldNumberExplainLeft.setVisibility(View.GONE);
                goldNumberExplainRight.setVisibility(View.GONE);

            }

            // Picks the winning side the same way as the settled, not-voted branch, then marks the
            // side the user backed.
            if (topicDetail.victory == 2) {
                leftWinLayout.setVisibility(View.VISIBLE);
                rightDefeatVoteLayout.setVisibility(View.VISIBLE);
                leftDefeatLayout.setVisibility(View.GONE);
                rightWinVoteLayout.setVisibility(View.GONE);

                leftWinVoteContent.setText(topicDetail.blue_viewpoint);

                leftWinPercentView.setText(String.valueOf(topicDetail.blue_per) + "%");
                leftWinProgressBar.setProgress((int) topicDetail.blue_per);

                rightDefeatPercent.setText(String.valueOf(topicDetail.red_per) + "%");
                rightDefeatProgressBar.setProgress((int) topicDetail.red_per);
                rightDefeatVoteContent.setText(topicDetail.red_viewpoint);

                leftWinVoteImage.setVisibility(View.VISIBLE);
                rightWinVoteImage.setVisibility(View.GONE);

                // For example, with victory 2 and position 1 the user backed the losing red side,
                // so rightDefeatVoteView is shown and leftWinVoteView is hidden.
                if (topicDetail.position == 2) {
                    leftWinVoteView.setVisibility(View.VISIBLE);
                    rightDefeatVoteView.setVisibility(View.GONE);
                }else if (topicDetail.position == 1){
                    rightDefeatVoteView.setVisibility(View.VISIBLE);
                    leftWinVoteView.setVisibility(View.GONE);
                }

            } else if (topicDetail.victory == 1) {
                leftWinLayout.setVisibility(View.GONE);
                rightDefeatVoteLayout.setVisibility(View.GONE);
                leftDefeatLayout.setVisibility(View.VISIBLE);
                rightWinVoteLayout.setVisibility(View.VISIBLE);

                rightWinVoteContent.setText(topicDetail.red_viewpoint);
                rightWinPercent.setText(String.valueOf(topicDetail.red_per) + "%");
                rightWinProgressBar.setProgress((int) topicDetail.red_per);

                leftDefeatPercentView.setText(String.valueOf(topicDetail.blue_per) + "%");
                leftDefeatProgressBar.setProgress((int) topicDetail.blue_per);
                leftDefeatVoteContent.setText(topicDetail.blue_viewpoint);

                leftWinVoteImage.setVisibility(View.GONE);
                rightWinVoteImage.setVisibility(View.VISIBLE);

                // This branch tests position 1 before 2, but the effect matches: the marker goes
                // on the side the user backed.
                if (topicDetail.position == 1){
                    rightWinVoteView.setVisibility(View.VISIBLE);
                    leftDefeatVoteView.setVisibility(View.GONE);
                }else if (topicDetail.position == 2){
                    leftDefeatVoteView.setVisibility(View.VISIBLE);
                    rightWinVoteView.setVisibility(View.GONE);
                }

            }

        }
    }

    /**
     * Maps status and position to a panel type. Statuses 1 through 4 give the open panels, 5 gives
     * the settled panels, and any other status falls back to the open, not-voted panel. Position 0
     * means no vote yet. For example, status 3 with position 0 gives
     * POPUPWINDOW_TIME_AND_VOTE_NOT, and status 5 with position 2 gives
     * POPUPWINDOW_TIME_AND_VOTE_ALREADY.
     */
    private int getPopupWindowType() {
        int status = topicDetail.status;
        int position = topicDetail.position;
        int popupWindowType;
        if (status == 1) {
            if (position == 0) {
                popupWindowType = Constants.TopicPK.POPUPWINDOW_TIME_AND_VOTE_NOT;
            } else {
                popupWindowType = Constants.TopicPK.POPUPWINDOW_TIME_NOT_AND_VOTE_ALREADY;
            }
        } else if (status == 2 || status == 3 || status == 4) {
            if (position == 0) {
                popupWindowType = Constants.TopicPK.POPUPWINDOW_TIME_AND_VOTE_NOT;
            } else {
                popupWindowType = Constants.TopicPK.POPUPWINDOW_TIME_NOT_AND_VOTE_ALREADY;
            }
        } else if (status == 5) {
            if (position == 0) {
                popupWindowType = Constants.TopicPK.POPUPWINDOW_TIME_ALREADY_AND_VOTE_NOT;
            } else {
                popupWindowType = Constants.TopicPK.POPUPWINDOW_TIME_AND_VOTE_ALREADY;
            }
        } else {
            popupWindowType = Constants.TopicPK.POPUPWINDOW_TIME_AND_VOTE_NOT;
        }
        return popupWindowType;
    }


    /**
     * 定义views的布局点击事件
     */
    @Override
    public void onClick(View v) {
        // Sends every click to its handler by view id. The topic ids below come from the open,
        // not-voted panel.
        int i = v.getId();
        if (i == R.id.back) {
            // Closes the activity with the swipe-back exit animation instead of finishing it at
            // once.
            scrollToFinishActivity();

        } else if (i == R.id.refresh) {
            // Reloads whatever page the web view is showing now, which may differ from the URL the
            // activity started with.
            webView.loadUrl(webView.getUrl());

        } else if (i == R.id.share) {
            //创建一个intent
            Intent intent = new Intent("com.android.newsflow.action.share");

            //为intent添加键值对
            intent.putExtra(Intent.EXTRA_TEXT, webView.getTitle());
            // The page title is sent as both the text and the title extra, and the current URL
            // under two keys.
            intent.putExtra(Intent.EXTRA_TITLE, webView.getTitle());
            intent.putExtra("webpageurl", webView.getUrl());

            intent.putExtra("applicationname", getPackageName());

            intent.putExtra("currentpageurl", webView.getUrl());
            intent.putExtra("shareresourcetype", 3);

            // Exceptions from sendBroadcast are caught and printed, so the click never crashes the
            // page.
            try {
                sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (i == R.id.topic_pk_detail_time_vote_not_left_vote_click_view) {
            // Statuses 3 and 4 block betting even though they still reach this panel through
            // getPopupWindowType; status 1, 2 or a fallback status lets the user continue.
            if (!(topicDetail.status == 3 || topicDetail.status == 4)) {
                // 2 表示支持左边（蓝方）观点
                topicDetail.betSupportViewPoint = 2;
                // Switches the panel from the side choice to the stake entry, hiding the title and
                // pot views to make room.
                voteLayout.setVisibility(View.GONE);
                betLayout.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
                goldNumber.setVisibility(View.GONE);
                goldNumberLayout.setVisibility(View.GONE);
                // The stake title is the prompt string followed by the chosen viewpoint in quotes.
                betTitle.setText(getResources().getText(R.string.topic_pk_time_and_vote_not_vote_layout_title) + "\"" + topicDetail.blue_viewpoint + "\"");
            } else {
                showBetClosedToast();
            }

        } else if (i == R.id.topic_pk_detail_time_vote_not_right_vote_click_view) {
            // Same flow for the red side, storing code 1.
            if (!(topicDetail.status == 3 || topicDetail.status == 4)) {
                // 1 表示支持右边（红方）观点
                topicDetail.betSupportViewPoint = 1;
                voteLayout.setVisibility(View.GONE);
                betLayout.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
                goldNumber.setVisibility(View.GONE);
                goldNumberLayout.setVisibility(View.GONE);
                betTitle.setText(getResources().getText(R.string.topic_pk_time_and_vote_not_vote_layout_title) + "\"" + topicDetail.red_viewpoint + "\"");
            } else {
                showBetClosedToast();
            }

        } else if (i == R.id.topic_pk_detail_time_vote_not_bet_double) {
            // Adds 1000 to the stake shown, but only while it stays within last_coin. For example,
            // a stake of 2000 with a balance of 2500 would become 3000, which is over the balance,
            // so a toast is shown; with a balance of 5000 the stake becomes 3000.
            int parseInt = Integer.parseInt(betGoldNumber.getText().toString());
            int addGoldNumber = parseInt + 1000;
            if (addGoldNumber <= topicDetailModel.last_coin) {
                betGoldNumber.setText(String.valueOf(addGoldNumber));
            } else {
                Toast.makeText(DetailPageActivity.this, "无可用多余金币", Toast.LENGTH_SHORT).show();
            }

        } else if (i == R.id.topic_pk_detail_time_vote_not_bet_reduction) {
            // Takes 1000 off the stake. A balance under 1000 is checked first, and then the 1000
            // minimum: 2000 drops to 1000, but 1000 stays at 1000 with a toast.
            int parseInt = Integer.parseInt(betGoldNumber.getText().toString());
            int lastCoin = topicDetailModel.last_coin;
            int subGoldNumber = parseInt - 1000;
            if (lastCoin < 1000) {
                Toast.makeText(DetailPageActivity.this, "金币太少了,快去领金币", Toast.LENGTH_SHORT).show();
            } else if (subGoldNumber < 1000) {
                Toast.makeText(DetailPageActivity.this, "1000金币起投", Toast.LENGTH_SHORT).show();
            } else {
                betGoldNumber.setText(String.valueOf(subGoldNumber));
            }

        } else if (i == R.id.topic_pk_detail_time_vote_not_bet_cancle) {
            // Goes back to the side choice. betSupportViewPoint keeps the last side picked until
            // another side is tapped.
            voteLayout.setVisibility(View.VISIBLE);
            betLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            goldNumber.setVisibility(View.VISIBLE);
            goldNumberLayout.setVisibility(View.VISIBLE);

        } else if (i == R.id.topic_pk_detail_time_vote_not_bet_sure) {
            // The server takes whole units of 1000 coins, so integer division is used; a stake of
            // 3000 sends 3 units, and betAmount keeps the coin value for the local balance update.
            int parseGoldNumber = Integer.parseInt(betGoldNumber.getText().toString());
            int lastCoin = topicDetailModel.last_coin;
            final int betAmount = parseGoldNumber;
            final int units = parseGoldNumber / 1000;

            // Only a stake of exactly 1000 is blocked for a balance under 1000; the stake buttons
            // keep larger stakes within the balance.
            if (parseGoldNumber == 1000 && lastCoin < 1000) {
                Toast.makeText(DetailPageActivity.this, "金币太少了,快去领金币", Toast.LENGTH_SHORT).show();
            } else {
                // The confirm button is greyed out and made unclickable so one bet cannot be sent
                // twice while the request is running; the failure paths turn it back on.
                betSureView.setTextColor(getResources().getColor(R.color.topic_pk_to_vote_text_color,null));
                betSureView.setClickable(false);
                betSureView.setBackground(getResources().getDrawable(R.color.topic_pk_to_vote_bg_color,null));
                // Posts the bet with the stored user token, fixed version and action strings, the
                // values from PhoneUtil.getMacAddress and SystemUtil.getIMEI, the unit count, the
                // chosen side and the topic id. The work runs on the io scheduler, and the results
                // come back on the main thread so the callbacks can change views.
                Disposable disposable = TopicPkNetworkManager.getInstance()
                        .postTopicBet(BrowserSetting.getInstance().getLetoutiaoUserToken(), "v1.0.0",
                                "topic_bet", PhoneUtil.getMacAddress(), SystemUtil.getIMEI(DetailPageActivity.this),
                                units, topicDetail.betSupportViewPoint, topicDetail.topic_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<TopicBetModel>() {
                            @Override
                            public void accept(TopicBetModel topicBetModel) throws Exception {
                                // errno 10000 is success. The local model is updated to match an
                                // open, voted topic: last_coin drops by the stake (5000 minus 3000
                                // leaves 2000), and amount, status and position are set.
                                if (topicBetModel.errno == 10000) {
                                    topicDetailModel.last_coin = topicDetailModel.last_coin - betAmount;
                                    topicDetail.amount = betAmount;
                                    topicDetail.status = 1;
                                    topicDetail.position = topicDetail.betSupportViewPoint;
                                    // Hides the first panel. A ViewStub cannot be inflated again,
                                    // so the new panel comes from a second stub.
                                    topicPkStub.setVisibility(View.GONE);

                                    //新的popupWindow
                                    ViewStub stub = (ViewStub) findViewById(R.id.topic_pk_refresh_layout);
                                    stub.setLayoutResource(R.layout.topic_pk_detail_time_not_vote_already_layout);
                                    stub.inflate();
                                    stub.setVisibility(View.VISIBLE);

                                    TextView goldNumberView = (TextView) findViewById(R.id.topic_pk_detail_time_not_vote_already_gold_number);
                                    TextView topicNameView = (TextView) findViewById(R.id.topic_pk_detail_time_not_vote_already_title_view);

                                    TextView leftVoteContent = (TextView) findViewById(R.id.topic_pk_detail_time_not_vote_already_left_vote_content);
                                    TextView rightVoteContent = (TextView) findViewById(R.id.topic_pk_detail_time_not_vote_already_right_vote_content);

                                    TextView leftVoteClickView = (TextView) findViewById(R.id.topic_pk_detail_time_not_vote_already_left_vote_click_view);
                                    TextView rightVoteClickView = (TextView) findViewById(R.id.topic_pk_detail_time_not_vote_already_right_vote_click_view);

                                    ImageView leftWinVoteImage = (ImageView) findViewById(R.id.topic_pk_detail_time_not_vote_already_left_win_vote_imageview);
                                    ImageView rightWinVoteImage = (ImageView) findViewById(R.id.topic_pk_detail_time_not_vote_already_right_win_vote_imageView);

                                    topicNameView.setText(topicDetail.topic_name);
                                    goldNumberView.setText(String.valueOf(topicDetail.total_amount));
                                    leftVoteContent.setText(topicDetail.blue_viewpoint );
                                    rightVoteContent.setText(topicDetail.red_viewpoint);

                                    // position was just copied from betSupportViewPoint, so this
                                    // marks the side the user bet on.
                                    if (topicDetail.position == 2) {
                                        leftVoteClickView.setVisibility(View.VISIBLE);
                                        leftWinVoteImage.setVisibility(View.VISIBLE);
                                        rightWinVoteImage.setVisibility(View.GONE);
                                        leftVoteClickView.setText("已投 " + topicDetail.amount + "金币");
                                    } else if (topicDetail.position == 1) {
                                        rightVoteClickView.setVisibility(View.VISIBLE);
                                        rightWinVoteImage.setVisibility(View.VISIBLE);
                                        leftWinVoteImage.setVisibility(View.GONE);
                                        rightVoteClickView.setText("已投 " + topicDetail.amount + "金币");
                                    }
                                } else if (topicBetModel.errno == 14912) {
                                    //登录过期
                                    NewsFlow.onTokenExpired(null, topicBetModel.errno, topicBetModel.errmsg);
                                    betSureView.setTextColor(getResources().getColor(R.color.topic_pk_vote_normal_text_color,null));
                                    betSureView.setClickable(true);
                                    betSureView.setBackground(getResources().getDrawable(R.color.topic_pk_vote_normal_bg_color,null));
                                } else {
                                    betSureView.setTextColor(getResources().getColor(R.color.topic_pk_vote_normal_text_color,null));
                                    betSureView.setClickable(true);
                                    betSureView.setBackground(getResources().getDrawable(R.color.topic_pk_vote_normal_bg_color,null));
                                }
                                // Logs every response's errno and errmsg, whatever the result.
                                Log.d(TAG, "success topicBetModel.errno :"+topicBetModel.errno+" ,  topicBetModel.errmsg"+topicBetModel.errmsg);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                betSureView.setTextColor(getResources().getColor(R.color.topic_pk_vote_normal_text_color,null));
                                betSureView.setClickable(true);
                                betSureView.setBackground(getResources().getDrawable(R.color.topic_pk_vote_normal_bg_color,null));
                                if (!NewsFlow.onTokenExpired(throwable, -1, "")) {
                                    Log.d(TAG, "image onclick eror :" + throwable.getMessage());
                                    Toast.makeText(DetailPageActivity.this, "网络出问题了！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                                // Called once the single response has been handled; it only logs.
                                Log.e(TAG, "show topic list complete");
                            }
                        });
                // The subscription goes into NewsFlow's shared composite, so whatever code clears
                // that composite controls when it is disposed.
                NewsFlow.getCompositeDisposable().add(disposable);
            }
        }
    }

    /**
     * Shown when the user taps a side while the topic's status is 3 or 4.
     */
    private void showBetClosedToast() {
        Toast.makeText(DetailPageActivity.this, "话题已关闭投注,正在统计结果", Toast.LENGTH_SHORT).show();
    }

    /*
     * 重写onBackPressed方法，在webView能返回时,使用webView的返回功能，否则关闭activity
     */
    @Override
    public void onBackPressed() {
        Log.e(TAG, "onBackPressed");
        // Steps back through the web view's history before closing the page; the null check covers
        // calls after onDestroy has cleared the field.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            scrollToFinishActivity();
        }

    }

    /*
     * 对webView执行onResume(),确保webView到前台时能再次执行JavaScript脚本。
     */
    @Override
    public void onResume() {
        // Lets the web view resume before the activity's own resume handling.
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
    }


    /*
     * 对webView执行onPause(),确保webView在后台能停止执行JavaScript脚本。
     */
    @Override
    public void onPause() {
        // Pauses the web view before the activity's own pause handling.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");

        // The web view is taken out of its container before destroy, so the view tree no longer
        // holds it.
        ViewGroup viewGroup = (ViewGroup) webView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(webView);
        }
        //防止内存泄漏
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        // Clearing these fields lets the null check in onBackPressed skip the destroyed web view.
        webView = null;
        webViewClient = null;
        webChromeClient = null;
        swipeBackLayout = null;
        progressBar = null;
        super.onDestroy();
    }
}
