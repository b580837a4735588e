/*
 * Shows one daily test question with up to four answer buttons, then the chosen answer's
 * description as a result page, and can share that page as an image. bindUI reads the test id and
 * source from the intent, and initData asks DailyTestPresenter to load the details. The public
 * callbacks showLoading, setDetails and showPastEmpty switch between the loading view, the
 * question and an error state. A tap on an answer sends the answer to the presenter when the user
 * is logged in and the test is unchecked, then shows the result page. Sharing goes through
 * prepareShare, which restyles the result page and waits for a layout pass before it captures and
 * shares the bitmap. The isShowingQuestion flag decides whether back navigation leaves the screen
 * or returns to the question.
 */
package com.alvonix.calendar.module.dailytest;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.launcher.ActivityLauncher;
import com.alvonix.calendar.module.MainActivity;
import com.alvonix.calendar.module.ShareManager;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.module.base.ToolbarActivity;
import com.alvonix.calendar.module.dailytest.bean.DailyTestDetails;
import com.alvonix.calendar.module.dailytest.view.EmptyTestLayout;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.StatusBarUtils;
import com.alvonix.calendar.widget.loading.AVLoadingIndicatorView;

import java.util.List;

/**
 * The activity is the click listener for all four answer buttons; onClick tells them apart by view
 * id through answerMap.
 */
public class DailyTestActivity extends ToolbarActivity implements View.OnClickListener {
    private static final String TAG="DailyTestActivity";
    private static final String TYPE_ID = "id";
    private static final String FROM_KEY = "from";
    /**
     * Seven spaces put in front of the question and result text, which indents their first line.
     */
    private static final String PREFIX = "       ";
    /**
     * Compared with fromSource; when the screen was opened with this source, the links to past
     * tests stay hidden on both pages.
     */
    private static final String DAILY_TEST_PAST_FROM = "\u5f80\u671f\u6d4b\u8bd5\u5361\u7247";
    /**
     * Share targets stored in shareType by shareWechat and shareCircle and read by layoutListener;
     * the default 0 matches neither, so no share call is made.
     */
    private static final int TYPE_WECHAT = 1;
    private static final int TYPE_CIRCLE = 2;

