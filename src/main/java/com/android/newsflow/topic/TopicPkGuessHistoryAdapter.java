/*
 * Binds a user's topic-PK guess history to a list, one row per MyTopicsData, using two layouts
 * chosen by the topic's victory field. Rows with victory 0 show the pending vote and the stake
 * placed, and other rows show which side won, each side's percentage bar and whether the guess
 * paid out. getView reuses a row only when the view type stored in its tag matches; otherwise
 * createItemView inflates the layout and caches a ViewHolder in the row's tags. Each bind
 * re-attaches three click listeners that share one timestamp for a 500 ms debounce: two fetch
 * topic detail over the network and open the detail page, and one opens search.
 */
package com.android.newsflow.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.newsflow.analytics.AgnesTracker;
import com.android.newsflow.analytics.EventTracker;
import com.android.newsflow.home.NewsFlow;
import com.android.newsflow.home.SearchActivity;
import com.android.newsflow.setting.BrowserSetting;
import com.android.newsflow.util.Constants;
import com.android.newsflowcore.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.alvonix.topicpk.model.MyTopicsData;
import com.alvonix.topicpk.model.TopicDetailData;
import com.alvonix.topicpk.model.TopicDetailModel;
import com.alvonix.topicpk.network.RetryWithTime;
import com.alvonix.topicpk.network.TopicPkNetworkManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:添加历史投票列表适配器
 * Desc:TopicPkGuessHistoryAdapter
 */
public class TopicPkGuessHistoryAdapter extends BaseAdapter {
    public final static String TAG = "TopicPKGuessHistoryListAdapter";
    /**
     * Used to inflate rows, load images, resolve strings and start activities; the click paths
     * cast it to android.app.Activity for the transition animation, so a non-Activity context
     * would throw ClassCastException there.
     */
    public Context context;
    /**
     * Kept by reference, not copied, so changes the caller makes to this list show up at the next
     * redraw; it may be null, which getCount reports as zero rows.
     */
    public List<MyTopicsData> topics;
    /**
     * Time of the last tap on any of the three buttons in any row, shared by all listeners, so the
     * debounce works across the whole list rather than per row.
     */
    private long lastClickTime;

