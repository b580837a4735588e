/*
 * Feeds a ViewPager with topic cards built from a shared HomeTopicData list, and opens one shared
 * topic popup when a card is clicked or when an update event arrives on EventBus. Each card shows
 * either a result panel or a plain title, chosen by the topic's status, plus an image loaded with
 * Glide. Opening the popup fetches list pages one to five in parallel with RxJava and merges them
 * into the first page's model. The merged result reaches the popup on the main thread. The
 * popupWindow field is shared by the click path, both event handlers and its own dismiss listener,
 * which resets it to null.
 */
package com.android.newsflow.topic;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.newsflow.analytics.EventTracker;
import com.android.newsflow.analytics.AgnesTracker;
import com.android.newsflow.home.NewsFlow;
import com.android.newsflow.setting.BrowserSetting;
import com.android.newsflowcore.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.alvonix.topicpk.model.HomeTopicData;
import com.alvonix.topicpk.model.ListTopicsData;
import com.alvonix.topicpk.model.ListTopicsModel;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicPKHomeViewPagerAdapter extends PagerAdapter {

    public static final String TAG = "TopicPKPagerAdapter";

    /**
     * Held by reference from setTopics; its size decides the page count and page width, and
     * instantiateItem and the click handler read entries from it by position.
     */
    public List<HomeTopicData> topics;
    public Context context;

    /**
     * One popup shared by every page; null means none is built yet. Popups built in this class
     * carry a dismiss listener that resets this field, so the next open builds a fresh one.
     */
    private TopicPKPopupWindow popupWindow;

    public TopicPKHomeViewPagerAdapter(Context context) {
        this.context = context;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

            Log.e(TAG, "TopicPKHomeViewPagerAdapter EventBus register");
        }
    }

    /**
     * Stores the caller's list without copying, so later changes to it are seen by getCount and
     * instantiateItem, and clearing it in finalize also empties the caller's list.
     */
    public void setTopics(List<HomeTopicData> topics) {
        this.topics = topics;
    }

    @Override
    public float getPageWidth(int position) {
        float f = (float) (topics == null || topics.size() == 0 ? 0.0 :
                (topics.size() > 1 ? 0.66 : 1.0));
        return f;
    }

    @Override
    public int getCount() {
        return topics == null ? 0 : topics.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return object != null && topics.contains(object) ?
                topics.indexOf(object) : POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent; it is attached explicitly by container.addView further down.
        View view = LayoutInflater.from(context).inflate(R.layout.topic_pk_item_layout,
                null);
        TextView title = view.findViewById(R.id.topic_pk_item_title);
        ImageView image = view.findViewById(R.id.topic_pk_item_image);
        ImageView to_pk = view.findViewById(R.id.topic_pk_item_to_pk);

        ConstraintLayout resulteLayout = view.findViewById(R.id
                .topic_pk_item_resulte_layout);

        // Status 5 switches the card to its result state: title and PK button hidden, result
        // layout shown and root background recoloured. Any other status shows the plain title and
        // hides the result layout.
        if (topics.get(position).status == 5) {
            title.setVisibility(View.GONE);
            to_pk.setVisibility(View.GONE);
            resulteLayout.setVisibility(View.VISIBLE);
            TextView resulteTitle = view.findViewById(R.id.topic_pk_item_resulte_title);
            TextView red_detail_win = view.findViewById(R.id
                    .topic_pk_item_resulte_detail_win_percent);
            TextView red_detail_viewpoint = view.findViewById(R.id
                    .topic_pk_item_resulte_detail_win_viewpoint);
            ProgressBar progressBar = view.findViewById(R.id.topic_pk_item_resulte_progressBar);
            ConstraintLayout rootLayout = view.findViewById(R.id.topic_pk_home_layout);
            rootLayout.setBackgroundColor(context.getResources().getColor(R.color.topic_pk_home_layout_bg, null));

            int victory = topics.get(position).victory;
            // Victory 1 puts the red side on the bar and texts, 2 the blue side; e.g. victory 2
            // with blue_per 62.5 sets progress 62, because the int cast drops the fraction, and
            // text "62.5%". Other values leave the bar and both texts as inflated.
            switch (victory) {
                case 1:
                    progressBar.setProgress((int) topics.get(position).red_per);
                    red_detail_win.setText(String.valueOf(topics.get(position).red_per) + "%");
                    red_detail_viewpoint.setText(topics.get(position).red_viewpoint + "以");
                    break;
                case 2:
                    progressBar.setProgress((int) topics.get(position).blue_per);
                    red_detail_win.setText(String.valueOf(topics.get(position).blue_per) + "%");
                    red_detail_viewpoint.setText(topics.get(position).blue_viewpoint + "以");
                    break;
            }

            resulteTitle.setText(topics.get(position).topic_name);
        } else {
            title.setVisibility(View.VISIBLE);
            to_pk.setVisibility(View.VISIBLE);
            title.setText(topics.get(position).topic_name);
            resulteLayout.setVisibility(View.GONE);
        }

        // A single full-width card keeps the image centred without scaling; with several cards the
        // image is stretched to fill the narrower page.
        if (topics.size() <= 1) {
            image.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            image.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .priority(Priority.IMMEDIATE);
        // The load is bound to this context, caches the decoded resource on disk and runs at
        // immediate priority.
        Glide.with(context).load(topics.get(position).image_url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .priority(Priority.IMMEDIATE).into(image);

        container.addView(view);
        // Each click builds the popup if needed, fetches pages one to five of the topic list and
        // logs a click event for the topic at the captured position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creates the popup only when none exists; its dismiss listener nulls the field so
                // a dismissed popup is never reused.
                if (null == popupWindow) {
                    popupWindow = new TopicPKPopupWindow(context);
                    popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            if (null != popupWindow) {
                                popupWindow = null;
                            }
                        }
                    });
                }

                // Load the first five pages of topics and merge them into one list
                final Observable<ListTopicsModel<List<ListTopicsData>>> obs[] = new Observable[5];
                // Page numbers 1 to 5 are requested, each with the user token read at click time.
                for (int i = 0; i < 5; i++) {
                    obs[i] = TopicPkNetworkManager.getInstance().getListTopics(
                            BrowserSetting.getInstance().getLetoutiaoUserToken(), i + 1);
                }

                // zip emits once, after all five requests have each produced a model; an error
                // from any of them fails the whole chain, which then goes through retryWhen and,
                // if still failing, to the error consumer. Requests run on the IO scheduler, and
                // results arrive on the main thread so the popup and toasts touch views there.
                Disposable disposable = Observable.zip(obs[0], obs[1], obs[2], obs[3], obs[4],
                        new Function5<ListTopicsModel<List<ListTopicsData>>,
                                ListTopicsModel<List<ListTopicsData>>,
                                ListTopicsModel<List<ListTopicsData>>,
                                ListTopicsModel<List<ListTopicsData>>,
                                ListTopicsModel<List<ListTopicsData>>,
                                ListTopicsModel<List<ListTopicsData>>>() {
                            @Override
                            public ListTopicsModel<List<ListTopicsData>> apply(ListTopicsModel<List<ListTopicsData>>
                                                                 listListTopicsModel,
                                                         ListTopicsModel<List<ListTopicsData>>
                                                                 listListTopicsModel2, ListTopicsModel<List<ListTopicsData>>
                                                                 listListTopicsModel3, ListTopicsModel<List<ListTopicsData>>
                                                                 listListTopicsModel4,
                                                         ListTopicsModel<List<ListTopicsData>> listListTopicsModel5)
                                    throws Exception {
                                // Merging happens only when page one has items: pages two to five
                                // are appended in order to page one's data list, null or empty
                                // pages are skipped, and cur_page is taken from page five. For 10,
                                // 10, 10, 4 and 0 items the result holds 34. When page one is null
                                // or empty, the other pages are dropped and page one's model is
                                // returned as it came.
                                if (listListTopicsModel != null && listListTopicsModel.data != null &&
                                        listListTopicsModel.data.size() > 0) {
                                    if (listListTopicsModel2 != null && listListTopicsModel2.data != null &&
                                            listListTopicsModel2.data.size() > 0) {
                                        listListTopicsModel.data.addAll
                                                (listListTopicsModel2.data);
                                    }
                                    if (listListTopicsModel3 != null && listListTopicsModel3.data != null &&
                                            listListTopicsModel3.data.size() > 0) {
                                        listListTopicsModel.data.addAll
                                                (listListTopicsModel3.data);
                                    }
                                    if (listListTopicsModel4 != null && listListTopicsModel4.data != null &&
                                            listListTopicsModel4.data.size() > 0) {
                                        listListTopicsModel.data.addAll
                                                (listListTopicsModel4.data);
                                    }
                                    if (listListTopicsModel5 != null && listListTopicsModel5.data != null &&
                                            listListTopicsModel5.data.size() > 0) {
                                        listListTopicsModel.data.addAll
                                                (listListTopicsModel5.data);
                                    }
                                    listListTopicsModel.cur_page = listListTopicsModel5.cur_page;
                                }
                                return listListTopicsModel;
                            }
                        }).subscribeOn(Schedulers.io())
                        .onTerminateDetach()
                        .retryWhen(new RetryWithTime(1, 200))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ListTopicsModel<List<ListTopicsData>>>() {
                            @Override
                            public void accept(ListTopicsModel<List<ListTopicsData>> model) throws Exception {
                                // Errno 14912 on the merged page-one model goes to
                                // NewsFlow.onTokenExpired and nothing is shown; otherwise a
                                // non-empty list opens the popup and a null or empty one shows a
                                // toast.
                                if (model != null && model.errno == 14912) {
                                    NewsFlow.onTokenExpired(null, model.errno, model.errmsg);
                                } else {
                                    if (model != null && model.data != null &&
                                            model.data.size() > 0) {
                                        // Re-created when the popup was dismissed between the
                                        // click and the response, since the dismiss listener nulls
                                        // the field.
                                        if (popupWindow == null) {
                                            popupWindow = new TopicPKPopupWindow(context);
                                            popupWindow.setAnimationStyle(R.style
                                                    .mypopwindow_anim_style);
                                            popupWindow.setOnDismissListener(new
                                                                                     PopupWindow.OnDismissListener() {
                                                                                 @Override
                                                                                 public void onDismiss() {
                                                                                     if (null != popupWindow) {
                                                                                         popupWindow = null;
                                                                                     }
                                                                                 }
                                                                             }
                                            );
                                        }

                                        // show3 comes before updateTopics because on the click
                                        // path the popup has not been shown yet.
                                        if (popupWindow != null) {
                                            popupWindow.show3();
                                            popupWindow.updateTopics(model);
                                        }
                                    } else {
                                        // The popup was never shown on this path, so the reference
                                        // is only dropped, not dismissed.
                                        if (null != popupWindow) {
                                            popupWindow = null;
                                        }
                                        Log.d(TAG, "click home topic error!");
                                        Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT)
                                                .show();

                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Drops the unshown popup; the toast appears only when
                                // NewsFlow.onTokenExpired returns false.
                                if (null != popupWindow) {
                                    popupWindow = null;
                                }

                                if (!NewsFlow.onTokenExpired(throwable, -1, "")) {
                                    Log.d(TAG, "image onclick eror :" + throwable.getMessage());
                                    Toast.makeText(context, "网络出问题了！", Toast
                                            .LENGTH_SHORT).show();
                                }
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                                Log.d(TAG, "TopicPKPopupWindow.show() complete");
                            }
                        });
                // Added to NewsFlow's shared CompositeDisposable so this request is disposed
                // together with the others held there.
                NewsFlow.getCompositeDisposable().add(disposable);

                // The click event is sent with the topic's id as soon as the request is started,
                // whatever its outcome.
                EventTracker.getInstance().onEvent(
                        topics.get(position).topic_id,
                        "w_list_pk_click",
                        AgnesTracker.EventNames.CLICK);
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public TopicPKPopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * A popup passed in keeps whatever dismiss listener it already has; only popups built in this
     * class reset the field when dismissed.
     */
    public void setPopupWindow(TopicPKPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    /**
     * Delivered on the main thread; dismissing a popup built here also fires its dismiss listener,
     * which nulls the field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDismissTopicPKPopupWindowEvent(DismissTopicPKPopupwindowEvent event) {
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }

    /**
     * Unlike the click path, this shows the popup first, creating it if needed, and then loads and
     * merges pages one to five, so the popup is already visible while the requests run and success
     * only calls updateTopics.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTopicPKPopupWindowEvent(UpdateTopicPKPopupwindowEvent event) {
        Log.e(TAG, "setTopicPKPopupWindowShow");
        if (null == popupWindow) {
            popupWindow = new TopicPKPopupWindow(context);
            popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                                 @Override
                                                 public void onDismiss() {
                                                     if (null != popupWindow) {
                                                         popupWindow = null;
                                                     }
                                                 }
                                             }
            );
        }
        // Shown before any request is made, so every failure branch below must dismiss it as well
        // as drop the reference.
        popupWindow.show3();

        // Same fetch as the click path: pages 1 to 5, each with the token read now.
        final Observable<ListTopicsModel<List<ListTopicsData>>> obs[] = new Observable[5];
        for (int i = 0; i < 5; i++) {
            obs[i] = TopicPkNetworkManager.getInstance().getListTopics(
                    BrowserSetting.getInstance().getLetoutiaoUserToken(), i + 1);
        }

        Disposable disposable = Observable.zip(obs[0], obs[1], obs[2], obs[3], obs[4],
                new Function5<ListTopicsModel<List<ListTopicsData>>,
                        ListTopicsModel<List<ListTopicsData>>,
                        ListTopicsModel<List<ListTopicsData>>,
                        ListTopicsModel<List<ListTopicsData>>,
                        ListTopicsModel<List<ListTopicsData>>,
                        ListTopicsModel<List<ListTopicsData>>>() {
                    @Override
                    public ListTopicsModel<List<ListTopicsData>> apply(ListTopicsModel<List<ListTopicsData>>
                                                         listListTopicsModel,
                                                 ListTopicsModel<List<ListTopicsData>>
                                                         listListTopicsModel2, ListTopicsModel<List<ListTopicsData>>
                                                         listListTopicsModel3, ListTopicsModel<List<ListTopicsData>>
                                                         listListTopicsModel4,
                                                 ListTopicsModel<List<ListTopicsData>> listListTopicsModel5)
                            throws Exception {
                        // Same merge rule: page one must have items, or the other pages are
                        // dropped; e.g. 10, 0, 5, 0 and 0 items give a list of 15, with cur_page
                        // taken from page five.
                        if (listListTopicsModel != null && listListTopicsModel.data != null &&
                                listListTopicsModel.data.size() > 0) {
                            if (listListTopicsModel2 != null && listListTopicsModel2.data != null &&
                                    listListTopicsModel2.data.size() > 0) {
                                listListTopicsModel.data.addAll
                                        (listListTopicsModel2.data);
                            }
                            if (listListTopicsModel3 != null && listListTopicsModel3.data != null &&
                                    listListTopicsModel3.data.size() > 0) {
                                listListTopicsModel.data.addAll
                                        (listListTopicsModel3.data);
                            }
                            if (listListTopicsModel4 != null && listListTopicsModel4.data != null &&
                                    listListTopicsModel4.data.size() > 0) {
                                listListTopicsModel.data.addAll
                                        (listListTopicsModel4.data);
                            }
                            if (listListTopicsModel5 != null && listListTopicsModel5.data != null &&
                                    listListTopicsModel5.data.size() > 0) {
                                listListTopicsModel.data.addAll
                                        (listListTopicsModel5.data);
                            }
                            listListTopicsModel.cur_page = listListTopicsModel5.cur_page;
                        }
                        return listListTopicsModel;
                    }
                }).subscribeOn(Schedulers.io())
                .onTerminateDetach()
                .retryWhen(new RetryWithTime(1, 200))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ListTopicsModel<List<ListTopicsData>>>() {
                    @Override
                    public void accept(ListTopicsModel<List<ListTopicsData>> model) throws Exception {
                        if (model != null && model.errno == 14912) {
                            NewsFlow.onTokenExpired(null, model.errno, model.errmsg);
                        } else {
                            if (model != null && model.data != null &&
                                    model.data.size() > 0) {
                                // Re-created if a dismiss event closed the popup while the
                                // requests ran; the new popup is only updated here, not shown.
                                if (popupWindow == null) {
                                    popupWindow = new TopicPKPopupWindow(context);
                                    popupWindow.setAnimationStyle(R.style
                                            .mypopwindow_anim_style);
                                    popupWindow.setOnDismissListener(new
                                                                             PopupWindow.OnDismissListener() {
                                                                         @Override
                                                                         public void onDismiss() {
                                                                             if (null != popupWindow) {
                                                                                 popupWindow = null;
                                                                             }
                                                                         }
                                                                     }
                                    );
                                }

                                if (popupWindow != null) {
                                    popupWindow.updateTopics(model);
                                }
                            } else {
                                // The popup is visible on this path, so it is dismissed before the
                                // reference is dropped.
                                if (null != popupWindow) {
                                    popupWindow.dismiss();
                                    popupWindow = null;
                                }
                                Log.d(TAG, "click home topic error!");
                                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Dismisses the already shown popup before the toast, which is skipped
                        // when NewsFlow.onTokenExpired returns true.
                        if (null != popupWindow) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }

                        if (!NewsFlow.onTokenExpired(throwable, -1, "")) {
                            Log.d(TAG, "image onclick eror :" + throwable.getMessage());
                            Toast.makeText(context, "网络出问题了！", Toast
                                    .LENGTH_SHORT).show();
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.d(TAG, "TopicPKPopupWindow.show() complete");
                    }
                });
        NewsFlow.getCompositeDisposable().add(disposable);
    }

    @Override
    protected void finalize() throws Throwable {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            Log.e(TAG, "TopicPKHomeViewPagerAdapter EventBus unregister");
        }
        super.finalize();
        context = null;
        if (null != topics) {
            topics.clear();
            topics = null;
        }
    }
}