    @BindView(R.id.container)
    ConstraintLayout mContainer;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.content_container)
    ConstraintLayout mContentContainer;
    @BindView(R.id.loading)
    AVLoadingIndicatorView mLoadingView;
    @BindView(R.id.empty_test_layout)
    EmptyTestLayout mEmptyTestLayout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBar;

    @BindView(R.id.daily_test_details_title)
    TextView mTestDetailTitle;
    @BindView(R.id.daily_test_details_content)
    TextView mTestDetailContent;
    @BindView(R.id.daily_test_details_answer_a)
    Button mAnswerA;
    @BindView(R.id.daily_test_details_answer_b)
    Button mAnswerB;
    @BindView(R.id.daily_test_details_answer_c)
    Button mAnswerC;
    @BindView(R.id.daily_test_details_answer_d)
    Button mAnswerD;
    @BindView(R.id.daily_test_details_past)
    TextView mDtetDetailPast;

    @BindView(R.id.qr_code_container)
    ConstraintLayout mQrCodeContainer;
    @BindView(R.id.share_group)
    ConstraintLayout mShareGroup;
    @BindView(R.id.daily_test_share_wechat)
    LinearLayout mShareWechat;
    @BindView(R.id.daily_test_share_circle)
    LinearLayout mShareCircle;

    @BindView(R.id.daily_test_result_container)
    ConstraintLayout mResultContainer;
    @BindView(R.id.daily_test_result_title)
    TextView mResultTitle;
    @BindView(R.id.daily_test_details_result_content)
    TextView mResultContent;
    @BindView(R.id.daily_test_result_past)
    TextView mResultPast;

    /**
     * Set by setDetails; showQuestion, showResult, onClick and isChecked all dereference it, so
     * they need a loaded test first.
     */
    private DailyTestDetails details;
    /**
     * True while the question page is shown; onClick sets it false, and the back handlers return
     * to the question instead of finishing while it is false.
     */
    private boolean isShowingQuestion = true;
    /**
     * Maps an answer button's view id to its option; put() replaces the entry for the same id, so
     * repeated showQuestion calls do not grow it.
     */
    private SparseArray<DailyTestDetails.Answer> answerMap;
    private int testId;
    private String fromSource;
    // Once the QR code is laid out, captures the result card, shares it and restores the normal UI.
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Captured before the views are restored, so the image includes the share background
            // and QR code but not the app bar or the share buttons.
            Bitmap bitmap = getBitmap();
            AppLog.logDebugWithTag(TAG,"bitmap="+bitmap);
            if (shareType == TYPE_WECHAT) {
                ShareManager.getInstance().shareBitmapSession(DailyTestActivity.this, bitmap);
            } else if (shareType == TYPE_CIRCLE) {
                ShareManager.getInstance().shareBitmapTimeline(DailyTestActivity.this, bitmap);
            }

            mResultContainer.setBackground(null);
            mAppBar.setVisibility(View.VISIBLE);
            mShareGroup.setVisibility(View.VISIBLE);
            // Mirrors prepareShare, which hid this link only when it had been visible.
            if (!DAILY_TEST_PAST_FROM.equals(fromSource)) {
                mResultPast.setVisibility(View.VISIBLE);
            }
            mQrCodeContainer.setVisibility(View.GONE);

            // Removed after the first pass; without this, every later layout of the QR container
            // would capture and share the page again.
            removeLayoutListener();
        }
    };
    private int shareType;
    private int pendingCount;
    /**
     * Set by reloadDetails and cleared by showLoading(false) or showPastEmpty, so extra retry taps
     * are ignored while a reload is pending.
     */
    private boolean isRetrying;

    @Override
    public Object newP() {
        return createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_daily_test;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        answerMap = new SparseArray<>();
        // A missing extra gives id 0, which is still passed to the presenter.
        testId = getIntent().getIntExtra(TYPE_ID, 0);
        fromSource = getIntent().getStringExtra(FROM_KEY);
        // Paired with ShareManager.release() in onDestroy.
        ShareManager.getInstance().registerWechat(this);

        mEmptyTestLayout.setRetryListener(new EmptyTestLayout.RetryListener() {
            @Override
            public void onRetry() {
                // Retry undoes what showPastEmpty changed: the app bar background goes back to
                // none and the status bar to the main color.
                if (!isRetrying) {
                    reloadDetails();
                    mEmptyTestLayout.hide();
                    mAppBar.setBackground(null);
                    StatusBarUtils.setStatusBarColor(DailyTestActivity.this,
                            getColor(R.color.daily_test_main_statusbar_color), 0);
                }
            }
        });
        // The exposure event carries the source the screen was opened from.
        EventTracker.with("TestproblemExp", TrackingConstants.EventTypeNames.EXPOSE)
                .addProp("from", fromSource)
                .send();
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtils.setStatusBarColor(DailyTestActivity.this,
                getColor(R.color.daily_test_main_statusbar_color), 0);
    }

    @Override
    protected String getToolbarTitle() {
        return "\u6bcf\u65e5\u4e00\u6d4b";
    }

    @Override
    protected void onNavigateBack() {
        // On the result page the toolbar's back action returns to the question instead of leaving
        // the screen.
        if (isShowingQuestion) {
            super.onNavigateBack();
        } else {
            showQuestion();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ((DailyTestPresenter) getP()).loadDailyTestDetails(testId);
    }

    public DailyTestPresenter createPresenter() {
        return new DailyTestPresenter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The home item finishes the activity directly, whichever page is shown.
            case android.R.id.home: {
                finish();
                handled = true;
                break;
            }
            default: {
                handled = super.onOptionsItemSelected(item);
            }
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        if (isShowingQuestion) {
            // When no other activity is open, MainActivity is started before this one finishes.
            if (!App.hasMultipleActivities()) {
                MainActivity.startMainActivity(this);
            }
            super.onBackPressed();
        } else {
            showQuestion();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the past links reappear after returning from another screen
        // unless the source is DAILY_TEST_PAST_FROM.
        if (!DAILY_TEST_PAST_FROM.equals(fromSource)) {
            mDtetDetailPast.setVisibility(View.VISIBLE);
            mResultPast.setVisibility(View.VISIBLE);
        }
    }

    private void reloadDetails() {
        isRetrying = true;
        ((DailyTestPresenter) getP()).loadDailyTestDetails(testId);
    }

    /**
     * Showing hides the content; hiding clears isRetrying and shows the content only when the
     * empty layout is GONE, so an error state stays in front.
     */
    protected void showLoading(boolean show) {
        if (mLoadingView != null) {
            if (show) {
                mLoadingView.setVisibility(View.VISIBLE);
                mContentContainer.setVisibility(View.GONE);
                mLoadingView.show();
            } else {
                isRetrying = false;
                mLoadingView.setVisibility(View.GONE);
                if (mEmptyTestLayout.getVisibility() == View.GONE) {
                    mContentContainer.setVisibility(View.VISIBLE);
                }
                mLoadingView.hide();
            }
        }
    }

    public void setDetails(DailyTestDetails details) {
        this.details = details;
        showQuestion();
    }

    /**
     * Puts the empty layout into its error state and colors the app bar and status bar with the
     * past-test background color.
     */
    public void showPastEmpty() {
        if (mEmptyTestLayout != null) {
            isRetrying = false;
            mEmptyTestLayout.showErrorState();
            mAppBar.setBackgroundColor(getColor(R.color.daily_test_past_bg_color));
            StatusBarUtils.setStatusBarColor(DailyTestActivity.this,
                    getColor(R.color.daily_test_past_bg_color), 0);
        }
    }

    /**
     * Also resets the page visibility, so it serves both for the first display and for coming back
     * from the result page.
     */
    public void showQuestion() {
        mContentContainer.setVisibility(View.VISIBLE);
        mResultContainer.setVisibility(View.GONE);

        if (DAILY_TEST_PAST_FROM.equals(fromSource)) {
            mDtetDetailPast.setVisibility(View.GONE);
            mResultPast.setVisibility(View.GONE);
        }

        if (!isShowingQuestion) {
            isShowingQuestion = true;
        }

        mToolbar.setTitle(R.string.daily_test_article);
        mTestDetailTitle.setText(details.getTitle());
        mTestDetailContent.setText(PREFIX + details.getQuestion());
        List<DailyTestDetails.Answer> answer = details.getAnswer();
        if (answer != null) {
            for (DailyTestDetails.Answer option : answer) {
                // Options are matched by their letter; any other letter is skipped, and a button
                // with no matching option gets no text or listener here.
                switch (option.getOption()) {
                    case "A":
                        mAnswerA.setText(option.getAnswer());
                        mAnswerA.setOnClickListener(this);
                        answerMap.put(R.id.daily_test_details_answer_a, option);
                        break;
                    case "B":
                        mAnswerB.setText(option.getAnswer());
                        mAnswerB.setOnClickListener(this);
                        answerMap.put(R.id.daily_test_details_answer_b, option);
                        break;
                    case "C":
                        mAnswerC.setText(option.getAnswer());
                        mAnswerC.setOnClickListener(this);
                        answerMap.put(R.id.daily_test_details_answer_c, option);
                        break;
                    case "D":
                        mAnswerD.setText(option.getAnswer());
                        mAnswerD.setOnClickListener(this);
                        answerMap.put(R.id.daily_test_details_answer_d, option);
                        break;
                }
            }
        }
    }

    /**
     * Both past links lead here; the source passed on tells the past-test screen whether it was
     * opened from the answer page or the question page.
     */
    @OnClick({R.id.daily_test_details_past, R.id.daily_test_result_past})
    public void pastTests() {
        String source;
        if (!isShowingQuestion) {
            source = "\u6bcf\u65e5\u4e00\u6d4b\u7b54\u6848\u9875";
        } else {
            source = "\u6bcf\u65e5\u4e00\u6d4b\u95ee\u9898\u9875";
        }
        DailyTestPastActivity.start(this, source);
    }

    @OnClick(R.id.daily_test_share_wechat)
    public void shareWechat() {
        // shareType has to be set before prepareShare, because layoutListener reads it after the
        // next layout.
        shareType = TYPE_WECHAT;
        EventTracker.with("AWeChatClk", TrackingConstants.EventTypeNames.CLICK)
                .addProp("from","\u5fae\u4fe1\u5206\u4eab")
                .send();
        prepareShare();
    }

    @OnClick(R.id.daily_test_share_circle)
    public void shareCircle() {
        shareType = TYPE_CIRCLE;
        // Logged under the same event name as shareWechat, with a different from value.
        EventTracker.with("AWeChatClk", TrackingConstants.EventTypeNames.CLICK)
                .addProp("from","\u670b\u53cb\u5708\u5206\u4eab")
                .send();
        prepareShare();
    }

    @Override
    public void onClick(View v) {
        // Set first, so back navigation returns to the question even if a later step fails.
        isShowingQuestion = false;
        DailyTestDetails.Answer answer = answerMap.get(v.getId());
        // The result is uploaded only for a logged-in user and a test not yet checked; the result
        // page is shown in every case.
        if (AccountManager2.isLogin() && !isChecked()) {
            ((DailyTestPresenter) getP()).uploadDailyTestResult(details.getId(), answer.getId());
        }
        showResult(answer);
    }

    /**
     * Swaps the question page for the result page and fills it with the test title and the chosen
     * answer's description.
     */
    private void showResult(DailyTestDetails.Answer answer) {
        EventTracker.with("TestanswerExp", TrackingConstants.EventTypeNames.EXPOSE)
                .send();

        mToolbar.setTitle(R.string.daily_test_result);

        mContentContainer.setVisibility(View.GONE);
        mResultContainer.setVisibility(View.VISIBLE);

        mResultTitle.setText(details.getTitle());
        mResultContent.setText(PREFIX + answer.getDesc());
    }

    /**
     * The id and source extras are read back in bindUI under the same keys.
     */
    public static void start(Activity activity, int id, String source) {
        ActivityLauncher.create()
                .from(activity)
                .to(DailyTestActivity.class)
                .putInt(TYPE_ID, id)
                .putString(FROM_KEY, source)
                .launch();
    }

    /**
     * Hides the app bar, the share buttons and the result past link, adds the share background and
     * shows the QR code, so the capture contains only the card.
     */
    private void prepareShare() {
        mAppBar.setVisibility(View.GONE);
        if (!DAILY_TEST_PAST_FROM.equals(fromSource)) {
            mResultPast.setVisibility(View.GONE);
        }
        mShareGroup.setVisibility(View.GONE);
        mResultContainer.setBackgroundResource(R.drawable.daily_test_question_bg);
        mQrCodeContainer.setVisibility(View.VISIBLE);

        // Attaching the listener to the QR container defers the capture until after layout, when
        // mResultContainer has its new size and content.
        mQrCodeContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void removeLayoutListener() {
        // A ViewTreeObserver that is no longer alive throws when used, so removal is skipped then.
        if (mQrCodeContainer != null && mQrCodeContainer.getViewTreeObserver().isAlive()) {
            mQrCodeContainer.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    private Bitmap getBitmap() {
        // RGB_565 uses 2 bytes per pixel and no alpha; a 1080 x 1600 page takes 1080 * 1600 * 2 =
        // 3,456,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(mResultContainer.getWidth(), mResultContainer.getHeight(),
                Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        mResultContainer.draw(canvas);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        return bitmap;
    }

    private boolean isChecked() {
        // Only the value 1 counts as checked; any other value lets onClick upload the answer.
        return details.getIsCheck() == 1;
    }

    @Override
    protected void onDestroy() {
        // Releases what registerWechat set up in bindUI, before the base class tears down.
        ShareManager.getInstance().release();
        super.onDestroy();
    }
}
