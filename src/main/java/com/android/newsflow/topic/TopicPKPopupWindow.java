/*
 * Shows a full-screen popup that lists topic PK entries, pages more in with a pull from the list
 * end, runs a lottery countdown and opens the user's guess history. updateTopics hands a model to
 * the adapter, resets paging, restarts the countdown and sizes the list. loadHomeTopics and the
 * pull-end listener each request five consecutive pages in parallel and merge them into the first
 * page's model. Every subscription goes into NewsFlow's shared composite disposable, which dismiss
 * clears along with the adapter and timer. Results and errors are delivered on the main thread, so
 * paging fields and views are updated there.
 */
package com.android.newsflow.topic;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.newsflow.analytics.EventTracker;
import com.android.newsflow.analytics.AgnesTracker.EventNames;
import com.android.newsflow.home.NewsFlow;
import com.android.newsflow.homestream.NewsAdapter;
import com.letv.shared.widget.pulltorefresh.PullToRefreshBase;
import com.android.newsflow.setting.BrowserSetting;
import com.android.newsflow.util.ScreenUtil;
import com.android.newsflow.util.TimeUtils;
import com.android.newsflowcore.R;
import com.alvonix.topicpk.model.ListTopicsData;
import com.alvonix.topicpk.model.ListTopicsModel;
import com.alvonix.topicpk.model.MyTopicsData;
import com.alvonix.topicpk.model.MyTopicsModel;
import com.alvonix.topicpk.network.RetryWithTime;
import com.alvonix.topicpk.network.TopicPkNetworkManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function5;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 话题PK详情的PopupWindow
 * <p>
 */

public class TopicPKPopupWindow extends PopupWindow implements View.OnClickListener{
    public static final String TAG = "TopicPKPopupWindow";
    /**
     * Time of the previous click, for the 500 ms click filter in onClick; set in initViews, so a
     * click within 500 ms of construction is also dropped.
     */
    private long lastClickTime ;
    public Context context;
    public ViewGroup contentView;
    private TopicPKPopupWindowListView listView;
    private Handler handler;
    private ImageView backButton;
    private TopicPkDetailAdapter adapter;
    private TextView timeCountText;
    private TextView timeLabel;
    private TextView lotteryTimeText;
    /**
     * Holds the model last passed to updateTopics; its current_time, in seconds, decides which
     * countdown branch updateLotteryCountdown takes.
     */
    private ListTopicsModel<List<ListTopicsData>> topicsModel = new ListTopicsModel<>();
    /**
     * Non-null only while a countdown runs; cancelled by dismiss, onDestroy and each new
     * countdown.
     */
    private CountDownTimer countDownTimer;

