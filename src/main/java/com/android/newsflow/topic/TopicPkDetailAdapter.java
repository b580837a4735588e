/*
 * Backs a list of topic PK cards, each pitting a blue viewpoint on the left against a red one on
 * the right, and picks one of four layouts per row from the topic's status and the side the user
 * bet on. updateData appends pages of ListTopicsData and keeps the latest ListTopicsModel, whose
 * last_coin balance the stake controls check and a successful bet lowers. getView reuses a row
 * only when its tagged view type matches, fills the ViewHolder that createItemView built, and
 * wires click handlers. In the bet flow, a vote click opens a stake panel and the confirm button
 * posts through TopicPkNetworkManager. On success the handler rewrites the topic so the row
 * redraws in the voted layout. The detail, image and more-news actions open other activities and
 * share one 500 ms click guard through lastClickTime.
 */
package com.android.newsflow.topic;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.android.newsflow.util.PhoneUtil;
import com.android.newsflow.util.SystemUtil;
import com.android.newsflowcore.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.alvonix.topicpk.model.ListTopicsData;
import com.alvonix.topicpk.model.ListTopicsModel;
import com.alvonix.topicpk.model.TopicBetModel;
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
 * Holds its rows in topicList and the latest page model in topicsModel. The list view calls
 * getCount, getItemViewType and getView. The click handlers created in getView change topicList,
 * topicsModel and lastClickTime, always on the main thread, since clicks and observeOn(mainThread)
 * results both run there.
 */
public class TopicPkDetailAdapter extends BaseAdapter {
    public static final String TAG = "TopicPkDetailAdapter";
    /**
     * Grows by appending in updateData and is set to null by clear. After a successful bet,
     * getView's handler replaces single entries, so this list is also the live state of each row.
     */
    public List<ListTopicsData> topicList;
    /**
     * Latest model passed to updateData. Its last_coin is the balance the stake buttons compare
     * against and a successful bet lowers. Each update replaces it rather than merging into it.
     */
    private ListTopicsModel topicsModel;
    /**
     * Used for inflating, resources, toasts and starting activities. The detail launch casts it to
     * Activity, so it must be one for those clicks to work.
     */
    public Context context;
    /**
     * Time of the last tap on the detail, image or more-news controls of any row. It starts at
     * construction time, so a tap within 500 ms of creating the adapter is ignored.
     */
    private long lastClickTime;


    /**
     * Caches the views of one row. Each layout fills only the fields it owns and the rest stay
     * null, so code that reads a field must run only for the view types that set it. The title,
     * more-news button, image, detail button and divider are looked up in every layout.
     */
    public class ViewHolder{
        public TextView title;
        public Button moreNewsButton;
        public ImageView image;
        public Button goDetailButton;
        public View divideLine;
        public ConstraintLayout topLayout;

        public TextView goldNumber;
        public TextView titleView;

        public TextView leftVoteContent;
        public TextView rightVoteContent;
        public TextView leftVoteClickView;
        public TextView rightVoteClickView;

        public ImageView betDouble;
        public ImageView betReduction;
        public TextView betCancel;
        public TextView betSure;
        public TextView betGoldNumber;
        public TextView betTitle;
        public ConstraintLayout rootLayout;
        public ConstraintLayout betLayout;

        /**
         * The four outcome panels form two pairs: leftWin with rightDefeat when blue wins, and
         * leftDefeat with rightWin when red wins. getView shows one pair and hides the other.
         */
        public ConstraintLayout leftWinLayout;
        //左胜
        public TextView leftWinContent;
        public TextView leftWinView;
        public ImageView leftWinImage;
        public TextView leftWinPercent;
        public ProgressBar leftWinProgress;
        //左胜
        public ConstraintLayout rightDefeatLayout;
        //右败
        public TextView rightDefeatPercent;
        public ProgressBar rightDefeatProgress;
        public TextView rightDefeatContent;
        //右败
        public ConstraintLayout leftDefeatLayout;
        //左败
        public TextView leftDefeatPercent;
        public ProgressBar leftDefeatProgress;
        public TextView leftDefeatContent;
        //左败
        public ConstraintLayout rightWinLayout;
        //右胜
        public TextView rightWinContent;
        public TextView rightWinView;
        public ImageView rightWinImage;
        public TextView rightWinPercent;
        public ProgressBar rightWinProgress;
        //右胜

        public TextView getGoldNumber;
        public TextView getGoldExplainLeft;
        public TextView getGoldExplainRight;

        /**
         * In that layout, leftWinStatusView and rightWinStatusView are found by the same ids as
         * leftWinView and rightWinView, so each pair names one view. These views mark the side the
         * user bet on.
         */
        public TextView rightWinStatusView;
        public TextView leftWinStatusView;
        public TextView rightDefeatStatusView;
        public TextView leftDefeatStatusView;
    }