    public TopicPkGuessHistoryAdapter(Context context, List<MyTopicsData> topics) {
        this.context = context;
        this.topics = topics;
        // Starting the mark at construction time means taps within the first 500 ms after the
        // adapter is created are ignored.
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Only swaps the reference; nothing here calls notifyDataSetChanged, so the caller must do
     * that for the list to redraw with the new data.
     */
    public void setTopics(List<MyTopicsData> topics) {
        this.topics = topics;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero, so with zero rows the list has no position
        // to ask getView or getItem for while topics is null.
        return topics != null && topics.size() > 0 ? topics.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Throws if the list is null or the position is out of range; it relies on getCount
        // bounding the positions the list asks for.
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when setTopics replaces or
        // reorders the data.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // victory 0 means the topic has no result yet and gets the pending layout; any other value
        // gets the settled layout, though only 1 and 2 set the side layouts there. Example:
        // victory 2 maps to POPUPWINDOW_TIME_AND_VOTE_ALREADY.
        return topics.get(position).victory == 0 ? Constants.TopicPK.POPUPWINDOW_TIME_NOT_AND_VOTE_ALREADY: Constants.TopicPK.POPUPWINDOW_TIME_AND_VOTE_ALREADY;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Captured as final so the listeners attached below act on this row's topic, even after
        // the view is later rebound for another position.
        final MyTopicsData myTopic = topics.get(position);
        int viewType = getItemViewType(position);

        // getViewTypeCount is not overridden, so BaseAdapter reports a single type and the list
        // may pass back a row inflated for the other layout; comparing the stored type makes such
        // a row get rebuilt instead of bound with missing holder fields. Views from createItemView
        // always carry this tag, so the Integer unboxing does not meet null for them.
        if (convertView == null || viewType != (Integer)convertView.getTag(R.id.topic_pk_list_adapter_item_view_type)) {
            convertView = createItemView(parent, viewType, position);
        }
        // Holder fields that belong to the other layout stay null, so each branch below must touch
        // only the fields its own layout fills.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag(R.id.topic_pk_list_adapter_holder);
        viewHolder.titleView.setText(myTopic.topic_name);
        Glide.with(context).load(myTopic.image_url).into(viewHolder.image);
        // On settled rows goldNumber was set GONE in createItemView, so this text is only visible
        // on pending rows. Example: a total_amount of 500 shows the prefix string followed by 500.
        viewHolder.goldNumber.setText(context.getResources().getText(R.string.topic_pk_home_not_lottery_gold_text) + String.valueOf(myTopic.total_amount));

        viewHolder.voteTitleView.setText(myTopic.topic_name);
        // Settled row: victory 2 means the left (blue) side won and 1 the right (red) side. All
        // four win and defeat layouts are toggled each time because a reused row may still show
        // the previous topic's result.
        if (viewType == Constants.TopicPK.POPUPWINDOW_TIME_AND_VOTE_ALREADY) {
            if (myTopic.victory == 2) {
                viewHolder.leftWinLayout.setVisibility(View.VISIBLE);
                viewHolder.rightDefeatLayout.setVisibility(View.VISIBLE);
                viewHolder.leftDefeatLayout.setVisibility(View.GONE);
                viewHolder.rightWinLayout.setVisibility(View.GONE);
                // The badge marks the side the user voted for: position 2 is the left side, here
                // the winning layout, and position 1 the right side, here the losing layout. A
                // position other than 1 or 2 leaves both badges as the reused row had them.
                if (myTopic.position == 2) {
                    viewHolder.leftWinBadge.setVisibility(View.VISIBLE);
                    viewHolder.rightDefeatBadge.setVisibility(View.GONE);
                } else if (myTopic.position == 1) {
                    viewHolder.rightDefeatBadge.setVisibility(View.VISIBLE);
                    viewHolder.leftWinBadge.setVisibility(View.GONE);
                }
            } else if (myTopic.victory == 1) {
                viewHolder.leftWinLayout.setVisibility(View.GONE);
                viewHolder.rightDefeatLayout.setVisibility(View.GONE);
                viewHolder.leftDefeatLayout.setVisibility(View.VISIBLE);
                viewHolder.rightWinLayout.setVisibility(View.VISIBLE);
                // Mirror of the case above: position 1 puts the badge on the winning right side,
                // position 2 on the losing left side.
                if (myTopic.position == 1) {
                    viewHolder.rightWinBadge.setVisibility(View.VISIBLE);
                    viewHolder.leftDefeatBadge.setVisibility(View.GONE);
                } else if (myTopic.position == 2) {
                    viewHolder.leftDefeatBadge.setVisibility(View.VISIBLE);
                    viewHolder.rightWinBadge.setVisibility(View.GONE);
                }
            }
            /* 竞猜胜利 */
            if (myTopic.is_victory == 1) {
                // is_victory 1 means the user's guess won: both explain texts frame the bonus
                // number, which is drawn in the victory colour.
                viewHolder.bonusLeftExplain.setVisibility(View.VISIBLE);
                viewHolder.bonusRightExplain.setVisibility(View.VISIBLE);
                viewHolder.bonusLeftExplain.setText(context.getResources().getText(R.string.topic_pk_time_and_vote_already_victory_explain_left));
                viewHolder.bonusView.setText(String.valueOf(myTopic.bonus));
                // Resources.getColor with a Theme argument exists from API 23; passing null
                // resolves the colour without any theme attributes.
                viewHolder.bonusView.setTextColor(context.getResources().getColor(R.color.topic_pk_time_vote_already_victory_text_color, null));
                viewHolder.bonusRightExplain.setText(context.getResources().getText(R.string.topic_pk_time_and_vote_already_victory_explain_right));
            } else {
                // A lost guess reuses bonusView for the not-victory message and hides both explain
                // texts, so a reused row does not keep a previous win's wording.
                viewHolder.bonusView.setText(context.getResources().getText(R.string.topic_pk_time_and_vote_already_not_victory_explain_left));
                viewHolder.bonusView.setTextColor(context.getResources().getColor(R.color.topic_pk_time_vote_already_not_victory_text_color, null));
                viewHolder.bonusLeftExplain.setVisibility(View.GONE);
                viewHolder.bonusRightExplain.setVisibility(View.GONE);
            }
            // Each side's figures go only into the layouts made visible above, so blue values land
            // on the winning left side here. The (int) cast drops any fraction for the bar while
            // the text keeps String.valueOf's form; a blue_per of 62.5 would read 62.5% with the
            // bar at 62.
            if (myTopic.victory == 2) {
                viewHolder.leftWinVoteContent.setText(myTopic.blue_viewpoint);
                viewHolder.leftWinPercent.setText(String.valueOf(myTopic.blue_per) + "%");
                viewHolder.leftWinProgress.setProgress((int)myTopic.blue_per);

                viewHolder.rightDefeatPercent.setText(String.valueOf(myTopic.red_per) + "%");
                viewHolder.rightDefeatProgress.setProgress((int)myTopic.red_per);
                viewHolder.rightDefeatContent.setText(myTopic.red_viewpoint);
            } else if (myTopic.victory == 1) {
                viewHolder.rightWinContent.setText(myTopic.red_viewpoint);
                viewHolder.rightWinPercent.setText(String.valueOf(myTopic.red_per) + "%");
                viewHolder.rightWinProgress.setProgress((int)myTopic.red_per);

                viewHolder.leftDefeatPercent.setText(String.valueOf(myTopic.blue_per) + "%");
                viewHolder.leftDefeatProgress.setProgress((int)myTopic.blue_per);
                viewHolder.leftDefeatContent.setText(myTopic.blue_viewpoint);
            }
        } else if (viewType == Constants.TopicPK.POPUPWINDOW_TIME_NOT_AND_VOTE_ALREADY) {
            // position 2 marks a vote on the left (blue) side and 1 on the right (red) side. The
            // click view of the other side is hidden here, so a reused row does not keep a stale
            // vote label.
            if (myTopic.position == 2) {
                viewHolder.leftVoteClickView.setVisibility(View.VISIBLE);
                viewHolder.rightVoteClickView.setVisibility(View.GONE);
                viewHolder.leftWinImage.setVisibility(View.VISIBLE);
                viewHolder.rightWinImage.setVisibility(View.GONE);
            } else if (myTopic.position == 1) {
                viewHolder.leftWinImage.setVisibility(View.GONE);
                viewHolder.leftVoteClickView.setVisibility(View.GONE);
                viewHolder.rightVoteClickView.setVisibility(View.VISIBLE);
                viewHolder.rightWinImage.setVisibility(View.VISIBLE);
            }
            // Both viewpoints are always shown on a pending row, whichever side the user picked.
            viewHolder.leftVoteContent.setText(myTopic.blue_viewpoint);
            viewHolder.rightVoteContent.setText(myTopic.red_viewpoint);
            // The stake text goes on the click view of the same side made visible above. Example:
            // position 2 with amount 100 gives the already-voted string, then 100, then the gold
            // string, on the left view.
            if (myTopic.position == 2) {
                viewHolder.leftVoteClickView.setText(context.getResources().getText(R.string.topic_pk_already_vote_text)
                        + String.valueOf(myTopic.amount) + context.getResources().getText(R.string.topic_pk_gold_text));
            } else if (myTopic.position == 1) {
                viewHolder.rightVoteClickView.setText(context.getResources().getText(R.string.topic_pk_already_vote_text)
                        + String.valueOf(myTopic.amount) + context.getResources().getText(R.string.topic_pk_gold_text));
            }
        }


        // Listeners are set anew on every bind, replacing the ones from the row's previous topic,
        // so a tap always acts on the topic now shown.
        viewHolder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                // The mark moves even when the tap is dropped, so steady tapping keeps being
                // ignored. Example: after an accepted tap at 1000 ms, a tap at 1300 is dropped and
                // moves the mark, a tap at 1700 is dropped too (400 ms), and the next one passes
                // only once 500 ms have gone by since 1700.
                long spaceTime = time - lastClickTime;
                lastClickTime = time;

                if (spaceTime > 500) {
                    // The request runs on the io scheduler and results come back on the main
                    // thread, where starting activities and showing toasts is allowed.
                    // onTerminateDetach drops the chain's references to upstream and downstream
                    // once it ends or is disposed, and retryWhen hands each error to
                    // RetryWithTime, which decides whether to resubscribe; only errors it passes
                    // on reach the error consumer.
                    Disposable getTopicDetailDisposable = TopicPkNetworkManager.getInstance().getTopicDetail(BrowserSetting.getInstance().getLetoutiaoUserToken(), myTopic.topic_id)
                            .subscribeOn(Schedulers.io()).onTerminateDetach().retryWhen(new RetryWithTime(3, 500)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<TopicDetailModel<TopicDetailData>>() {
                                @Override
                                public void accept(TopicDetailModel<TopicDetailData> topicDetailDataTopicDetailModel) throws Exception {
                                    handleDetail(topicDetailDataTopicDetailModel);
                                }

                                public void handleDetail(TopicDetailModel<TopicDetailData> topicDetailDataTopicDetailModel) throws Exception {
                                    // An errno of 14912 is routed to NewsFlow.onTokenExpired
                                    // together with the server message instead of opening the
                                    // page; every other errno still opens the detail page with the
                                    // model attached.
                                    if (null != topicDetailDataTopicDetailModel && topicDetailDataTopicDetailModel.errno == 14912) {
                                        NewsFlow.onTokenExpired(null, topicDetailDataTopicDetailModel.errno, topicDetailDataTopicDetailModel.errmsg);
                                    } else {
                                        // The activity class is looked up by name at run time
                                        // rather than by class literal, so a failed lookup throws
                                        // ClassNotFoundException out of this consumer.
                                        Intent intent = new Intent(context, Class.forName("com.android.newsflow.detailpager.DetailPageActivity"));
                                        Bundle bundle = new Bundle();
                                        // The detail page gets the topic's jump_url under "uri"
                                        // and the whole fetched model under "topicpk"; those keys
                                        // must match what that page reads.
                                        bundle.putString("uri", myTopic.jump_url);
                                        bundle.putSerializable("topicpk", topicDetailDataTopicDetailModel);
                                        intent.putExtras(bundle);
                                        context.startActivity(intent);
                                        ((android.app.Activity) context).overridePendingTransition(R.anim.popshow_anim, R.anim.pophide_anim);
                                        // 埋点 跳转detail页面
                                        EventTracker.getInstance().onEvent(myTopic.topic_id, "w_pkdetail_card_news_click", AgnesTracker.EventNames.CLICK);
                                    }

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    handleError(throwable);
                                }

                                public void handleError(Throwable throwable) throws Exception {
                                    // Runs after RetryWithTime has given up or passed the error
                                    // on; -1 and an empty message go to onTokenExpired because no
                                    // server response is available here.
                                    Log.e("TopicPKGuessHistoryAdapter", "error message :" + throwable.getMessage());
                                    // A true result means onTokenExpired dealt with the error, so
                                    // the network toast is shown only when it returns false.
                                    if (!NewsFlow.onTokenExpired(throwable, -1, "")) {
                                        Log.d("TopicPKGuessHistoryAdapter", "image onclick eror :" + throwable.getMessage());
                                        Toast.makeText(context, "网络出问题了！", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, new Action() {
                                @Override
                                public void run() throws Exception {
                                    Log.e("TopicPKGuessHistoryAdapter", "竞猜历史 跳转 详情 complete");
                                }
                            });
                    // Adding the request to the shared NewsFlow container means clearing that
                    // container also cancels a fetch still in flight.
                    NewsFlow.getCompositeDisposable().add(getTopicDetailDisposable);
                }
            }
        });
        // Same debounce and fetch-then-open flow as the detail button, so tapping the picture and
        // the button behave alike; a change to one handler has to be repeated in the other.
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                long spaceTime = time - lastClickTime;
                lastClickTime = time;

                if (spaceTime > 500) {
                    Disposable getTopicDetailDisposable = TopicPkNetworkManager.getInstance().getTopicDetail(BrowserSetting.getInstance().getLetoutiaoUserToken(), myTopic.topic_id)
                            .subscribeOn(Schedulers.io()).onTerminateDetach().retryWhen(new RetryWithTime(3, 500)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<TopicDetailModel<TopicDetailData>>() {
                                @Override
                                public void accept(TopicDetailModel<TopicDetailData> topicDetailDataTopicDetailModel) throws Exception {
                                    handleDetail(topicDetailDataTopicDetailModel);
                                }

                                public void handleDetail(TopicDetailModel<TopicDetailData> topicDetailDataTopicDetailModel) throws Exception {
                                    if (null != topicDetailDataTopicDetailModel && topicDetailDataTopicDetailModel.errno == 14912) {
                                        NewsFlow.onTokenExpired(null, topicDetailDataTopicDetailModel.errno, topicDetailDataTopicDetailModel.errmsg);
                                    } else {
                                        Intent intent = new Intent(context, Class.forName("com.android.newsflow.detailpager.DetailPageActivity"));
                                        Bundle bundle = new Bundle();
                                        bundle.putString("uri", myTopic.jump_url);
                                        bundle.putSerializable("topicpk", topicDetailDataTopicDetailModel);
                                        intent.putExtras(bundle);
                                        context.startActivity(intent);
                                        ((android.app.Activity) context).overridePendingTransition(R.anim.popshow_anim, R.anim.pophide_anim);
                                        // 埋点 跳转detail页面
                                        EventTracker.getInstance().onEvent(myTopic.topic_id, "w_pkdetail_card_news_click", AgnesTracker.EventNames.CLICK);
                                    }

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    handleError(throwable);
                                }

                                public void handleError(Throwable throwable) throws Exception {
                                    Log.e("TopicPKGuessHistoryAdapter", "error message :" + throwable.getMessage());
                                    if (!NewsFlow.onTokenExpired(throwable, -1, "")) {
                                        Log.d("TopicPKGuessHistoryAdapter", "image onclick eror :" + throwable.getMessage());
                                        Toast.makeText(context, "网络出问题了！", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, new Action() {
                                @Override
                                public void run() throws Exception {
                                    Log.e("TopicPKGuessHistoryAdapter", "竞猜历史 跳转 详情 complete");
                                }
                            });
                    NewsFlow.getCompositeDisposable().add(getTopicDetailDisposable);
                }
            }
        });
        // No network call here: the more-news button opens search directly, passing the topic's
        // key as the term to search for.
        viewHolder.moreNewsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                long spaceTime = time - lastClickTime;
                lastClickTime = time;

                if (spaceTime > 500) {
                    Intent moreNewsIntent = new Intent(context, SearchActivity.class);
                    moreNewsIntent.putExtra("fromWhere", "fromTopicPK");
                    moreNewsIntent.putExtra("TopicPKMoreNews", myTopic.key);
                    try {
                        // The hot word list is stored as a JSON string and parsed into an
                        // ArrayList<String>. On JsonSyntaxException both hotWordList and
                        // currentHotWord are left out, since the latter comes after the parse in
                        // the same try, but the search page still opens.
                        moreNewsIntent.putExtra("hotWordList", (ArrayList<String>)new Gson().fromJson(BrowserSetting.getInstance().getHotWordList(), new TypeToken<ArrayList<String>>() {
                        }.getType()));
                        moreNewsIntent.putExtra("currentHotWord", BrowserSetting.getInstance().getCurrentHotWord());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        Log.e("TopicPKGuessHistoryListAdapter", "intent putExtra JsonSyntaxException");
                    }
                    // Launched whether or not the hot-word extras were added; the tracking event
                    // is logged only after the start.
                    context.startActivity(moreNewsIntent);
                    ((android.app.Activity) context).overridePendingTransition(R.anim.popshow_anim, R.anim.pophide_anim);
                    // 埋点 更多相关新闻
                    EventTracker.getInstance().onEvent(myTopic.topic_id, "w_pkdetail_card_morenews_click", AgnesTracker.EventNames.CLICK);
                }
            }
        });
        return convertView;
    }