    /**
     * context is later cast to Activity, in updateTopics and when the history screen opens, so it
     * must be an Activity. The layout is inflated with no parent and the popup fills the screen.
     */
    public TopicPKPopupWindow(Context context){
        // 初始化变量
        this.context = context;
        contentView = (ViewGroup) ((LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.topic_pk_detail_dialog_layout, null);

        setContentView(contentView);
        setHeight(ViewGroup.MarginLayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.MarginLayoutParams.MATCH_PARENT);
        // Bound to the thread that builds the window and handed to the list view in initViews.
        handler = new Handler();
        initViews();
    }

    private void initViews() {
        listView = (TopicPKPopupWindowListView) contentView.findViewById(R.id.topic_pk_detail_dialog_list);
        // Only a pull from the end starts a refresh, so onPullEndToRefresh is the only listener
        // method that does any work.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.getRefreshableView().setNestedScrollingEnabled(true);
        listView.setUIHandler(handler, 2000, listView);
        listView.setShowHeaderBackImage(false);
        listView.setOnRefreshListener(refreshListener);
        adapter = new TopicPkDetailAdapter(context);
        listView.setAdapter(adapter);
        // topic_pk_detail_dialog_back_to_list
        backButton = (ImageView) contentView.findViewById(R.id.topic_pk_detail_dialog_back_to_list);
        backButton.setOnClickListener(this);
        timeCountText = (TextView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_bumber);
        timeLabel = (TextView) contentView.findViewById(R.id.topic_pk_detail_dialog_time);
        lotteryTimeText = (TextView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_lottery);
        TextView myGuessHistory = (TextView) contentView.findViewById(R.id.topic_pk_detail_dialog_my_guess_history);
        myGuessHistory.setOnClickListener(this);
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Resets loadingMore so a reopened window can page again, empties the adapter and stops the
     * countdown. It then clears the shared composite, which disposes whatever subscriptions it
     * holds at that point.
     */
    @Override
    public void dismiss() {
        loadingMore = false;
        if (adapter != null){
            adapter.clear();
        }
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.dismiss();
        NewsFlow.getCompositeDisposable().clear();
    }

    /**
     * Does nothing if the popup is already showing, so the animations are set and the exposure
     * event is reported once per opening.
     */
    public void show3() {
        if (isShowing() == false) {
            // 执行show动画
            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.layout_item_anim_set);
            LayoutAnimationController lac = new LayoutAnimationController(
                    animation);
            // Each child starts 0.6 of the animation's duration after the one before it, in list
            // order.
            lac.setDelay(0.6f);
            lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
            ((ViewGroup) contentView.findViewById(R.id.popup_window_layout)).setLayoutAnimation(
                    lac);
            LayoutTransition layoutTransition = new LayoutTransition();
            layoutTransition.setDuration(500);
            ((ViewGroup) contentView.findViewById(R.id.popup_window_layout)).setLayoutTransition(
                    layoutTransition);

            // Shown at the top-left corner with no gravity; together with the MATCH_PARENT size,
            // this covers the screen.
            showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0);
            // 弹出的时候定位到首位
            if (listView != null) {
                // Scrolls back to the first row, because the adapter may still hold the position
                // from an earlier opening.
                listView.getRefreshableView().setSelection(0);

            }
            EventTracker.getInstance().reportTopicEvent(-1,"w_pkdetail_expose",EventNames.EXPOSE);
        }

    }