    /**
     * Starts with an empty list and model, so getCount is 0 until updateData runs.
     */
    public TopicPkDetailAdapter(Context context){
        this.topicList = new ArrayList<>();
        this.topicsModel = new ListTopicsModel();
        this.context = context;
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Appends model.data after the rows already held and replaces topicsModel with model, even
     * when model or its data is null. Example: holding 3 rows and given a page of 2, the adapter
     * ends with 5 rows, the old 3 first. The caller has to call notifyDataSetChanged, since this
     * method does not.
     */
    public void updateData(ListTopicsModel<List<ListTopicsData>> model){
        this.topicsModel = model;
        List<ListTopicsData> list = new ArrayList<>();
        // A non-empty topicList is reused, so new rows go into the same list object. An empty or
        // null one is swapped for a fresh list.
        if(topicList != null && topicList.size()>0){
            list = topicList;
        }
        if(model!=null && model.data!=null){
            list.addAll(model.data);
        }
        this.topicList = list;
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list, which is what clear leaves behind.
        if(topicList!=null && topicList.size()>0){
            return topicList.size();
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return topicList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id, so an id names a position, not a topic.
        return i;
    }

    /**
     * Maps a row to one of four layouts. position 0 selects a not-voted layout and any other value
     * a voted one. Example: status 5 with position 2 gives POPUPWINDOW_TIME_AND_VOTE_ALREADY;
     * status 2 with position 0 gives POPUPWINDOW_TIME_AND_VOTE_NOT.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        int status = topicList.get(position).status;
        // This is the bet side stored on the topic (2 for blue, 1 for red, as set after a bet),
        // not the row index.
        int viewpoint_position = topicList.get(position).position;
        // Statuses 1 to 4 share the layouts for an undrawn topic. Statuses 3 and 4 are told
        // apart later only by the vote click, which shows the closed toast.
        if(status == 1){
            if(viewpoint_position == 0){
                type = Constants.TopicPK.POPUPWINDOW_TIME_AND_VOTE_NOT;
            }else{
                type = Constants.TopicPK.POPUPWINDOW_TIME_NOT_AND_VOTE_ALREADY;
            }
        }else if(status == 2 || status == 3 || status == 4){
            if(viewpoint_position == 0) {
                type = Constants.TopicPK.POPUPWINDOW_TIME_AND_VOTE_NOT;
            }else{
                type = Constants.TopicPK.POPUPWINDOW_TIME_NOT_AND_VOTE_ALREADY;
            }
        }else if(status == 5){
            // Status 5 is the only status that selects the two drawn layouts.
            if(viewpoint_position == 0) {
                type = Constants.TopicPK.POPUPWINDOW_TIME_ALREADY_AND_VOTE_NOT;
            }else{
                type = Constants.TopicPK.POPUPWINDOW_TIME_AND_VOTE_ALREADY;
            }
        }else{
            // Any other status falls back to the not-voted layout, as on the detail page.
            type = Constants.TopicPK.POPUPWINDOW_TIME_AND_VOTE_NOT;
        }
        return type;
    }

    /**
     * Inflates the layout for view type val and fills a new ViewHolder with that layout's views.
     * View ids differ per layout, except goldNumber and the five shared views after the branches,
     * which use the same ids everywhere.
     */
    private View createItemView(final ViewGroup parent, int val, final int position) {
        View itemView = null;
        final ViewHolder holder = new ViewHolder();

        // Only the not-voted layout has the vote panel, the bet panel and the stake controls, so
        // only this branch fills those fields.
        if(val == Constants.TopicPK.POPUPWINDOW_TIME_AND_VOTE_NOT){

            LayoutTransition layoutTransition = new LayoutTransition();
            layoutTransition.setDuration(50);

            itemView = LayoutInflater.from(context).inflate(R.layout.topic_pk_detail_dialog_time_vote_not_layout,parent,false);
            ConstraintLayout rawLayout = (ConstraintLayout) itemView.findViewById(R.id.topic_pk_detail_dialog_time_vote_not);

            holder.titleView = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_vote_not_title_view);
            holder.goldNumber = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_vote_not_gold_number);

            holder.leftVoteContent = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_vote_not_left_vote_content);
            holder.rightVoteContent = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_vote_not_right_vote_content);
            holder.leftVoteClickView = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_vote_not_left_vote_click_view);
            holder.rightVoteClickView = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_vote_not_right_vote_click_view);

            holder.betDouble = (ImageView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_vote_not_bet_double);
            holder.betReduction = (ImageView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_vote_not_bet_reduction);
            holder.betCancel = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_vote_not_bet_cancle);
            holder.betSure = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_vote_not_bet_sure);
            holder.betGoldNumber = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_vote_not_bet_gold_number);
            holder.betTitle = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_vote_not_bet_title);
            holder.topLayout = (ConstraintLayout) itemView.findViewById(R.id.topic_pk_detail_dialog_top_layout);
            holder.betLayout = (ConstraintLayout) itemView.findViewById(R.id.topic_pk_detail_dialog_time_vote_not_bet_layout);
            holder.rootLayout = (ConstraintLayout) itemView.findViewById(R.id.topic_pk_detail_dialog_time_vote_not_layout);

        }else if(val == Constants.TopicPK.POPUPWINDOW_TIME_ALREADY_AND_VOTE_NOT){
            // Drawn, no bet: both outcome pairs are looked up so getView can pick one by victory.
            itemView = LayoutInflater.from(context).inflate(R.layout.topic_pk_detail_dialog_time_already_and_vote_not_layout,parent,false);
            holder.goldNumber = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_vote_not_gold_number);
            holder.titleView = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_already_and_vote_not_title_view);
            holder.leftWinLayout = (ConstraintLayout) itemView.findViewById(R.id.topic_pk_detail_dialog_time_already_and_vote_not_left_win_layout);
            holder.rightDefeatLayout = (ConstraintLayout) itemView.findViewById(R.id.topic_pk_detail_dialog_time_already_and_vote_not_right_defeat_vote_layout);
            holder.leftDefeatLayout = (ConstraintLayout) itemView.findViewById(R.id.topic_pk_detail_dialog_time_already_and_vote_not_left_defeat_layout);
            holder.rightWinLayout = (ConstraintLayout) itemView.findViewById(R.id.topic_pk_detail_dialog_time_already_and_vote_not_right_win_vote_layout);
            holder.leftWinContent = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_already_and_vote_not_left_win_vote_content);
            holder.leftWinView = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_already_and_vote_not_left_win_vote_view);
            holder.leftWinImage = (ImageView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_already_and_vote_not_left_win_vote_imageview);
            holder.leftWinPercent = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_already_and_vote_not_left_win_vote_percent_view);
            holder.leftWinProgress = (ProgressBar) itemView.findViewById(R.id.topic_pk_detail_dialog_time_already_and_vote_not_left_win_vote_progressBar);
            holder.rightDefeatPercent = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_already_and_vote_not_right_defeat_vote_percent);
            holder.rightDefeatProgress = (ProgressBar) itemView.findViewById(R.id.topic_pk_detail_dialog_time_already_and_vote_not_right_defeat_vote_progressBar);
            holder.rightDefeatContent = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_already_and_vote_not_right_defeat_vote_content);
            holder.rightWinContent = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_already_and_vote_not_right_win_vote_content);
            holder.rightWinView = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_already_and_vote_not_right_win_vote_view);
            holder.rightWinImage = (ImageView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_already_and_vote_not_right_win_vote_imageView);
            holder.rightWinPercent = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_already_and_vote_not_right_win_vote_percent);
            holder.rightWinProgress = (ProgressBar) itemView.findViewById(R.id.topic_pk_detail_dialog_time_already_and_vote_not_right_win_vote_progressBar);
            holder.leftDefeatPercent = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_already_and_vote_not_left_defeat_vote_percent_view);
            holder.leftDefeatProgress = (ProgressBar) itemView.findViewById(R.id.topic_pk_detail_dialog_time_already_and_vote_not_left_defeat_vote_progressBar);
            holder.leftDefeatContent = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_already_and_vote_not_left_defeat_vote_content);

        }else if(val == Constants.TopicPK.POPUPWINDOW_TIME_NOT_AND_VOTE_ALREADY){
            // Undrawn with a bet: only the viewpoint texts, the two click views and the two side
            // icons are needed.
            itemView = LayoutInflater.from(context).inflate(R.layout.topic_pk_detail_dialog_time_not_and_vote_already_layout,parent,false);
            holder.goldNumber = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_vote_not_gold_number);
            holder.titleView = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_not_and_vote_already_title_view);
            holder.leftVoteContent = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_not_and_vote_already_left_vote_content);
            holder.rightVoteContent = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_not_and_vote_already_right_vote_content);
            holder.leftVoteClickView = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_not_and_vote_already_left_vote_click_view);
            holder.rightVoteClickView = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_not_and_vote_already_right_vote_click_view);
            holder.leftWinImage = (ImageView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_not_and_vote_already_left_win_vote_imageview);
            holder.rightWinImage = (ImageView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_not_and_vote_already_right_win_vote_imageView);

        }else if(val == Constants.TopicPK.POPUPWINDOW_TIME_AND_VOTE_ALREADY){
            // Drawn with a bet: the outcome pairs plus the bonus views and the four side markers.
            itemView = LayoutInflater.from(context).inflate(R.layout.topic_pk_detail_dialog_time_and_vote_already_layout,parent,false);
            holder.titleView = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_title_view);
            holder.goldNumber = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_vote_not_gold_number);
            holder.leftWinLayout = (ConstraintLayout) itemView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_left_win_layout);
            holder.rightDefeatLayout = (ConstraintLayout) itemView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_right_defeat_vote_layout);
            holder.leftDefeatLayout = (ConstraintLayout) itemView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_left_defeat_layout);
            holder.rightWinLayout = (ConstraintLayout) itemView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_right_win_vote_layout);
            holder.leftWinContent = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_left_win_vote_content);
            holder.leftWinView = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_left_win_vote_view);
            holder.leftWinImage = (ImageView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_left_win_vote_imageview);
            holder.leftWinPercent = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_left_win_vote_percent_view);
            holder.leftWinProgress = (ProgressBar) itemView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_left_win_vote_progressBar);
            holder.rightDefeatPercent = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_right_defeat_vote_percent);
            holder.rightDefeatProgress = (ProgressBar) itemView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_right_defeat_vote_progressBar);
            holder.rightDefeatContent = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_right_defeat_vote_content);
            holder.rightWinContent = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_right_win_vote_content);
            holder.rightWinView = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_right_win_vote_view);
            holder.rightWinImage = (ImageView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_right_win_vote_imageView);
            holder.rightWinPercent = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_right_win_vote_percent);
            holder.rightWinProgress = (ProgressBar) itemView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_right_win_vote_progressBar);
            holder.leftDefeatPercent = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_left_defeat_vote_percent_view);
            holder.leftDefeatProgress = (ProgressBar) itemView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_left_defeat_vote_progressBar);
            holder.leftDefeatContent = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_left_defeat_vote_content);

            holder.getGoldNumber = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_get_gold_number);
            holder.getGoldExplainLeft = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_get_gold_number_explain_left);
            holder.getGoldExplainRight = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_get_gold_number_explain_right);

            holder.leftWinStatusView = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_left_win_vote_view);
            holder.rightWinStatusView = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_right_win_vote_view);
            holder.leftDefeatStatusView = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_left_defeat_vote_view);
            holder.rightDefeatStatusView = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_and_vote_already_right_defeat_vote_view);
        }


        // These five are read from every layout by the same ids, so all view types share the
        // title, image, detail, more-news and divider handling in getView.
        holder.title = (TextView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_vote_not_title);
        holder.moreNewsButton = (Button) itemView.findViewById(R.id.topic_pk_detail_dialog_time_vote_not_more_news);
        holder.image = (ImageView) itemView.findViewById(R.id.topic_pk_detail_dialog_time_vote_not_image);
        holder.goDetailButton = (Button) itemView.findViewById(R.id.topic_pk_detail_dialog_time_vote_not_go_detail);
        holder.divideLine = itemView.findViewById(R.id.topic_pk_divide_line);

        if(itemView!=null){
            // The holder and the view type are stored under separate resource-id keys. getView
            // reads the type tag to decide whether a recycled view can be reused.
            itemView.setTag(R.id.topic_pk_list_adapter_holder, holder);
            itemView.setTag(R.id.topic_pk_list_adapter_item_view_type, val);
        }

        return itemView;
    }

    /**
     * Binds one row. It reuses convertView only if the stored type matches, then fills the shared
     * text and image and runs the branch for the row's view type. Last it sets the three
     * navigation listeners and the divider. Listeners are set again on every bind, replacing those
     * from the row the view showed before, and they capture this position's topic and holder.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // The list can hand back a view inflated for another type. Comparing the stored type tag
        // avoids binding into a holder whose needed fields are null.
        if (convertView == null || type != (int) convertView.getTag(R.id.topic_pk_list_adapter_item_view_type)) {
            convertView = createItemView(parent, type, position);
        }

        // The holder comes from the tag set in createItemView, whether the view is new or reused.
        final ViewHolder holder = (ViewHolder) convertView.getTag(R.id.topic_pk_list_adapter_holder);
        final ListTopicsData topic = topicList.get(position);
        // Both title and titleView take topic_name. Which one is visible depends on the layout
        // and, for the not-voted type, on whether the bet panel is open.
        holder.title.setText(topic.topic_name);
        // Glide loads the cover image asynchronously into the row's image view.
        Glide.with(context).load(topic.image_url).into(holder.image);
        // The gold line is a label resource followed by total_amount. Both drawn branches hide it.
        holder.goldNumber.setText(context.getResources().getText(R.string.topic_pk_home_not_lottery_gold_text)+String.valueOf(topic.total_amount));
        holder.titleView.setText(topic.topic_name);
        // Each branch touches only the holder fields that its layout set in createItemView.
        if(type == Constants.TopicPK.POPUPWINDOW_TIME_AND_VOTE_ALREADY){
            //已开奖、已下注
            holder.goldNumber.setVisibility(View.GONE);
            // victory 2 means blue won and 1 means red won, matching the left-blue, right-red
            // layout. position 2 is a bet on blue and 1 a bet on red.
            if(topic.victory == 2){
                //blue win
                holder.leftWinLayout.setVisibility(View.VISIBLE);
                holder.rightDefeatLayout.setVisibility(View.VISIBLE);
                holder.leftDefeatLayout.setVisibility(View.GONE);
                holder.rightWinLayout.setVisibility(View.GONE);
                holder.leftWinContent.setText(topic.blue_viewpoint);
                holder.leftWinPercent.setText(String.valueOf(topic.blue_per)+"%");
                // The cast drops any fraction: if blue_per holds 62.5, the text reads 62.5% while
                // the bar fills to 62.
                holder.leftWinProgress.setProgress((int) topic.blue_per);

                holder.rightDefeatPercent.setText(String.valueOf(topic.red_per) + "%");
                holder.rightDefeatProgress.setProgress((int) topic.red_per);
                holder.rightDefeatContent.setText(topic.red_viewpoint);

                // The marker goes on the side the user bet on. A blue bet marks the winning left
                // panel; a red bet marks the losing right one.
                if(topic.position == 2){
                    holder.leftWinStatusView.setVisibility(View.VISIBLE);
                    holder.rightDefeatStatusView.setVisibility(View.GONE);
                }else if(topic.position == 1){
                    holder.rightDefeatStatusView.setVisibility(View.VISIBLE);
                    holder.leftWinStatusView.setVisibility(View.GONE);
                }

            }else if(topic.victory == 1){
                //red win
                holder.leftWinLayout.setVisibility(View.GONE);
                holder.rightDefeatLayout.setVisibility(View.GONE);
                holder.leftDefeatLayout.setVisibility(View.VISIBLE);
                holder.rightWinLayout.setVisibility(View.VISIBLE);
                holder.rightWinContent.setText(topic.red_viewpoint);
                holder.rightWinPercent.setText(String.valueOf(topic.red_per)+"%");
                holder.rightWinProgress.setProgress((int) topic.red_per);

                holder.leftDefeatPercent.setText(String.valueOf(topic.blue_per)+"%");
                holder.leftDefeatProgress.setProgress((int) topic.blue_per);
                holder.leftDefeatContent.setText(topic.blue_viewpoint);

                // Here a red bet marks the winning right panel and a blue bet the losing left one.
                if(topic.position == 1){
                    holder.rightWinStatusView.setVisibility(View.VISIBLE);
                    holder.leftDefeatStatusView.setVisibility(View.GONE);
                }else if(topic.position == 2){
                    holder.leftDefeatStatusView.setVisibility(View.VISIBLE);
                    holder.rightWinStatusView.setVisibility(View.GONE);
                }
            }

            // is_victory 1 shows the bonus between two explanation texts in the win colour. Any
            // other value puts the no-win text into the number view, in its own colour, and hides
            // both explanations.
            if(topic.is_victory==1){
                holder.getGoldExplainLeft.setVisibility(View.VISIBLE);
                holder.getGoldExplainRight.setVisibility(View.VISIBLE);
                holder.getGoldExplainLeft.setText(context.getResources().getText(R.string.topic_pk_time_and_vote_already_victory_explain_left));
                holder.getGoldNumber.setText(String.valueOf(topic.bonus));
                holder.getGoldNumber.setTextColor(context.getResources().getColor(R.color.topic_pk_time_vote_already_victory_text_color,null));
                holder.getGoldExplainRight.setText(context.getResources().getText(R.string.topic_pk_time_and_vote_already_victory_explain_right));
            }else{
                holder.getGoldNumber.setText(context.getResources().getText(R.string.topic_pk_time_and_vote_already_not_victory_explain_left));
                holder.getGoldNumber.setTextColor(context.getResources().getColor(R.color.topic_pk_time_vote_already_not_victory_text_color,null));
                holder.getGoldExplainLeft.setVisibility(View.GONE);
                holder.getGoldExplainRight.setVisibility(View.GONE);
            }

        }else if(type == Constants.TopicPK.POPUPWINDOW_TIME_NOT_AND_VOTE_ALREADY){
            //未开奖、已下注
            if(topic.position == 2){
                //blue
                holder.leftVoteClickView.setVisibility(View.VISIBLE);
                holder.rightVoteClickView.setVisibility(View.GONE);
                holder.leftWinImage.setVisibility(View.VISIBLE);
                holder.rightWinImage.setVisibility(View.GONE);
                // Only the chosen side keeps its click view and win icon visible, and the click
                // view shows the stake. Example: amount 3000 reads as the already-voted label,
                // then 3000, then the gold label.
                holder.leftVoteClickView.setText(context.getResources().getText(R.string.topic_pk_already_vote_text)+
                        String.valueOf(topic.amount)+context.getResources().getText(R.string.topic_pk_gold_text));
            }else if(topic.position == 1){
                //red
                holder.leftWinImage.setVisibility(View.GONE);
                holder.leftVoteClickView.setVisibility(View.GONE);
                holder.rightVoteClickView.setVisibility(View.VISIBLE);
                holder.rightWinImage.setVisibility(View.VISIBLE);
                holder.rightVoteClickView.setText(context.getResources().getText(R.string.topic_pk_already_vote_text)+
                        String.valueOf(topic.amount)+context.getResources().getText(R.string.topic_pk_gold_text));
            }
            // Both viewpoint texts are set whatever the position. A position other than 1 or 2
            // leaves the visibility from the layout or from an earlier bind.
            holder.leftVoteContent.setText(topic.blue_viewpoint);
            holder.rightVoteContent.setText(topic.red_viewpoint);

        }else if(type == Constants.TopicPK.POPUPWINDOW_TIME_ALREADY_AND_VOTE_NOT){
            //已开奖、未下注
            holder.goldNumber.setVisibility(View.GONE);
            // Unlike the bet layout, the winner panel here shows total_amount in its view, and no
            // side marker is set because no bet was placed.
            if(topic.victory == 2){
                //blue win

                holder.leftWinLayout.setVisibility(View.VISIBLE);
                holder.rightDefeatLayout.setVisibility(View.VISIBLE);
                holder.leftDefeatLayout.setVisibility(View.GONE);
                holder.rightWinLayout.setVisibility(View.GONE);
                holder.leftWinContent.setText(topic.blue_viewpoint);
                holder.leftWinView.setText(String.valueOf(topic.total_amount));
                holder.leftWinPercent.setText(String.valueOf(topic.blue_per)+"%");
                holder.leftWinProgress.setProgress((int) topic.blue_per);

                holder.rightDefeatPercent.setText(String.valueOf(topic.red_per) + "%");
                holder.rightDefeatProgress.setProgress((int) topic.red_per);
                holder.rightDefeatContent.setText(topic.red_viewpoint);



            }else if(topic.victory == 1){
                //red win
                holder.leftWinLayout.setVisibility(View.GONE);
                holder.rightDefeatLayout.setVisibility(View.GONE);
                holder.leftDefeatLayout.setVisibility(View.VISIBLE);
                holder.rightWinLayout.setVisibility(View.VISIBLE);
                holder.rightWinContent.setText(topic.red_viewpoint);
                holder.rightWinView.setText(String.valueOf(topic.total_amount));
                holder.rightWinPercent.setText(String.valueOf(topic.red_per)+"%");
                holder.rightWinProgress.setProgress((int) topic.red_per);

                holder.leftDefeatPercent.setText(String.valueOf(topic.blue_per)+"%");
                holder.leftDefeatProgress.setProgress((int) topic.blue_per);
                holder.leftDefeatContent.setText(topic.blue_viewpoint);


            }
        }else if(type == Constants.TopicPK.POPUPWINDOW_TIME_AND_VOTE_NOT){
            //未开奖、未下注
            holder.leftVoteContent.setText(topic.blue_viewpoint);
            holder.rightVoteContent.setText(topic.red_viewpoint);

            // A recycled view of this type may have been left on the bet panel, or with the
            // confirm button disabled by a pending bet. These two calls put the row back in its
            // starting state.
            showVoteView(holder);
            enableBetSure(holder);

            // Cancel returns to the vote panel after 300 ms. betGoldNumber is not reset, so the
            // chosen stake remains for the next try.
            holder.betCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The Handler is created inside a click callback, so it binds to the main
                    // looper and the delayed runnable may touch views.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            showVoteView(holder);

                        }
                    },300);
                }
            });

            // Raises the stake by 1000 while it stays within last_coin. Example: 3000 with
            // last_coin 3500 gives 4000, which is over the balance, so the text stays 3000 and a
            // toast shows.
            holder.betDouble.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // betGoldNumber must hold a plain integer for parseInt. This adapter only
                    // writes String.valueOf results to it, and its first value comes from the
                    // layout.
                    int i = Integer.parseInt(holder.betGoldNumber.getText().toString());
                    i = i + 1000;

                    if(i <= topicsModel.last_coin){
                        holder.betGoldNumber.setText(String.valueOf(i));
                    }else{
                        Toast.makeText(context, context.getResources().getText(R.string.topic_pk_toast_not_more_gold), Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // Lowers the stake by 1000 but never below 1000. Example: 2000 becomes 1000; at 1000
            // the result 0 is refused with a toast.
            holder.betReduction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int i = Integer.parseInt(holder.betGoldNumber.getText().toString());
                    int lastCoin = topicsModel.last_coin;
                    i = i - 1000;

                    if(i >= 1000){
                        holder.betGoldNumber.setText(String.valueOf(i));
                    }else{
                        Toast.makeText(context, context.getResources().getText(R.string.topic_pk_toast_1000_gold), Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // Left is the blue side. Statuses 3 and 4 only show the closed toast. Any other status
            // waits 300 ms, records 2 in betSupportViewPoint and swaps the vote panel for the bet
            // panel, titled with the quoted blue viewpoint.
            holder.leftVoteClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(topic.status == 3 || topic.status == 4){
                        //显示截止
                        showStatisticsClosedToast();
                    }else{
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The side is kept on the shared ListTopicsData object, so betSure
                                // can send it and the success handler can copy it into position.
                                topic.betSupportViewPoint = 2;
                                holder.rootLayout.setVisibility(View.GONE);
                                holder.topLayout.setVisibility(View.GONE);
                                holder.titleView.setVisibility(View.GONE);
                                holder.betLayout.setVisibility(View.VISIBLE);
                                holder.betTitle.setText(context.getResources().getText(R.string.topic_pk_time_and_vote_not_vote_layout_title)
                                        +"\""+topic.blue_viewpoint+"\"");
                            }
                        },300);
                    }

                }
            });

            // Works like the left view but for red: betSupportViewPoint becomes 1 and the title
            // quotes red_viewpoint.
            holder.rightVoteClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(topic.status == 3 || topic.status == 4){
                        showStatisticsClosedToast();
                    }else{
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                topic.betSupportViewPoint = 1;
                                holder.rootLayout.setVisibility(View.GONE);
                                holder.topLayout.setVisibility(View.GONE);
                                holder.titleView.setVisibility(View.GONE);
                                holder.betLayout.setVisibility(View.VISIBLE);
                                holder.betTitle.setText(context.getResources().getText(R.string.topic_pk_time_and_vote_not_vote_layout_title)
                                        +"\""+topic.red_viewpoint+"\"");
                            }
                        },300);
                    }


                }
            });

            // Places the bet. The stake goes out in units of 1000, so 4000 becomes supportMoney 4,
            // along with the side stored by the vote click and the topic id.
            holder.betSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stake text is parsed again here, so the value sent is whatever the
                    // double and reduce buttons last wrote.
                    final int i = Integer.parseInt(holder.betGoldNumber.getText().toString());
                    int lastCoin = topicsModel.last_coin;
                    final int supportMoney = i / 1000;
                    // Only the 1000 stake is checked against the balance here. Stakes above 1000
                    // set by the double button were compared with last_coin when they were raised.
                    if(i == 1000 && lastCoin<1000){
                        Toast.makeText(context, context.getResources().getText(R.string.topic_pk_toast_gold_too_less), Toast.LENGTH_SHORT).show();
                    }else{

                        // The button is greyed and made unclickable before the request. Every
                        // result path below turns it back on, except success, which rebinds the
                        // row into the voted layout.
                        holder.betSure.setTextColor(context.getResources().getColor(R.color.topic_pk_to_vote_text_color,null));
                        holder.betSure.setClickable(false);
                        holder.betSure.setBackground(context.getResources().getDrawable(R.color.topic_pk_to_vote_bg_color,null));

                        // The request runs on the io scheduler and is sent only once, since a bet
                        // must not be placed twice. Results are handled on the main thread, where the
                        // views can be touched.
                        Disposable disposable = TopicPkNetworkManager.getInstance()
                                .postTopicBet(BrowserSetting.getInstance().getLetoutiaoUserToken(),
                                        "v1.0.0", "topic_bet", PhoneUtil.getMacAddress(), SystemUtil.getIMEI(context),
                                        supportMoney, topic.betSupportViewPoint, topic.topic_id)
                                .subscribeOn(Schedulers.io())
                                .onTerminateDetach()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<TopicBetModel>() {
                                    @Override
                                    public void accept(TopicBetModel topicBetModel) throws Exception {
                                        // errno 10000 is handled as success. The balance drops by
                                        // the stake, the row becomes status 1 with position set to
                                        // the chosen side, and notifyDataSetChanged makes
                                        // getItemViewType return
                                        // POPUPWINDOW_TIME_NOT_AND_VOTE_ALREADY for it. Example:
                                        // last_coin 10000 and a 4000 stake leave 6000.
                                        if(topicBetModel.errno == 10000){
                                            //成功
                                            topicsModel.last_coin = topicsModel.last_coin - i;
                                            topic.amount = i;
                                            topic.status = 1;//未开奖、已下注
                                            topic.position = topic.betSupportViewPoint;//下注位置
                                            // The topic was changed in place, so set stores the
                                            // same object at the position captured when this
                                            // listener was bound.
                                            topicList.set(position,topic);
                                            notifyDataSetChanged();
                                        }else if(topicBetModel.errno == 14912){
                                            //过期
                                            NewsFlow.onTokenExpired(null, topicBetModel.errno, topicBetModel.errmsg);

                                            // errno 14912 goes to NewsFlow.onTokenExpired, then
                                            // the button is enabled again so the user can retry.
                                            enableBetSure(holder);

                                        }else{
                                            //失败
                                            enableBetSure(holder);

                                        }
                                    }

                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // 网络错误
                                        enableBetSure(holder);

                                        // The network-error toast shows only when
                                        // NewsFlow.onTokenExpired returns false for the throwable.
                                        if(!NewsFlow.onTokenExpired(throwable, -1, "")){
                                            Log.d(TAG, "image onclick eror :" + throwable.getMessage());
                                            Toast.makeText(context, context.getResources().getText(R.string.topic_pk_toast_net_work_error), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        Log.e(TAG, "show topic detail complete");
                                    }
                                });

                        // The subscription joins the composite held by NewsFlow, so it can be
                        // disposed together with the others kept there.
                        NewsFlow.getCompositeDisposable().add(disposable);

                        // The vote click event is logged as soon as the request is sent, whatever
                        // its result.
                        EventTracker.getInstance().onEvent(topic.topic_id,"w_pkdetail_card_vote_click",AgnesTracker.EventNames.CLICK);
                    }

                }
            });
        }

        // Opens the detail page after fetching the topic detail. A tap closer than 500 ms to the
        // last tap on any row's detail, image or more-news control is ignored.
        holder.goDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                long currentTimeMillis = System.currentTimeMillis();
                long interval = currentTimeMillis - lastClickTime;
                // lastClickTime is updated even for refused taps, so a burst keeps being refused.
                // With lastClickTime 1000, taps at 1300 and 1700 are refused and a tap at 2300
                // goes through.
                lastClickTime = currentTimeMillis;
                if (interval > 500) {
                    // Errors pass through RetryWithTime(3, 500) before reaching the error
                    // consumer. A response with errno 14912 goes to NewsFlow.onTokenExpired
                    // instead of opening the page.
                    Disposable disposable = TopicPkNetworkManager.getInstance()
                            .getTopicDetail(BrowserSetting.getInstance().getLetoutiaoUserToken(),
                                    topic.topic_id)
                            .subscribeOn(Schedulers.io())
                            .onTerminateDetach()
                            .retryWhen(new RetryWithTime(3, 500))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<TopicDetailModel>() {
                                @Override
                                public void accept(TopicDetailModel topicDetailModel) throws Exception {

                                    if (topicDetailModel != null && topicDetailModel.errno == 14912) {
                                        NewsFlow.onTokenExpired(null, topicDetailModel.errno, topicDetailModel.errmsg);
                                    } else {
                                        // The activity class is resolved by name at runtime. An
                                        // exception thrown in this consumer is passed by RxJava to
                                        // the error consumer below.
                                        Intent intent = new Intent(context, Class.forName("com.android.newsflow.detailpager.DetailPageActivity"));
                                        Bundle bundle = new Bundle();
                                        bundle.putString("uri", topic.jump_url);
                                        // The detail model travels as a Serializable extra next to
                                        // the topic's jump_url.
                                        bundle.putSerializable("topicpk", topicDetailModel);
                                        intent.putExtras(bundle);

                                        // context must be an Activity here, because the transition
                                        // animation is set by casting it.
                                        context.startActivity(intent);
                                        ((Activity) context).overridePendingTransition(R.anim.popshow_anim, R.anim.pophide_anim);
                                        EventTracker.getInstance().onEvent(topic.topic_id, "w_pkdetail_card_news_click", AgnesTracker.EventNames.CLICK);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Log.e(TAG, "error message :"+throwable.getMessage());
                                    if(!NewsFlow.onTokenExpired(throwable, -1, "")){
                                        Log.d(TAG, "image onclick eror :" + throwable.getMessage());
                                        Toast.makeText(context, context.getResources().getText(R.string.topic_pk_toast_net_work_error), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, new Action() {
                                @Override
                                public void run() throws Exception {
                                    Log.e(TAG, "TopicPkDetail show complete");
                                }
                            });
                    NewsFlow.getCompositeDisposable().add(disposable);
                }

            }
        });

        // Tapping the cover image does the same as the detail button and shares its click guard.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long currentTimeMillis = System.currentTimeMillis();
                long interval = currentTimeMillis - lastClickTime;
                lastClickTime = currentTimeMillis;
                Disposable disposable;
                if (interval > 500) {
                    disposable = TopicPkNetworkManager.getInstance()
                            .getTopicDetail(BrowserSetting.getInstance().getLetoutiaoUserToken(),
                                    topic.topic_id)
                            .subscribeOn(Schedulers.io())
                            .onTerminateDetach()
                            .retryWhen(new RetryWithTime(3, 500))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<TopicDetailModel>() {
                                @Override
                                public void accept(TopicDetailModel topicDetailModel) throws Exception {
                                    if (topicDetailModel != null && topicDetailModel.errno == 14912) {
                                        NewsFlow.onTokenExpired(null, topicDetailModel.errno, topicDetailModel.errmsg);
                                    } else {
                                        Intent intent = new Intent(context, Class.forName("com.android.newsflow.detailpager.DetailPageActivity"));
                                        Bundle bundle = new Bundle();
                                        bundle.putString("uri", topic.jump_url);
                                        bundle.putSerializable("topicpk", topicDetailModel);
                                        intent.putExtras(bundle);

                                        context.startActivity(intent);
                                        ((Activity) context).overridePendingTransition(R.anim.popshow_anim, R.anim.pophide_anim);
                                        EventTracker.getInstance().onEvent(topic.topic_id, "w_pkdetail_card_news_click", AgnesTracker.EventNames.CLICK);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Log.e(TAG, "error message :"+throwable.getMessage());
                                    if (!NewsFlow.onTokenExpired(throwable, -1, "")) {
                                        Log.d(TAG, "image onclick eror :" + throwable.getMessage());
                                        Toast.makeText(context, context.getResources().getText(R.string.topic_pk_toast_net_work_error), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, new Action() {
                                @Override
                                public void run() throws Exception {
                                    Log.e(TAG, "TopicPkDetail show complete");
                                }
                            });
                    NewsFlow.getCompositeDisposable().add(disposable);

                }
            }
        });

        // Opens search for the topic's key. It also passes the saved hot word list and the current
        // hot word when that list parses as JSON.
        holder.moreNewsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                long interval = currentTimeMillis - lastClickTime;
                lastClickTime = currentTimeMillis;

                if(interval>500){
                    Intent intent = new Intent(context, SearchActivity.class);
                    Log.d(TAG,"TopicPKMoreNews :" + topic.key);
                    intent.putExtra("fromWhere", "fromTopicPK");
                    // The topic key is sent under the TopicPKMoreNews extra, with fromWhere naming
                    // this adapter's screen as the caller.
                    intent.putExtra("TopicPKMoreNews", topic.key);

                    ArrayList<String> hotSearch = null;
                    try {
                        Gson hotSearchGson = new Gson();
                        // The stored list is JSON text parsed into a list of strings. If parsing
                        // fails, the hot word extras are left out but search still opens.
                        hotSearch = hotSearchGson.fromJson(BrowserSetting.getInstance().getHotWordList(), new TypeToken<ArrayList<String>>(){}.getType());

                        intent.putExtra("hotWordList", hotSearch);
                        intent.putExtra("currentHotWord", BrowserSetting.getInstance().getCurrentHotWord());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        Log.e(TAG, "intent putExtra JsonSyntaxException");
                    }

                    context.startActivity(intent);
                    EventTracker.getInstance().onEvent(topic.topic_id,"w_pkdetail_card_morenews_click",AgnesTracker.EventNames.CLICK);
                }

            }
        });

        // The divider is hidden under the last row only. It is checked on each bind because a
        // recycled view may come from another position.
        if(position == topicList.size()-1){
            holder.divideLine.setVisibility(View.GONE);
        }else{
            holder.divideLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * The vote view of an undrawn row without a bet: the bet panel hidden, the rest shown.
     */
    private void showVoteView(ViewHolder holder){
        // Called on each bind of a not-voted row and by cancel, so the vote panel is the default
        // state.
        holder.rootLayout.setVisibility(View.VISIBLE);
        holder.betLayout.setVisibility(View.GONE);
        holder.topLayout.setVisibility(View.VISIBLE);
        holder.titleView.setVisibility(View.VISIBLE);
    }

    /**
     * Gives the bet button its normal colours and makes it clickable again.
     */
    private void enableBetSure(ViewHolder holder){
        // The getColor overload with a Theme argument needs API 23; passing null applies no theme.
        holder.betSure.setTextColor(context.getResources().getColor(R.color.topic_pk_vote_normal_text_color,null));
        holder.betSure.setClickable(true);
        // A colour resource id given to getDrawable yields a plain colour drawable for the
        // background.
        holder.betSure.setBackground(context.getResources().getDrawable(R.color.topic_pk_vote_normal_bg_color,null));
    }

    /**
     * Drops the model and the rows, so getCount then returns 0. A later updateData starts a new
     * list because topicList is null.
     */
    public void clear(){
        topicsModel = null;
        topicList = null;
    }

    private void showStatisticsClosedToast(){
        // Checks for a null context, which the constructor does not check.
        if(context!=null){
            Toast.makeText(context, context.getResources().getText(R.string.topic_pk_toast_topic_close_statistical_result), Toast.LENGTH_SHORT).show();
        }
    }

}