    /**
     * Inflates the layout for viewType, which must be one of the two constants getItemViewType
     * returns, and fills only the holder fields that layout has.
     */
    private View createItemView(ViewGroup parent, int viewType, int position) {
        View contentView = null;
        ViewHolder toHoldView = new ViewHolder();
        // Pending layout: title, stake total, both viewpoints, the per-side stake labels and the
        // vote marks.
        if (viewType == Constants.TopicPK.POPUPWINDOW_TIME_NOT_AND_VOTE_ALREADY) {
            contentView = LayoutInflater.from(context).inflate(R.layout.topic_pk_detail_dialog_time_not_and_vote_already_layout, parent, false);
            toHoldView.goldNumber = (TextView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_vote_not_gold_number);
            toHoldView.voteTitleView = (TextView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_not_and_vote_already_title_view);
            toHoldView.leftVoteContent = (TextView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_not_and_vote_already_left_vote_content);
            toHoldView.rightVoteContent = (TextView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_not_and_vote_already_right_vote_content);
            toHoldView.leftVoteClickView = (TextView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_not_and_vote_already_left_vote_click_view);
            toHoldView.rightVoteClickView = (TextView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_not_and_vote_already_right_vote_click_view);
            toHoldView.leftWinImage = (ImageView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_not_and_vote_already_left_win_vote_imageview);
            toHoldView.rightWinImage = (ImageView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_not_and_vote_already_right_win_vote_imageView);
            toHoldView.bonusView = (TextView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_get_gold_number);
        } else if (viewType == Constants.TopicPK.POPUPWINDOW_TIME_AND_VOTE_ALREADY) {
            contentView = LayoutInflater.from(context).inflate(R.layout.topic_pk_detail_dialog_time_and_vote_already_layout, parent, false);
            toHoldView.voteTitleView = (TextView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_title_view);
            // The settled layout also has this id; it is hidden once here and getView never shows
            // it again, so it stays hidden when the row is reused.
            toHoldView.goldNumber = (TextView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_vote_not_gold_number);
            toHoldView.goldNumber.setVisibility(View.GONE);
            toHoldView.leftWinLayout = (ConstraintLayout) contentView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_left_win_layout);
            toHoldView.rightDefeatLayout = (ConstraintLayout) contentView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_right_defeat_vote_layout);
            toHoldView.leftDefeatLayout = (ConstraintLayout) contentView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_left_defeat_layout);
            toHoldView.rightWinLayout = (ConstraintLayout) contentView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_right_win_vote_layout);
            toHoldView.leftWinVoteContent = (TextView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_left_win_vote_content);
            toHoldView.leftWinVoteView = (TextView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_left_win_vote_view);
            toHoldView.leftWinImage = (ImageView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_left_win_vote_imageview);
            toHoldView.leftWinPercent = (TextView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_left_win_vote_percent_view);
            toHoldView.leftWinProgress = (ProgressBar) contentView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_left_win_vote_progressBar);


            toHoldView.rightDefeatPercent = (TextView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_right_defeat_vote_percent);
            toHoldView.rightDefeatProgress = (ProgressBar) contentView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_right_defeat_vote_progressBar);
            toHoldView.rightDefeatContent = (TextView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_right_defeat_vote_content);

            toHoldView.rightWinContent = (TextView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_right_win_vote_content);
            toHoldView.rightWinVoteView = (TextView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_right_win_vote_view);
            toHoldView.rightWinImage = (ImageView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_right_win_vote_imageView);
            toHoldView.rightWinPercent = (TextView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_right_win_vote_percent);
            toHoldView.rightWinProgress = (ProgressBar) contentView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_right_win_vote_progressBar);

            toHoldView.leftDefeatPercent = (TextView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_left_defeat_vote_percent_view);
            toHoldView.leftDefeatProgress = (ProgressBar) contentView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_left_defeat_vote_progressBar);
            toHoldView.leftDefeatContent = (TextView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_left_defeat_vote_content);

            toHoldView.bonusView = (TextView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_get_gold_number);
            toHoldView.bonusLeftExplain = (TextView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_get_gold_number_explain_left);
            toHoldView.bonusRightExplain = (TextView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_get_gold_number_explain_right);

            // Found by the same id as leftWinVoteView, so both fields point at one view; the
            // right-win badge likewise shares its view with rightWinVoteView.
            toHoldView.leftWinBadge = (TextView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_left_win_vote_view);
            toHoldView.rightWinBadge = (TextView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_right_win_vote_view);
            toHoldView.leftDefeatBadge = (TextView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_left_defeat_vote_view);
            toHoldView.rightDefeatBadge = (TextView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_right_defeat_vote_view);
        }
        // These four ids exist in both layouts, so they are filled for every row and getView binds
        // them without checking the type.
        toHoldView.titleView = (TextView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_vote_not_title);
        toHoldView.moreNewsButton = (Button) contentView.findViewById(R.id.topic_pk_detail_dialog_time_vote_not_more_news);
        toHoldView.image = (ImageView) contentView.findViewById(R.id.topic_pk_detail_dialog_time_vote_not_image);
        toHoldView.detailButton = (Button) contentView.findViewById(R.id.topic_pk_detail_dialog_time_vote_not_go_detail);

        if (contentView != null) {
            // getView reads both tags back: the holder for binding, and the boxed view type for
            // deciding whether the row can be reused.
            contentView.setTag(R.id.topic_pk_list_adapter_holder, toHoldView);
            contentView.setTag(R.id.topic_pk_list_adapter_item_view_type, viewType);
        }

        return contentView;
    }

    /**
     * Per-row cache of view lookups so rebinding skips findViewById; fields that belong to the
     * other layout stay null.
     */
    public class ViewHolder {
        public TextView rightDefeatPercent;
        public TextView leftWinVoteContent;
        /* title*/
        public TextView titleView;

        /* 更多相关新闻*/
        public Button moreNewsButton;

        /* 可进行投票的 */
        public TextView voteTitleView;
        public TextView goldNumber;
        public TextView leftVoteContent;
        public TextView rightVoteContent;
        /**
         * On pending rows, the stake label of the side the user voted on; getView hides the other
         * side's label.
         */
        public TextView leftVoteClickView;
        public TextView rightVoteClickView;
        public ImageView leftWinImage;
        public ImageView rightWinImage;

        /* 竞猜胜利 */
        public TextView bonusView;
        /**
         * Shown beside bonusView only when is_victory is 1.
         */
        public TextView bonusLeftExplain;
        public TextView bonusRightExplain;

        /* 左侧胜利 */
        public ConstraintLayout leftWinLayout;
        /**
         * Same view as leftWinVoteView; marks that the user voted for the left side of a settled
         * topic.
         */
        public TextView leftWinBadge;
        public TextView leftWinVoteView;
        public TextView leftWinPercent;
        public ProgressBar leftWinProgress;

        /* 左侧失败 */
        public ConstraintLayout leftDefeatLayout;
        public TextView leftDefeatBadge;
        public TextView leftDefeatPercent;
        public ProgressBar leftDefeatProgress;
        public TextView leftDefeatContent;

        /* 右侧胜利 */
        public ConstraintLayout rightWinLayout;
        /**
         * Same view as rightWinVoteView; marks that the user voted for the right side of a settled
         * topic.
         */
        public TextView rightWinBadge;
        public TextView rightWinContent;
        public TextView rightWinVoteView;
        public TextView rightWinPercent;
        public ProgressBar rightWinProgress;
        /**
         * Topic picture loaded with Glide; it is filled for both layouts and is also a tap target
         * that opens the detail page.
         */
        public ImageView image;

        /* 右侧失败 */
        public ConstraintLayout rightDefeatLayout;
        public TextView rightDefeatBadge;
        public ProgressBar rightDefeatProgress;
        public TextView rightDefeatContent;

        /* 跳转详情*/
        public Button detailButton;
    }
}