    /**
     * topicsModel must be non-null, since its fields are read before any check. With the merged
     * result of loadHomeTopics, cur_page is the fifth page's, so the next pull asks for page 6
     * onward.
     */
    public void updateTopics(ListTopicsModel<List<ListTopicsData>> topicsModel) {
        this.topicsModel = topicsModel;
        adapter.updateData(topicsModel);
        adapter.notifyDataSetChanged();

        // 重置分页页码
        currentPage = topicsModel.cur_page;
        totalPage = topicsModel.total_page;
        // Runs after the field assignment above because it reads this.topicsModel.current_time.
        updateLotteryCountdown();
        if (this.topicsModel != null && this.topicsModel.data != null && this.topicsModel.data.size() > 0) {

            // With more than one item, the list fills the screen minus the top and bottom bars and
            // the status bar. For example, a screen of 1920 px, a bottom dimen of 300, a top dimen
            // of 200 and a status bar of 60 give 1360 px. With one item it gets the fixed wrap
            // height, and with none its height is left as it was.
            if(this.topicsModel.data.size() > 1){
                // Casts context to Activity to read the screen height.
                int screenHeight = ScreenUtil.getScreenHeight((Activity) context);
                int statusBarHeight = ScreenUtil.getStatusBarHeight(context);

                int bottomHeight = screenHeight - context.getResources().getDimensionPixelOffset(R.dimen.topic_pk_popup_window_list_bottom_height)
                        - context.getResources().getDimensionPixelOffset(R.dimen.topic_pk_popup_window_list_top_height)
                        - statusBarHeight ;

                ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
                layoutParams.height = bottomHeight;
            }else {
                ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
                layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.topic_pk_dialog_list_wrap_height);
            }

        }

    }
    /**
     * currentPage is the last page loaded and totalPage the server's page count. loadingMore
     * blocks a second pull until the current batch returns, fails or is disposed.
     */
    private int currentPage = 0;
    private int totalPage = 0;
    private boolean loadingMore = false;
    /**
     * The start callback is empty because PULL_FROM_END never fires it.
     */
    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullStartToRefresh(PullToRefreshBase<ListView> refreshView) {

        }

        @Override
        public void onPullEndToRefresh(PullToRefreshBase<ListView> refreshView) {
            // A pull while a batch is in flight only closes the spinner and starts no second
            // request.
            if (loadingMore){
                stopRefreshDelayed();
                return;
            }
            // Example: currentPage 10 and totalPage 10 give the no-more toast and no request.
            if (currentPage >= totalPage) {
                Toast.makeText(context, context.getResources().getText(R.string.topic_pk_toast_not_more_topic), Toast.LENGTH_SHORT).show();
                stopRefreshDelayed();
                return;
            }
            loadingMore = true;
            @SuppressWarnings("unchecked")
            Observable<ListTopicsModel<List<ListTopicsData>>> topicsObser[] = new Observable[5];
            int page = 0;
            // Past the check above, currentPage < totalPage, so page equals currentPage. Pages
            // page+1 to page+5 are requested; with currentPage 5 this is 6 to 10. With currentPage
            // 10 and totalPage 12 it is 11 to 15, which goes past the last page.
            page = Math.min(currentPage, totalPage);
            for (int i = 0; i < 5; i++) {
                topicsObser[i] = TopicPkNetworkManager.getInstance().getListTopics(BrowserSetting.getInstance().getLetoutiaoUserToken(), i + page+1);
            }

            // zip waits for all five responses, and an error in any one fails the whole batch. The
            // merge appends the lists of pages two to five, in order, to page one's list and skips
            // any that are null or empty. If page one has no items, its model comes back unchanged
            // and unmerged, with its own cur_page.
            Disposable disposable = Observable.zip(topicsObser[0], topicsObser[1], topicsObser[2], topicsObser[3], topicsObser[4], new Function5<ListTopicsModel<List<ListTopicsData>>, ListTopicsModel<List<ListTopicsData>>, ListTopicsModel<List<ListTopicsData>>, ListTopicsModel<List<ListTopicsData>>, ListTopicsModel<List<ListTopicsData>>, ListTopicsModel<List<ListTopicsData>>>() {
                @Override
                public ListTopicsModel<List<ListTopicsData>> apply(ListTopicsModel<List<ListTopicsData>> model1,
                                                                                     ListTopicsModel<List<ListTopicsData>> model2, ListTopicsModel<List<ListTopicsData>> model3,
                                                                                     ListTopicsModel<List<ListTopicsData>> model4, ListTopicsModel<List<ListTopicsData>> model5) throws Exception {
                    if (model1 != null && model1.data != null && model1.data.size() > 0) {
                        if (model2 != null && model2.data != null && model2.data.size() > 0) {
                            model1.data.addAll(model2.data);
                        }
                        if (model3 != null && model3.data != null && model3.data.size() > 0) {
                            model1.data.addAll(model3.data);
                        }
                        if (model4 != null && model4.data != null && model4.data.size() > 0) {
                            model1.data.addAll(model4.data);
                        }
                        if (model5 != null && model5.data != null && model5.data.size() > 0) {
                            model1.data.addAll(model5.data);
                        }
                        // The page counter jumps to the fifth response's page, so the next pull
                        // continues after the whole batch.
                        model1.cur_page = model5.cur_page;
                    }
                    return model1;
                }
            })
                    .subscribeOn(Schedulers.io())
                    .onTerminateDetach()
                    .retryWhen(new RetryWithTime(1, 200))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            // doFinally runs after success, error or disposal, so loadingMore is
                            // cleared whichever way the batch ends.
                            loadingMore = false;
                        }
                    })
                    .subscribe(new Consumer<ListTopicsModel<List<ListTopicsData>>>() {
                        @Override
                        public void accept(ListTopicsModel<List<ListTopicsData>> risingTopicsModel) throws Exception {
                            // Paging is updated from the merged reply before its errno is checked.
                            currentPage = risingTopicsModel.cur_page;
                            totalPage = risingTopicsModel.total_page;
                            // A reply carrying errno 14912 is passed to NewsFlow.onTokenExpired
                            // and is not shown in the list.
                            if (risingTopicsModel != null && risingTopicsModel.errno == 14912){
                                NewsFlow.onTokenExpired(null,risingTopicsModel.errno,risingTopicsModel.errmsg);
                            }else if (risingTopicsModel != null && risingTopicsModel.data != null && risingTopicsModel.data.size() > 0) {
                                // The merged batch goes to the adapter, which holds what it shows
                                // for the list.
                                adapter.updateData(risingTopicsModel);
                                adapter.notifyDataSetChanged();

                            } else {
                                // A batch with no items means there are no more topics, not a
                                // network error.
                                Toast.makeText(context, context.getResources().getText(R.string.topic_pk_toast_not_more_topic), Toast.LENGTH_SHORT).show();
                            }
                            Log.d(TAG, "loadmore ok");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.d(TAG, "image onclick eror :" + throwable.getMessage());
                            if(NewsFlow.onTokenExpired(throwable,-1,"")) {
                                Log.d(TAG, "image onclick eror :" + throwable.getMessage());
                                Toast.makeText(context, context.getResources().getText(R.string.topic_pk_toast_net_work_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            Log.d(TAG, "TopicPKPopupWindow.show() complete");
                        }
                    });
            // Added to the shared composite, so dismiss disposes a batch still in flight.
            NewsFlow.getCompositeDisposable().add(disposable);
            // The spinner stops 500 ms later whether or not the batch has returned. loadingMore is
            // cleared only when the batch returns, fails or is disposed (NewsFlow.onPause clears the
            // composite), so it blocks pulls for the whole request.
            stopRefreshDelayed();
        }
    };

    /**
     * Ends the refresh 500 ms later and resets the pull state. It is posted on
     * the list view, so it runs on the main thread.
     */
    private void stopRefreshDelayed() {

        if (listView != null) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the runnable runs 500 ms after it is posted.
                    if (listView != null) {
                        listView.onRefreshComplete();
                        listView.setState(PullToRefreshBase.State.RESET);
                        Log.d(TAG, "TopicPKPopupWindow stopLoadingAnimation" + listView.isRefreshing());
                    }
                }
            }, 500);
        }

    }

    @Override
    public void onClick(View v) {

        // lastClickTime is updated even for ignored clicks, so a steady run of clicks each under
        // 500 ms apart is dropped in full. For example, with clicks at 0, 400 and 800 ms after the
        // last accepted one, all three are ignored.
        long curTime = System.currentTimeMillis();
        long subTime = curTime - lastClickTime;
        lastClickTime = curTime;

        if (subTime > 500) {
            int id = v.getId();
            if (id == R.id.topic_pk_detail_dialog_back_to_list) {

                // Closes only if the popup is still showing, so a late click does not dismiss a
                // window that is already gone.
                if (contentView != null && isShowing()) {
                    dismiss();
                }
            } else if (id == R.id.topic_pk_detail_dialog_my_guess_history) {
                // Fetches the user's topics with the stored token and observes the reply on the
                // main thread, because it starts an activity and shows toasts.
                Disposable disposable = TopicPkNetworkManager.getInstance().getMyTopics(BrowserSetting.getInstance().getLetoutiaoUserToken(), 1, 10)
                        .subscribeOn(Schedulers.io())
                        .onTerminateDetach()
                        .retryWhen(new RetryWithTime(3, 500))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<MyTopicsModel<List<MyTopicsData>>>() {
                            @Override
                            public void accept(MyTopicsModel<List<MyTopicsData>> myTopicsModel) throws Exception {
                                // Same errno 14912 path as the paging reply, handed to
                                // NewsFlow.onTokenExpired.
                                if (myTopicsModel != null && myTopicsModel.errno == 14912){
                                    NewsFlow.onTokenExpired(null,myTopicsModel.errno,myTopicsModel.errmsg);
                                }else if (myTopicsModel != null && myTopicsModel.data != null) {
                                    // With items, the whole model is serialized into the intent
                                    // under "mytopicpkdata" and the history screen opens. With an
                                    // empty list, a toast invites the user to guess. Null data
                                    // does nothing.
                                    if (myTopicsModel.data.size() > 0) {
                                        Intent intent = new Intent(context, TopicPKGuessHistoryActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("mytopicpkdata", myTopicsModel);
                                        intent.putExtras(bundle);
                                        context.startActivity(intent);
                                        ((Activity) context).overridePendingTransition(R.anim.popshow_anim, R.anim.pophide_anim);
                                        // The click event is reported only when the history screen
                                        // really opens.
                                        EventTracker.getInstance().reportTopicEvent(-1,"w_pkdetail_button_hidtory_click",EventNames.CLICK);
                                    } else {
                                        Toast.makeText(context, context.getResources().getText(R.string.topic_pk_toast_not_guess_to_guess), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // The network toast appears only when onTokenExpired returns false
                                // for this error.
                                if(!NewsFlow.onTokenExpired(throwable,-1,"")) {
                                    Log.d(TAG, "image onclick eror :" + throwable.getMessage());
                                    Toast.makeText(context, context.getResources().getText(R.string.topic_pk_toast_net_work_error), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                                Log.e(TAG, "get and show topic pk popupwindow complete");
                            }
                        });
                // Tracked in the shared composite so dismiss disposes a request still pending.
                NewsFlow.getCompositeDisposable().add(disposable);
            }
        }
    }

    /**
     * Stops the countdown and resets loadingMore. Unlike dismiss, it leaves the adapter and the
     * shared composite as they are.
     */
    public void onDestroy(){
        Log.e(TAG," onDestroy");
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        loadingMore = false;
    }

    /**
     * Picks between a live countdown and fixed lottery labels by comparing the server time from
     * the last model with the TimeUtils.get12Times and get23Times values.
     */
    private void updateLotteryCountdown() {
        // Cancels any running timer first, so only one ticks into timeCountText.
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        long time23 = TimeUtils.get23Times();
        long time12 = TimeUtils.get12Times();
        // The 1000L literal makes the multiply long, so a seconds value such as 1,700,000,000
        // becomes 1,700,000,000,000 ms and does not overflow an int.
        long currentTime = topicsModel.current_time * 1000L;
        // Both ends are inclusive; a server time equal to either bound takes the countdown branch.
        if (currentTime >= time12 && currentTime <= time23){
            timeLabel.setText(context.getResources().getString(R.string.topic_pk_home_not_lottery_count_down_time_left_text));
            lotteryTimeText.setText(context.getResources().getString(R.string.topic_pk_home_not_lottery_count_down_time_right_text));
            // The local clock is shifted by NewsAdapter.sTopicPkSeverLocalTimeBias to estimate
            // server time. For example, 3,600,000 ms to the get23Times mark locally, with a bias
            // of 2,000, gives 3,598,000 ms.
            long countDownTime =  TimeUtils.get23Times() - (System.currentTimeMillis() + NewsAdapter.sTopicPkSeverLocalTimeBias);
            // A negative remainder starts no timer; the labels change but timeCountText keeps its
            // old text.
            if (countDownTime >= 0){
                // The duration is computed again rather than reused from countDownTime, so it may
                // be a few milliseconds shorter.
                countDownTimer = new CountDownTimer(TimeUtils.get23Times() - (System.currentTimeMillis() + NewsAdapter.sTopicPkSeverLocalTimeBias), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Shows the remaining milliseconds in TimeUtils format about once a
                        // second.
                        timeCountText.setText(TimeUtils.getFormatTime(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        // Reloads pages one to five. On success this goes through updateTopics,
                        // which re-runs this countdown choice with the new server time.
                        loadHomeTopics();
                        cancel();
                    }
                };
                countDownTimer.start();
            }

        }else {
            // 开奖倒计时时间
            timeCountText.setText(context.getResources().getString( R.string.topic_pk_home_lottery_time));
            // Outside the window, the fixed lottery texts are shown and no timer runs.
            timeLabel.setText(context.getResources().getString(R.string.topic_pk_home_lottery_time_left));
            lotteryTimeText.setText(context.getResources().getString(R.string.topic_pk_home_lottery_time_right));
        }
    }

    /**
     * Always requests pages one to five and replaces the list through updateTopics, which resets
     * paging. Unlike the pull handler, it has no loadingMore guard and no doFinally.
     */
    public void loadHomeTopics() {
        // 加载话题数据
        Observable<ListTopicsModel<List<ListTopicsData>>> topicsObser[] = new Observable[5];
        for (int i = 0; i < 5; i++) {
            topicsObser[i] = TopicPkNetworkManager.getInstance().getListTopics(BrowserSetting.getInstance().getLetoutiaoUserToken(), i + 1);
        }

        Disposable disposable = Observable.zip(topicsObser[0], topicsObser[1], topicsObser[2], topicsObser[3], topicsObser[4], new Function5<ListTopicsModel<List<ListTopicsData>>, ListTopicsModel<List<ListTopicsData>>, ListTopicsModel<List<ListTopicsData>>, ListTopicsModel<List<ListTopicsData>>, ListTopicsModel<List<ListTopicsData>>, ListTopicsModel<List<ListTopicsData>>>() {
            @Override
            public ListTopicsModel<List<ListTopicsData>> apply(ListTopicsModel<List<ListTopicsData>> model1,
                                                                                 ListTopicsModel<List<ListTopicsData>> model2, ListTopicsModel<List<ListTopicsData>> model3,
                                                                                 ListTopicsModel<List<ListTopicsData>> model4, ListTopicsModel<List<ListTopicsData>> model5) throws Exception {
                // Same merge as the pull handler: pages two to five are appended to page one, the
                // merge is skipped when page one is empty, and cur_page comes from the fifth
                // reply.
                if (model1 != null && model1.data != null && model1.data.size() > 0) {
                    if (model2 != null && model2.data != null && model2.data.size() > 0) {
                        model1.data.addAll(model2.data);
                    }
                    if (model3 != null && model3.data != null && model3.data.size() > 0) {
                        model1.data.addAll(model3.data);
                    }
                    if (model4 != null && model4.data != null && model4.data.size() > 0) {
                        model1.data.addAll(model4.data);
                    }
                    if (model5 != null && model5.data != null && model5.data.size() > 0) {
                        model1.data.addAll(model5.data);
                    }
                    model1.cur_page = model5.cur_page;
                }
                return model1;
            }
        })
                .subscribeOn(Schedulers.io())
                .onTerminateDetach()
                .retryWhen(new RetryWithTime(1, 200))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ListTopicsModel<List<ListTopicsData>>>() {
                    @Override
                    public void accept(ListTopicsModel<List<ListTopicsData>> risingTopicsModel) throws Exception {
                        // An errno 14912 reply goes to NewsFlow.onTokenExpired, and the list is
                        // left as it is.
                        if (risingTopicsModel != null && risingTopicsModel.errno == 14912){
                            NewsFlow.onTokenExpired(null,risingTopicsModel.errno,risingTopicsModel.errmsg);
                        }else if (risingTopicsModel != null && risingTopicsModel.data != null && risingTopicsModel.data.size() > 0) {

                            // Resets currentPage to the fifth page's cur_page, so a later pull
                            // continues after the five loaded pages.
                            updateTopics(risingTopicsModel);
                        } else {
                            // Here an empty reply is shown as a network error, not as "no more
                            // topics".
                            Log.d(TAG,"click home topic error!");
                            Toast.makeText(context, context.getResources().getText(R.string.topic_pk_toast_net_work_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "image onclick eror :" + throwable.getMessage());
                        // The toast appears only when onTokenExpired does not handle the error.
                        if(!NewsFlow.onTokenExpired(throwable,-1,"")) {
                            Log.d(TAG, "image onclick eror :" + throwable.getMessage());
                            Toast.makeText(context, context.getResources().getText(R.string.topic_pk_toast_net_work_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.d(TAG, "TopicPKPopupWindow.show() complete");
                    }
                });
        // Tracked in the shared composite so that dismiss disposes it.
        NewsFlow.getCompositeDisposable().add(disposable);

    }
}
